/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

public class BaseField implements Field {
	private final String name;
	private final int sqlType;
	private final int size;
	private final int precision;

	public BaseField(String name, int sqlType, int size, int precision) {
		this.name = name;
		this.sqlType = sqlType;
		this.size = size;
		this.precision = precision;
	}

	public String getName() {
		return name;
	}

	public boolean isShape() {
		return this == ShapeField;
	}

	public String toString() {
		return name + "(" + sqlType + "," + size + "," + precision + ")";
	}
}
