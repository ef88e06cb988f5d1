/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.map.dpy;

import com.esri.mo2.data.feat.FeatureClass;
import com.esri.mo2.map.draw.Renderer;

public interface FeatureLayer {
	FeatureClass getFeatureClass();

	Renderer getRenderer();
}
