/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.cs.geom;

import java.util.ArrayList;
import java.util.List;

public class BasePolyline implements Polyline {
	private final List<BasePath> paths = new ArrayList<BasePath>();

	public BasePolyline() {
	}

	public BasePolyline(BasePath path) {
		paths.add(path);
	}

	public BasePath getPath(int index) {
		return paths.get(index);
	}

	/** Sets the path at index, growing the list when index is its size. */
	public void setPath(BasePath path, int index) {
		if (index == paths.size())
			paths.add(path);
		else
			paths.set(index, path);
	}

	public String toString() {
		String list = paths.toString();
		return "POLYLINE (" + list.substring(1, list.length() - 1) + ")";
	}
}
