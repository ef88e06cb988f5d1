/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

public class BaseRing extends BasePath implements Ring {
	public BaseRing(PointCollection points) {
		super(points);
	}
}
