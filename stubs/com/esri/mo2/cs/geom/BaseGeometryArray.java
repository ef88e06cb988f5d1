/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

import java.util.Arrays;

public class BaseGeometryArray implements GeometryCollection {
	private final Geometry[] geometries;

	public BaseGeometryArray(int count) {
		geometries = new Geometry[count];
	}

	public void setGeometry(Geometry geometry, int index) {
		geometries[index] = geometry;
	}

	public String toString() {
		String list = Arrays.toString(geometries);
		return "COLLECTION (" + list.substring(1, list.length() - 1) + ")";
	}
}
