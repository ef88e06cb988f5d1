/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.util;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class Resource {
	/** Every icon is a blank 16x16 placeholder, whatever its path. */
	public static Image getIcon(String path) {
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
