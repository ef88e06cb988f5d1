/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

import com.esri.mo2.cs.geom.Envelope;

public interface FeatureClass {
	String getName();

	Fields getFields();

	/** 0 points, 1 lines, 2 polygons. */
	int getFeatureType();

	Envelope getExtent();

	Cursor searchEnvelope(Envelope env, QueryFilter query) throws Exception;

	Identifiable getData(Comparable oid);
}
