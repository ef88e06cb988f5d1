/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

import com.esri.mo2.cs.geom.Envelope;

public abstract class BaseFeatureClass implements FeatureClass {
	private String name;
	private Fields fields;
	private int featureType;
	private Envelope extent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Fields getFields() {
		return fields;
	}

	public void setFields(Fields fields) {
		this.fields = fields;
	}

	public int getFeatureType() {
		return featureType;
	}

	public void setFeatureType(int featureType) {
		this.featureType = featureType;
	}

	public Envelope getExtent() {
		return extent;
	}

	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	/** The stand-in caches no features, so it holds none to hand back. */
	public Identifiable getData(Comparable oid) {
		return null;
	}
}
