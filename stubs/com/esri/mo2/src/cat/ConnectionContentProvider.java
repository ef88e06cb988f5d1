/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.cat;

import com.esri.mo2.src.sys.Connection;
import com.esri.mo2.src.sys.Content;

/** What the host's catalog asks of a plug-in that adds connections of one type. */
public abstract class ConnectionContentProvider {
	protected abstract String getAddConnectionName();

	protected abstract String getAddConnectionIconResource();

	/** Opens the plug-in's own dialog; source is the event that asked for it. */
	protected abstract void openAddConnectionDialog(Object source);

	protected abstract String getRootClosedIconResource();

	protected abstract String getRootOpenIconResource();

	public abstract String getConnectionName(Connection connection);

	public abstract Content[] constructContent(Connection connection);

	/** The class name of the connections this provider browses. */
	public abstract String getConnectionType();
}
