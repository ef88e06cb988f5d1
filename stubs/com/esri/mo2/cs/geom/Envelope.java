/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

import java.awt.geom.Rectangle2D;

public class Envelope extends Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public Envelope(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
