/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

public class QueryFilter {
	private final Fields subFields;

	/** @param subFields the fields to read; null or none means all */
	public QueryFilter(Fields subFields) {
		this.subFields = subFields;
	}

	public Fields getSubFields() {
		return subFields;
	}
}
