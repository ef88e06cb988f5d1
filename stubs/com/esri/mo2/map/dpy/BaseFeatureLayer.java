/* Stand-in for the host GIS SDK, which no registry serves: only the members this plug-in and its example call. */
package com.esri.mo2.map.dpy;

import com.esri.mo2.data.feat.FeatureClass;
import com.esri.mo2.map.draw.Renderer;

public class BaseFeatureLayer implements FeatureLayer {
	private final FeatureClass featureClass;
	private final Renderer renderer;

	public BaseFeatureLayer(FeatureClass featureClass, Renderer renderer) {
		this.featureClass = featureClass;
		this.renderer = renderer;
	}

	public FeatureClass getFeatureClass() {
		return featureClass;
	}

	public Renderer getRenderer() {
		return renderer;
	}
}
