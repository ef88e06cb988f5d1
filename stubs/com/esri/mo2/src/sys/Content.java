/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.sys;

import java.io.IOException;

public interface Content {
	String getName();

	String getDescription();

	String[] getAvailableContentTypes();

	/** @param type a class name from getAvailableContentTypes() */
	Object getData(String type) throws IOException;
}
