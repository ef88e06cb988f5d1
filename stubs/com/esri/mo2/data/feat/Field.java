/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.data.feat;

import java.sql.Types;

public interface Field {
	/** The one field that holds a feature's shape. */
	Field ShapeField = new BaseField("Shape", Types.OTHER, 0, 0);

	String getName();

	boolean isShape();
}
