/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.map.draw;

/** Draws nothing: it only tells which kind of features it is for. */
public class Renderer {
	private static final String[] KINDS = {"points", "lines", "polygons"};
	private final int featureType;

	Renderer(int featureType) {
		this.featureType = featureType;
	}

	public String toString() {
		return "Renderer for " + KINDS[featureType];
	}
}
