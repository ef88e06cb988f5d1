/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.sys;

import java.io.IOException;

public interface Source {
	boolean isConnected();

	void connect() throws IOException;

	Content[] getRoots() throws IOException;

	void refresh();

	void disconnect() throws IOException;
}
