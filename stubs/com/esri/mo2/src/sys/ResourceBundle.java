/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.sys;

import com.esri.mo2.util.Resource;

import java.awt.Image;

public class ResourceBundle {
	/** @param featureType 0 points, 1 lines, 2 polygons */
	public static Image getDatasetIcon(int featureType) {
		return Resource.getIcon("cat/dataset" + featureType + ".gif");
	}

	/** The stand-in holds no texts: the key stands for its own text. */
	public static String getResourceText(String key) {
		return key;
	}
}
