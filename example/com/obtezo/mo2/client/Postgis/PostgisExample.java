/*
 * Runs the PostGIS plug-in without its host and prints what it finds. It opens the add-connection
 * dialog through the provider, then reads the catalog's connections once that call returns. For
 * each connection of the provider's type, it prints the content tree the provider builds. For each
 * table it prints its fields, feature type, extent, every feature, one lookup by id and the
 * default layer.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.data.feat.Cursor;
import com.esri.mo2.data.feat.Feature;
import com.esri.mo2.data.feat.FeatureClass;
import com.esri.mo2.data.feat.QueryFilter;
import com.esri.mo2.map.dpy.FeatureLayer;
import com.esri.mo2.src.cat.CatalogModel;
import com.esri.mo2.src.sys.BaseFolder;
import com.esri.mo2.src.sys.Connection;
import com.esri.mo2.src.sys.Content;

import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JButton;

/**
 * Plays the host's catalog: opens the add-connection dialog and, once it is closed, prints what
 * each PostGIS connection in the catalog holds.
 */
public class PostgisExample {

	public static void main(String[] args) throws Exception {
		PostgisContentProvider provider = new PostgisContentProvider();
		// The loop below reads the catalog only after this call returns, that is after the dialog
		// is closed, so a connection added with Connetti is already listed.
		provider.openAddConnectionDialog(new MouseEvent(new JButton(), MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 0, 0, 1, false));
		for (Connection connection : CatalogModel.get().getConnections()) {
			// Connections of any other class in the catalog are skipped.
			if (!connection.getClass().getName().equals(provider.getConnectionType()))
				continue;
			System.out.println("Connection " + provider.getConnectionName(connection));
			Content[] roots = provider.constructContent(connection);
			// constructContent gives null when the connection is refused, so such a connection
			// prints only its name.
			if (roots != null)
				for (Content root : roots)
					walk(root, "  ");
		}
		System.exit(0);
	}

	/**
	 * Recurses through folders, adding two spaces of indent per level; anything that is not a
	 * BaseFolder is taken to be a table.
	 */
	private static void walk(Content content, String indent) throws Exception {
		if (content instanceof BaseFolder) {
			System.out.println(indent + "Folder " + content.getName());
			// A folder whose contents fail to load prints the error and is left; the walk goes on
			// with its siblings.
			try {
				for (Content child : ((BaseFolder) content).getContents())
					walk(child, indent + "  ");
			} catch (IOException e) {
				System.out.println(indent + "  contents failed: " + e.getMessage());
			}
			return;
		}
		System.out.println(indent + "Table " + content.getName() + ": " + content.getDescription());
		FeatureClass fclass = (FeatureClass) content.getData(FeatureClass.class.getName());
		System.out.println(indent + "  fields " + fclass.getFields() + ", feature type "
				+ fclass.getFeatureType() + ", extent " + fclass.getExtent());
		// Searching the class's own extent with a QueryFilter of null returns every feature with
		// all of its fields.
		Cursor cursor = fclass.searchEnvelope(fclass.getExtent(), new QueryFilter(null));
		Feature first = null;
		while (cursor.hasNext()) {
			Feature feature = (Feature) cursor.next();
			// The first feature is kept so the same row can be fetched again by its DataID below.
			if (first == null)
				first = feature;
			System.out.println(indent + "  feature " + feature);
		}
		if (first != null)
			System.out.println(indent + "  getData(" + first.getDataID() + "): "
					+ fclass.getData(first.getDataID()));
		FeatureLayer layer = (FeatureLayer) content.getData(FeatureLayer.class.getName());
		System.out.println(indent + "  layer of " + layer.getFeatureClass().getName() + ", "
				+ layer.getRenderer());
	}
}
