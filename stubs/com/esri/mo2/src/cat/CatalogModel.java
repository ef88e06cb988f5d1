/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.src.cat;

import com.esri.mo2.src.sys.Connection;

import java.util.ArrayList;
import java.util.List;

/** The catalog's one list of connections, which the host reads to browse them. */
public class CatalogModel {
	private static final CatalogModel MODEL = new CatalogModel();
	private final List<Connection> connections = new ArrayList<Connection>();

	public static CatalogModel get() {
		return MODEL;
	}

	public synchronized void addConnection(Connection connection) {
		connections.add(connection);
	}

	public synchronized List<Connection> getConnections() {
		return new ArrayList<Connection>(connections);
	}
}
