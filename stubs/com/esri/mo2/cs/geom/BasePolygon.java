/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

import java.util.Arrays;

public class BasePolygon implements Polygon {
	private final Ring[] rings;

	public BasePolygon(Ring[] rings) {
		this.rings = rings;
	}

	public Ring[] getRings() {
		return rings;
	}

	public String toString() {
		String list = Arrays.toString(rings);
		return "POLYGON (" + list.substring(1, list.length() - 1) + ")";
	}
}
