/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

import java.util.Arrays;

public class BaseFeature implements Feature {
	private Fields fields;
	private Object[] values;
	private DataID dataID;

	/** Sets the fields and clears the values to one null per field. */
	public void setFields(Fields fields) {
		this.fields = fields;
		this.values = new Object[fields.size()];
	}

	public Fields getFields() {
		return fields;
	}

	public void setValue(int index, Object value) {
		values[index] = value;
	}

	public Object getValue(int index) {
		return values[index];
	}

	public void setDataID(DataID dataID) {
		this.dataID = dataID;
	}

	public DataID getDataID() {
		return dataID;
	}

	public String toString() {
		return dataID + " " + Arrays.toString(values);
	}
}
