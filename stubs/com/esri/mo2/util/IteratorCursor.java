/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.util;

import com.esri.mo2.data.feat.Cursor;

import java.util.Iterator;

public class IteratorCursor implements Cursor {
	private final Iterator<?> iterator;

	public IteratorCursor(Iterator<?> iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}
}
