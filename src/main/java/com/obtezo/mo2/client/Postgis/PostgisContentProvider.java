/*
 * Connects PostGIS to the catalog. It supplies the label and icons for the "add connection" entry
 * and opens PostgisConnectionDialog modally when that entry is used. It also turns a stored
 * connection into catalog content by building a Source, connecting it if needed, and returning its
 * roots. Connection names come from PostgisConnection.toString, which is the JDBC URL.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.cat.ConnectionContentProvider;
import com.esri.mo2.src.sys.Connection;
import com.esri.mo2.src.sys.Content;
import com.esri.mo2.src.sys.ResourceBundle;
import com.esri.mo2.src.sys.Source;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

public class PostgisContentProvider extends ConnectionContentProvider {

	public PostgisContentProvider()
	{
		super();
	}

	@Override
	protected String getAddConnectionName() {
		return "Add Postgis Connection";
	}

	@Override
	protected String getAddConnectionIconResource() {
		return "cat/dbadd.gif";
	}

	@Override
	public String getConnectionName(Connection con) {
		return con.toString();
	}

	@Override
	public Content[] constructContent(Connection connection) {
		try {
			Source mySource = connection.constructSource();
			// connect is called only when the new source does not already report itself as
			// connected.
			if(! mySource.isConnected() ) mySource.connect();
			return mySource.getRoots();
		} catch (IOException e) {
				JOptionPane.showMessageDialog(null, e.getMessage(),"Connection error", JOptionPane.ERROR_MESSAGE);
				// On an I/O failure the user sees the message, and the method returns null instead
				// of an empty array.
				return null;
		}
	}

	@Override
	protected void openAddConnectionDialog(Object source) {
		// Expects the trigger to be a MouseEvent whose source is a Component. Any other object
		// fails the cast here or on the next line.
		MouseEvent evt = (MouseEvent) source;
		PostgisConnectionDialog dialog = new PostgisConnectionDialog(null);
		dialog.setLocationRelativeTo((Component) evt.getSource());
		// Because the dialog is modal, setVisible blocks until Connetti succeeds or Cancella hides
		// the dialog.
		dialog.setModal(true);
		dialog.setVisible(true);
		
	}

	@Override
	protected String getRootClosedIconResource() {
		return "cat/dbroot.gif";
	}

	@Override
	protected String getRootOpenIconResource() {
		return "cat/dbroot.gif";
	}

	public String getRootPath() {
		return ResourceBundle.getResourceText("TypeDatabaseRoot");
	}

	@Override
	public String getConnectionType() {
		// Reports the PostgisConnection class name as the type of connection this provider
		// handles.
		return PostgisConnection.class.getName();
	}

}
