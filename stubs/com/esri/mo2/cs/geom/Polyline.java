/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

public interface Polyline extends Geometry {
	BasePath getPath(int index);
}
