/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.map.draw;

public class Util {
	/** @param featureType 0 points, 1 lines, 2 polygons */
	public static Renderer constructDefaultRenderer(int featureType) {
		return new Renderer(featureType);
	}
}
