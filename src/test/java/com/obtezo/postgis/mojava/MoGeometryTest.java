/*
 * Checks that MoGeometry turns a hex EWKB string into a host geometry whose toString prints it in
 * WKT-like form, or prints "null" when there is no geometry. It covers points in both byte orders,
 * which print only x and y, and a polygon with a hole. It also covers a multilinestring that
 * becomes one polyline with a path per part, and a collection of mixed members. Input that is not
 * hex, and a multipoint, give no geometry. An unknown type word makes the constructor throw an
 * SQLException.
 */
package com.obtezo.postgis.mojava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** Hex EWKB as PostGIS 3.3 writes it (ST_AsEWKB), parsed into the host's geometries. */
class MoGeometryTest {

	@Test
	void pointsSkipSridAndZ() throws SQLException {
		// Only x and y are printed; the SRID is not shown.
		assertEquals("POINT (1.0 2.0)", new MoGeometry(
				"0101000020e6100000000000000000f03f0000000000000040").toString());
		// big-endian, with a Z value
		assertEquals("POINT (3.0 4.0)", new MoGeometry(
				"0080000001400800000000000040100000000000004014000000000000").toString());
	}

	@Test
	void bigEndianPolygonKeepsItsHole() throws SQLException {
		// Both rings are kept, outer first, each with its closing point repeated.
		assertEquals("POLYGON ((0.0 0.0, 10.0 0.0, 10.0 10.0, 0.0 0.0), (2.0 2.0, 4.0 2.0, 4.0 4.0, 2.0 2.0))",
				new MoGeometry("000000000300000002000000040000000000000000000000000000000040240000000000000000000000"
						+ "000000402400000000000040240000000000000000000000000000000000000000000000000004400000"
						+ "000000000040000000000000004010000000000000400000000000000040100000000000004010000000"
						+ "00000040000000000000004000000000000000").toString());
	}

	@Test
	void multiLineStringKeepsEachPath() throws SQLException {
		// Both linestrings become paths of one POLYLINE, in their original order.
		assertEquals("POLYLINE ((0.0 0.0, 1.0 1.0), (2.0 2.0, 3.0 3.0))", new MoGeometry(
				"01050000000200000001020000000200000000000000000000000000000000000000000000000000f03f"
				+ "000000000000f03f01020000000200000000000000000000400000000000000040000000000000084000"
				+ "00000000000840").toString());
	}

	@Test
	void collectionHoldsEachMember() throws SQLException {
		// The members print in order, and a linestring inside the collection prints as a POLYLINE.
		assertEquals("COLLECTION (POINT (1.0 2.0), POLYLINE ((0.0 0.0, 1.0 1.0)))", new MoGeometry(
				"0107000000020000000101000000000000000000f03f0000000000000040010200000002000000000000"
				+ "00000000000000000000000000000000000000f03f000000000000f03f").toString());
	}

	@Test
	void noGeometryPrintsAsNull() throws SQLException {
		// a string that is no hex EWKB, and a multipoint, yield no geometry
		MoGeometry text = new MoGeometry("POINT(1 2)");
		// No geometry is held, and toString prints "null" instead of throwing.
		assertNull(text.getGeometry());
		assertEquals("null", text.toString());
		assertEquals("null", new MoGeometry(
				"010400000001000000010100000000000000000000000000000000000000").toString());
	}

	@Test
	void unknownTypeBecomesSqlException() {
		// type word 8 is no geometry type
		SQLException e = assertThrows(SQLException.class,
				() -> new MoGeometry("0108000000000000000000f03f0000000000000040"));
		// The message is the prefix "Error parsing SQL data:" followed by the wrapped
		// IllegalArgumentException.
		assertEquals("Error parsing SQL data:java.lang.IllegalArgumentException: Unknown Geometry Type!",
				e.getMessage());
	}
}
