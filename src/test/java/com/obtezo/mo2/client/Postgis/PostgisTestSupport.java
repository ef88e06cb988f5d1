package com.obtezo.mo2.client.Postgis;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The tests' own PostGIS database, made anew, the settings that reach its server (system property,
 * else environment variable, else default), and the closing of the plug-in's message boxes.
 */
final class PostgisTestSupport {
	static final String HOST = setting("pg.host", "PGHOST", "localhost");
	static final String PORT = setting("pg.port", "PGPORT", "5432");
	static final String USER = setting("pg.user", "PGUSER", "postgres");
	static final String PASSWORD = setting("pg.password", "PGPASSWORD", "");
	static final String DATABASE = "postgis_plugin_test";
	/** The connection string that names no database. */
	static final String SERVER = "jdbc:postgresql://" + HOST + ":" + PORT + "/";

	/**
	 * Guarded by the synchronized createDatabase. Both test classes call it, so the database is
	 * built once per JVM.
	 */
	private static boolean created;

	private static String setting(String property, String variable, String fallback) {
		// A system property wins over the environment variable. An empty value counts as unset.
		String value = System.getProperty(property, System.getenv(variable));
		return value == null || value.isEmpty() ? fallback : value;
	}

	static Connection open(String database) throws Exception {
		return DriverManager.getConnection(SERVER + database, USER, PASSWORD);
	}

	/** Makes the test database once per run: three geometry tables and one of other column types. */
	static synchronized void createDatabase() throws Exception {
		if (created)
			return;
		// The drop and create run from the postgres database, as a database cannot be dropped by
		// its own session. FORCE ends sessions still open on it.
		try (Connection admin = open("postgres"); Statement st = admin.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
			st.execute("CREATE DATABASE " + DATABASE);
		}
		try (Connection conn = open(DATABASE); Statement st = conn.createStatement()) {
			// PostGIS is enabled per database, so the new one needs it before geometry columns
			// exist.
			st.execute("CREATE EXTENSION postgis");
			// The prefix ends inside "geometry(", so each table closes it with its type and two
			// parentheses.
			String columns = "(gid integer primary key, nome varchar(20), numero integer, valore double precision, geom geometry(";
			st.execute("CREATE TABLE punti " + columns + "POINT))");
			// Lines are stored as MULTILINESTRING, so reading them exercises the multi-to-polyline
			// path.
			st.execute("CREATE TABLE linee " + columns + "MULTILINESTRING))");
			st.execute("CREATE TABLE poligoni " + columns + "POLYGON))");
			// The 5000000000 value stored in grande exceeds the int range, so bigint must come
			// back as Long.
			st.execute("CREATE TABLE valori (gid integer primary key, reale real, decimale numeric(6,2),"
					+ " sigla char(2), grande bigint, geom geometry(POINT))");
			insert(conn, "punti", 1, "uno", 10, 1.5, "POINT(1 2)");
			insert(conn, "punti", 2, "due", 20, 2.5, "POINT(10 20)");
			insert(conn, "punti", 3, "tre", 30, 3.5, "POINT(50 60)");
			insert(conn, "linee", 1, "a", 1, 0.5, "MULTILINESTRING((0 0,1 1),(2 2,3 3))");
			insert(conn, "linee", 2, "b", 2, 1.5, "MULTILINESTRING((100 100,110 120))");
			insert(conn, "poligoni", 1, "p", 7, 0.25,
					"POLYGON((0 0,10 0,10 10,0 10,0 0),(2 2,4 2,4 4,2 4,2 2))");
			try (PreparedStatement ps = conn.prepareStatement(
					"INSERT INTO valori VALUES (?, ?, ?, ?, ?, ST_GeomFromText(?))")) {
				ps.setInt(1, 1);
				ps.setFloat(2, 2.5f);
				ps.setBigDecimal(3, new java.math.BigDecimal("12.75"));
				ps.setString(4, "IT");
				ps.setLong(5, 5000000000L);
				ps.setString(6, "POINT(5 5)");
				ps.executeUpdate();
			}
		}
		// Set only after every step succeeds, so a failed build is tried again by the next caller.
		created = true;
	}

	private static void insert(Connection conn, String table, int gid, String nome, int numero,
			double valore, String wkt) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO " + table + " VALUES (?, ?, ?, ?, ST_GeomFromText(?))")) {
			ps.setInt(1, gid);
			ps.setString(2, nome);
			ps.setInt(3, numero);
			ps.setDouble(4, valore);
			ps.setString(5, wkt);
			ps.executeUpdate();
		}
	}

	/**
	 * Waits for the visible message box with this title, closes it and returns its message. It is
	 * hidden, not answered: the box forgets an answer given before its shown event arrives.
	 */
	static String closeMessage(String title) throws Exception {
		// 200 tries at 100 ms give about 20 s before failing.
		for (int tries = 0; tries < 200; tries++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& title.equals(((JDialog) window).getTitle())) {
					// The option pane is the first component of the box's content pane.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> window.setVisible(false));
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message box titled " + title);
	}
}
