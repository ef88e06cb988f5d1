/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

import java.util.ArrayList;
import java.util.List;

public class BaseFields implements Fields {
	private final List<Field> fields = new ArrayList<Field>();

	public void addField(Field field) {
		fields.add(field);
	}

	public int size() {
		return fields.size();
	}

	public Field getField(int index) {
		return fields.get(index);
	}

	public Field[] getFields() {
		return fields.toArray(new Field[fields.size()]);
	}

	/** The fields of b whose names are in a, in a's order. */
	public static BaseFields intersect(Fields a, Fields b) {
		BaseFields result = new BaseFields();
		for (Field wanted : a.getFields()) {
			for (Field field : b.getFields()) {
				if (field.getName().equals(wanted.getName()))
					result.addField(field);
			}
		}
		return result;
	}

	public String toString() {
		return fields.toString();
	}
}
