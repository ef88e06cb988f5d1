/*
 * Exercises the provider against the test database that PostgisTestSupport builds once per run.
 * root wraps a connection string in a PostgisConnection and takes the first content, a folder.
 * table goes from that root to the database folder and then to a table by name. The tests check in
 * turn how the server and database folders are named, the null result on a refused connection, and
 * the table contents with their field lists, types and extents. They also cover envelope searches
 * with all fields and with a subset, fetching by id, the mapping of column types, layers, and
 * rebuilding a connection from its root folder.
 */
package com.obtezo.mo2.client.Postgis;

import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.DATABASE;
import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.PASSWORD;
import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.SERVER;
import static com.obtezo.mo2.client.Postgis.PostgisTestSupport.USER;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.mo2.data.feat.BaseDataID;
import com.esri.mo2.data.feat.BaseFields;
import com.esri.mo2.data.feat.Cursor;
import com.esri.mo2.data.feat.Feature;
import com.esri.mo2.data.feat.FeatureClass;
import com.esri.mo2.data.feat.Field;
import com.esri.mo2.data.feat.QueryFilter;
import com.esri.mo2.cs.geom.Envelope;
import com.esri.mo2.map.dpy.FeatureLayer;
import com.esri.mo2.map.draw.Util;
import com.esri.mo2.src.sys.BaseFolder;
import com.esri.mo2.src.sys.Content;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Browsing a server and reading its tables, from PostgisContentProvider.constructContent on. */
class PostgisCatalogTest {
	/**
	 * The content-type key passed to getData to ask a table content for its FeatureClass.
	 */
	private static final String FEATURE_CLASS = FeatureClass.class.getName();
	private final PostgisContentProvider provider = new PostgisContentProvider();

	/**
	 * createDatabase returns at once after its first run, so this class and the dialog tests share
	 * one database.
	 */
	@BeforeAll
	static void database() throws Exception {
		PostgisTestSupport.createDatabase();
	}

	/**
	 * SERVER alone names no database and lists every database; SERVER + DATABASE names one.
	 */
	private BaseFolder root(String connectionDetails) {
		return (BaseFolder) provider.constructContent(
				new PostgisConnection(connectionDetails, USER, PASSWORD))[0];
	}

	private Content table(String name) throws IOException {
		// With a database named, the root holds a single folder for that database, and its
		// contents are the tables.
		for (Content content : ((BaseFolder) root(SERVER + DATABASE).getContents()[0]).getContents())
			if (content.getName().equals(name))
				return content;
		throw new AssertionError("no table " + name);
	}

	private FeatureClass featureClass(String table) throws IOException {
		return (FeatureClass) table(table).getData(FEATURE_CLASS);
	}

	/**
	 * Each feature prints as its DataID, then its values, for example "gid=1 [1, uno, 10, 1.5,
	 * POINT (1.0 2.0)]".
	 */
	private static List<String> read(Cursor cursor) {
		List<String> features = new ArrayList<String>();
		while (cursor.hasNext())
			features.add(cursor.next().toString());
		return features;
	}

	private static List<String> names(Content[] contents) {
		List<String> names = new ArrayList<String>();
		for (Content content : contents)
			names.add(content.getName());
		return names;
	}

	@Test
	void browsesTheServerOrTheNamedDatabase() throws Exception {
		BaseFolder server = root(SERVER);
		// The server folder is named host:port, for example "localhost:5432" with the default
		// settings.
		assertEquals(PostgisTestSupport.HOST + ":" + PostgisTestSupport.PORT, server.getName());
		TreeSet<String> expected = new TreeSet<String>();
		// The expected names come from pg_database without the two templates and postgres, so the
		// equality below shows that the provider leaves out the same three.
		try (java.sql.Connection conn = PostgisTestSupport.open(DATABASE); ResultSet rs = conn.createStatement().executeQuery(
				"SELECT datname FROM pg_database WHERE datname NOT IN ('template0', 'template1', 'postgres')")) {
			while (rs.next())
				expected.add(rs.getString(1));
		}
		assertTrue(expected.contains(DATABASE));
		// Both sides are TreeSets, so the order in which the provider lists databases does not
		// matter.
		assertEquals(expected, new TreeSet<String>(names(server.getContents())));

		assertEquals(List.of(DATABASE), names(root(SERVER + DATABASE).getContents()));
	}

