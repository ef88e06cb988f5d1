/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.util;

import java.util.Collections;

public class EmptyCursor extends IteratorCursor {
	public EmptyCursor() {
		super(Collections.emptyIterator());
	}
}
