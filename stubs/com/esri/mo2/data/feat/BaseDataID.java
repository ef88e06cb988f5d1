/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

public class BaseDataID implements DataID {
	private final String name;
	private final int id;

	public BaseDataID(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public int compareTo(DataID other) {
		return Integer.compare(id, other.getID());
	}

	public String toString() {
		return name + "=" + id;
	}
}