	@Test
	void refusedConnectionShowsTheErrorAndGivesNull() throws Exception {
		// constructContent runs on another thread because it shows a modal error box and does not
		// return until that box is closed by closeMessage.
		CompletableFuture<Content[]> roots = CompletableFuture.supplyAsync(
				() -> provider.constructContent(new PostgisConnection(SERVER + "no_such_database", USER, PASSWORD)));
		assertTrue(PostgisTestSupport.closeMessage("Connection error").contains("no_such_database"));
		// Once the box is closed the call must give null, within 20 seconds.
		assertNull(roots.get(20, TimeUnit.SECONDS));
	}

	@Test
	void listsOneContentPerGeometryColumn() throws Exception {
		Content[] tables = ((BaseFolder) root(SERVER + DATABASE).getContents()[0]).getContents();
		// Each of the four tables has one geometry column, so there is one content per table,
		// named after the table.
		assertEquals(new TreeSet<String>(List.of("linee", "poligoni", "punti", "valori")),
				new TreeSet<String>(names(tables)));
		for (Content table : tables) {
			assertEquals("Postgis FeatureClass", table.getDescription());
			// The order matters: FeatureClass first, then FeatureLayer.
			assertArrayEquals(new String[] {FEATURE_CLASS, FeatureLayer.class.getName()},
					table.getAvailableContentTypes());
		}
	}

	@Test
	void opensTablesAsFeatureClasses() throws Exception {
		String[] tables = {"punti", "linee", "poligoni"};
		// Rectangle2D takes x, y, width and height. The points (1,2), (10,20) and (50,60) span x
		// 1..50 and y 2..60, which gives width 49 and height 58.
		Rectangle2D[] extents = {new Rectangle2D.Double(1, 2, 49, 58),
				new Rectangle2D.Double(0, 0, 110, 120), new Rectangle2D.Double(0, 0, 10, 10)};
		// The loop index is also the expected feature type (0 points, 1 lines, 2 polygons), so the
		// tables are listed in that order.
		for (int type = 0; type < 3; type++) {
			FeatureClass fclass = featureClass(tables[type]);
			// Each field prints as name(sqlType,size,precision); the JDBC type codes are 4
			// INTEGER, 12 VARCHAR, 8 DOUBLE and 1111 OTHER. The geometry column becomes "Shape"
			// and is placed last.
			assertEquals("[gid(4,10,0), nome(12,20,0), numero(4,10,0), valore(8,17,17), Shape(1111,0,0)]",
					fclass.getFields().toString());
			// In BaseField, isShape is true only for the Field.ShapeField instance itself, so the
			// fifth field must be that object.
			assertTrue(fclass.getFields().getField(4).isShape());
			assertEquals(type, fclass.getFeatureType());
			assertEquals(extents[type], fclass.getExtent());
		}
	}

