/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.sys;

import java.io.IOException;

/** A content that holds other contents and offers no data of its own. */
public abstract class BaseFolder extends BaseContent {
	public abstract Content[] getContents() throws IOException;

	public String getDescription() {
		return "Folder";
	}

	public String[] getAvailableContentTypes() {
		return new String[0];
	}

	public Object getData(String type) throws IOException {
		return null;
	}

	/** The connection that this folder was browsed through, null when it keeps none. */
	protected Connection constructConnection() {
		return null;
	}
}
