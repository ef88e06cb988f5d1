/*
 * Drives the add-connection dialog from a second thread, because openAddConnectionDialog returns
 * only when the dialog closes. open starts that call, polls the open windows until a
 * PostgisConnectionDialog is showing, and fills its text fields in layout order: host, port,
 * database, user, password. press clicks a button by its label on the event thread. The tests then
 * check that Connetti appends a working connection to the catalog, that test Connessione reports
 * success or the failure, and that Cancella leaves the catalog as it was. Each test ends by
 * disposing of the dialog it found.
 */
package com.obtezo.mo2.client.Postgis;

import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.DATABASE;
import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.mo2.src.cat.CatalogModel;
import com.esri.mo2.src.sys.BaseFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The add-connection dialog, opened as the host opens it and used as a person uses it. */
class PostgisConnectionDialogTest {
	private final PostgisContentProvider provider = new PostgisContentProvider();
	/**
	 * It completes when the dialog call returns, so waiting on it shows that the dialog has
	 * closed.
	 */
	private CompletableFuture<Void> opened;
	private JDialog dialog;

	@BeforeAll
	static void database() throws Exception {
		PostgisTestSupport.createDatabase();
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	/** Opens the dialog as the host does and fills its fields in the order they are laid out. */
	private void open(String database) throws Exception {
		opened = CompletableFuture.runAsync(() -> provider.openAddConnectionDialog(new MouseEvent(
				new JButton(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false)));
		// Polls every 100 ms and gives up after 200 tries, about 20 seconds.
		for (int tries = 0; dialog == null && tries < 200; tries++) {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof PostgisConnectionDialog)
					dialog = (JDialog) window;
			Thread.sleep(100);
		}
		String[] values = {PostgisTestSupport.HOST, PostgisTestSupport.PORT, database,
				PostgisTestSupport.USER, PostgisTestSupport.PASSWORD};
		// components searches depth first, so the text fields come back in layout order and line
		// up with values.
		List<Component> fields = components(dialog.getContentPane(), JTextField.class);
		// Text is set on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++)
				((JTextField) fields.get(i)).setText(values[i]);
		});
	}

	private void press(String label) {
		for (Component button : components(dialog.getContentPane(), AbstractButton.class))
			if (((AbstractButton) button).getText().equals(label))
				SwingUtilities.invokeLater(() -> ((AbstractButton) button).doClick());
	}

	/**
	 * Collects matches depth first; a match that is itself a container is searched as well.
	 */
	private static List<Component> components(Container container, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(component);
			if (component instanceof Container)
				found.addAll(components((Container) component, type));
		}
		return found;
	}

	@Test
	void connettiAddsTheConnectionToTheCatalog() throws Exception {
		open(DATABASE);
		press("Connetti");
		opened.get(20, TimeUnit.SECONDS);
		assertFalse(dialog.isVisible());
		List<com.esri.mo2.src.sys.Connection> connections = CatalogModel.get().getConnections();
		// A new connection is appended, so it is the last one in the catalog.
		PostgisConnection added = (PostgisConnection) connections.get(connections.size() - 1);
		assertEquals(SERVER + DATABASE, added.toString());
		BaseFolder root = (BaseFolder) provider.constructContent(added)[0];
		assertEquals(DATABASE, root.getContents()[0].getName());
	}

	@Test
	void testConnessioneTellsOkOrError() throws Exception {
		open(DATABASE);
		press("test Connessione");
		assertTrue(PostgisTestSupport.closeMessage("Connection OK").startsWith(SERVER + DATABASE));
		// Index 2 is the database field, following the fill order in open.
		JTextField database = (JTextField) components(dialog.getContentPane(), JTextField.class).get(2);
		SwingUtilities.invokeAndWait(() -> database.setText("no_such_database"));
		press("test Connessione");
		assertTrue(PostgisTestSupport.closeMessage("Connection error").contains("no_such_database"));
	}

	@Test
	void cancellaAddsNothing() throws Exception {
		int before = CatalogModel.get().getConnections().size();
		open(DATABASE);
		press("Cancella");
		opened.get(20, TimeUnit.SECONDS);
		assertFalse(dialog.isVisible());
		// Cancella must leave the number of catalog connections unchanged.
		assertEquals(before, CatalogModel.get().getConnections().size());
	}
}