	@Test
	void searchesAnEnvelope() throws Exception {
		FeatureClass points = featureClass("punti");
		// The envelope spans x 0..15 and y 0..25, so it holds the first two points but not
		// (50,60).
		assertEquals(List.of("gid=1 [1, uno, 10, 1.5, POINT (1.0 2.0)]", "gid=2 [2, due, 20, 2.5, POINT (10.0 20.0)]"),
				read(points.searchEnvelope(new Envelope(0, 0, 15, 25), new QueryFilter(null))));
		assertEquals(List.of("gid=2 [2, b, 2, 1.5, POLYLINE ((100.0 100.0, 110.0 120.0))]"),
				read(featureClass("linee").searchEnvelope(new Envelope(90, 90, 10, 10), new QueryFilter(null))));
		// The box 5..6 lies inside the outer ring and outside the hole 2..4, and the polygon comes
		// back with both of its rings.
		assertEquals(List.of("gid=1 [1, p, 7, 0.25, POLYGON ((0.0 0.0, 10.0 0.0, 10.0 10.0, 0.0 10.0, 0.0 0.0),"
				+ " (2.0 2.0, 4.0 2.0, 4.0 4.0, 2.0 4.0, 2.0 2.0))]"),
				read(featureClass("poligoni").searchEnvelope(new Envelope(5, 5, 1, 1), new QueryFilter(null))));

		// A QueryFilter given these fields limits each feature to gid and the shape. The box
		// 40..60 by 40..70 holds only (50,60).
		BaseFields subFields = new BaseFields();
		subFields.addField(points.getFields().getField(0));
		subFields.addField(Field.ShapeField);
		assertEquals(List.of("gid=3 [3, POINT (50.0 60.0)]"),
				read(points.searchEnvelope(new Envelope(40, 40, 20, 30), new QueryFilter(subFields))));
	}

	@Test
	void fetchesAFeatureById() throws Exception {
		assertEquals("gid=2 [2, due, 20, 2.5, POINT (10.0 20.0)]",
				featureClass("punti").getData(new BaseDataID("gid", 2)).toString());
	}

	@Test
	void readsRealNumericCharAndBigintValues() throws Exception {
		FeatureClass values = featureClass("valori");
		// Reading by id and reading through a search must map column types the same way.
		Feature byId = (Feature) values.getData(new BaseDataID("gid", 1));
		Feature found = (Feature) values.searchEnvelope(values.getExtent(), new QueryFilter(null)).next();
		for (Feature feature : Arrays.asList(byId, found)) {
			// The expected 2.5f boxes to a Float, so a real column read as a Double would fail
			// here. The bigint value is beyond int range and has to come back as a Long.
			assertEquals(2.5f, feature.getValue(1));
			assertEquals(new BigDecimal("12.75"), feature.getValue(2));
			assertEquals("IT", feature.getValue(3));
			assertEquals(5000000000L, feature.getValue(4));
		}
	}

	@Test
	void opensTablesAsLayers() throws Exception {
		Content lines = table("linee");
		FeatureLayer layer = (FeatureLayer) lines.getData(FeatureLayer.class.getName());
		// assertSame shows that the layer wraps the same FeatureClass object that the content
		// hands out for its own type.
		assertSame(lines.getData(FEATURE_CLASS), layer.getFeatureClass());
		// Renderers are compared through their string form; type 1 is the line type.
		assertEquals(Util.constructDefaultRenderer(1).toString(), layer.getRenderer().toString());

		// A PostgisContent built directly with geometry type GEOMETRY cannot be turned into a
		// layer and throws an IOException.
		IOException e = assertThrows(IOException.class, () -> new PostgisContent(
				"linee", "geom", "gid", "GEOMETRY", null).getData(FeatureLayer.class.getName()));
		assertEquals("Tipo : GEOMETRY non supportato", e.getMessage());
	}

	@Test
	void rootFolderHandsBackItsConnection() throws Exception {
		PostgisConnection connection = new PostgisConnection(SERVER + DATABASE, USER, PASSWORD);
		// The provider's root content is a PostgisRootFolder. The connection it gives back equals
		// the original and builds the same tree.
		PostgisRootFolder root = (PostgisRootFolder) provider.constructContent(connection)[0];
		com.esri.mo2.src.sys.Connection back = root.constructConnection();
		assertEquals(connection, back);
		assertEquals(List.of(DATABASE), names(((BaseFolder) provider.constructContent(back)[0]).getContents()));
	}
}
