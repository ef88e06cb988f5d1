package com.obtezo.postgis.mojava;

import com.esri.mo2.cs.geom.Geometry;

import java.sql.SQLException;

import org.postgresql.util.PGobject;

/**
 * This implements a class that handles the PostgreSQL geometry type
 * and conversions to/from Java types
 */
public class MoGeometry extends PGobject {
	private static final long serialVersionUID = 256L;

    /**
     * The internal geometric representation.
     */
    Geometry		geom;
    static final MoBinaryParser bp = new MoBinaryParser();

	/**
	 * Returns a new factory on every call; the SRID does not affect the result.
	 */
	static synchronized MoGeometryFactory getFactory(int SRID) {
        return new MoGeometryFactory();
	}

	/**
     * Required constructor
     */
    public MoGeometry() {
		setType("geometry");
	}

    /**
     * Construct an instance from a Geometry implementation.
     */
    public MoGeometry(Geometry geom) {
		this();
        this.geom = geom;
    }

    /**
     * Constructor called from JDBC for parsing.
     */
    public MoGeometry(String value) throws SQLException {
		this();
        setValue(value);
    }

    /**
     * Read the internal structure from the passed in string. Only a hex
     * encoded EWKB stream is parsed; any other string yields no geometry.
     */
    public void setValue(String value) throws SQLException {
		this.geom = geomFromString(value);
    }

    /**
     * Any parse failure, including an unknown endian or type, is printed and rethrown wrapped in a
     * SQLException.
     */
    public static Geometry geomFromString(String value) throws SQLException {
		Geometry result = null;
        try {
            value = value.trim();
            // A leading "00" or "01" is the hex form of the endian byte, which is the only test
            // for EWKB.
            if (value.startsWith("00") || value.startsWith("01")) {
                result = bp.parse(value);
			}
		}
		catch (Exception E) {
			E.printStackTrace();
			throw new SQLException("Error parsing SQL data:" + E);
		}
		return result;
    }

    /**
     * Get the internal geometric representation.
     */
    public Geometry getGeometry() {
	    return this.geom;
    }

    /**
     * Return the string representation of the internal geometry, or "null" when there is none.
     */
    public String toString() {
		return String.valueOf(this.geom);
    }

    public String getValue() {
		return null;
    }

    /**
     * Cloning. Return a new MoGeometry that shares the same geometry.
     */
    public Object clone() {
		MoGeometry obj = new MoGeometry(this.geom);
		obj.setType(this.type);
		return obj;
	}

    /**
     * Compare two objects.
     */
    public boolean equals(Object obj) {
        // Two instances with no geometry count as equal; otherwise equality is delegated to the
        // geometry.
        if (obj != null && obj instanceof MoGeometry) {
            Geometry other = ((MoGeometry)obj).geom;
            if (this.geom == other) return true;
            if (this.geom == null || other == null) return false;
            return other.equals(this.geom);
        }

        return false;
    }


}
