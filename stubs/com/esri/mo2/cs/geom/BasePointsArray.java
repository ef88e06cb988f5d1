/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

public class BasePointsArray implements PointCollection {
	private final double[] x;
	private final double[] y;

	public BasePointsArray(double[] x, double[] y) {
		this.x = x;
		this.y = y;
	}

	/** The points as "(x y, x y, ...)". */
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < x.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(x[i]).append(' ').append(y[i]);
		}
		return sb.append(')').toString();
	}
}
