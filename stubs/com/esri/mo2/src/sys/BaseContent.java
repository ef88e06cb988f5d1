/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.sys;

import java.util.Arrays;

public abstract class BaseContent implements Content {
	/** The index of type in getAvailableContentTypes(), -1 if absent. */
	public int findContentType(String type) {
		return Arrays.asList(getAvailableContentTypes()).indexOf(type);
	}

	public Properties getProperties() {
		return new Properties();
	}
}
