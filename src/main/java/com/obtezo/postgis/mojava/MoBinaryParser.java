/*
 * Decodes a PostGIS extended well-known binary stream, given as hex text or raw bytes, into
 * geometries built through MoGeometryFactory. The first byte picks a big- or little-endian
 * ValueGetter, which then acts as one cursor shared by every parse method. Each method reads its
 * fields in stream order and leaves the cursor just past them, so the calls must run in exactly
 * this order. parseGeometry reads each header and dispatches on the type, and the multi and
 * collection types recurse into it with the same factory. Z and M values are read but dropped,
 * keeping only X and Y.
 */
package com.obtezo.postgis.mojava;

import com.esri.mo2.cs.geom.BasePointsArray;
import com.esri.mo2.cs.geom.BasePolyline;
import com.esri.mo2.cs.geom.BaseRing;
import com.esri.mo2.cs.geom.Geometry;
import com.esri.mo2.cs.geom.GeometryCollection;
import com.esri.mo2.cs.geom.Point;
import com.esri.mo2.cs.geom.PointCollection;
import com.esri.mo2.cs.geom.Polygon;
import com.esri.mo2.cs.geom.Polyline;
import com.esri.mo2.cs.geom.Ring;

import org.postgis.binary.ByteGetter;
import org.postgis.binary.ValueGetter;

public class MoBinaryParser {
	public MoBinaryParser() {
	}

	/**
	 * Looks at the first byte: 0 selects big-endian (XDR) and 1 selects little-endian (NDR).
	 * parseGeometry then reads that same byte again as its endian flag.
	 */
	public static ValueGetter valueGetterForEndian(ByteGetter bytes) {
        if (bytes.get(0) == 0) {
            return new ValueGetter.XDR(bytes);
        }
        else if (bytes.get(0) == 1) {
            return new ValueGetter.NDR(bytes);
        }
        else {
            throw new IllegalArgumentException("Unknown Endian type:" + bytes.get(0));
        }
	}

    public synchronized Geometry parse(String value) {
    	ByteGetter.StringByteGetter bytes = new ByteGetter.StringByteGetter(value);
        ValueGetter data = valueGetterForEndian(bytes);
        return parseGeometry(data);
    }

	public synchronized Geometry parse(byte[] value) {
		ByteGetter.BinaryByteGetter bytes = new ByteGetter.BinaryByteGetter(value);
		ValueGetter data = valueGetterForEndian(bytes);
		return parseGeometry(data);
	}

	protected Geometry parseGeometry(ValueGetter data) {
		return parseGeometry(data, null);
	}

	/**
	 * Reads one header in order: the endian byte, which must match the getter, then a 32-bit type
	 * word, then an SRID only when that flag is set. A null factory is replaced by one made from
	 * the SRID. Nested calls pass the parent's factory, so a sub-geometry's SRID never changes it.
	 */
	protected Geometry parseGeometry(ValueGetter data, MoGeometryFactory geofac) {
		byte endian = data.getByte();        // skip and test endian flag
		if (endian != data.endian) {
			throw new IllegalArgumentException("Endian inconsistency!");
		}
		int typeword = data.getInt();

		// Masking keeps the low 29 bits as the type. For example, 0x20000001 gives realtype 1
		// (point) with haveS true, so an SRID int follows the type word.
		int realtype = typeword & 0x1FFFFFFF;    // cut off high flag bits

		boolean haveZ = (typeword & 0x80000000) != 0;
        boolean haveM = (typeword & 0x40000000) != 0;
        boolean haveS = (typeword & 0x20000000) != 0;

		int srid = 0;
		if (haveS) {
			srid = data.getInt();
		}

		if (geofac == null)	{
			geofac = MoGeometry.getFactory(srid);
		}

		Geometry result;
		switch (realtype) {
		case 1: // point
			result = parsePoint(data, haveZ, haveM, geofac);
			break;
		case 2: // line string
			result = parseLineString(data, haveZ, haveM, geofac);
			break;
		case 3: // polygon
			result = parsePolygon(data, haveZ, haveM, geofac);
			break;
		case 4: // multipoint is not handled and yields no geometry
			result = null;
			break;
		case 5: // multi line string
			result = parseMultiLineString(data, geofac);
			break;
		case 6: // multi polygon
			result = parseMultiPolygon(data, geofac);
			break;
		case 7: // geometry collection
			result = parseCollection(data, geofac);
			break;
            default:
				throw new IllegalArgumentException("Unknown Geometry Type!");
		}
		return result;
	}

	/**
	 * Z and M doubles must still be consumed when flagged, even though they are discarded.
	 * Otherwise the next read would start in the middle of this point.
	 */
	private Point parsePoint(ValueGetter data, boolean haveZ, boolean haveM, MoGeometryFactory fac) {
		double X = data.getDouble();
		double Y = data.getDouble();
		if (haveZ) {
			data.getDouble();
		}
		if (haveM) {
			data.getDouble();
		}
		return fac.createPoint(X, Y);
	}

    /**
     * Reads a 32-bit count, then that many points. With both Z and M, each point is four doubles,
     * so a count of 2 consumes 4 + 2*4*8 = 68 bytes.
     */
    private PointCollection parsePointCollection(ValueGetter data, boolean haveZ, boolean haveM) {
        int count = data.getInt();
        double[] X = new double[count];
        double[] Y = new double[count];
        for (int i = 0; i < count; i++) {
            X[i] = data.getDouble();
            Y[i] = data.getDouble();
            if (haveZ) {
                data.getDouble();
            }
            if (haveM) {
                data.getDouble();
            }
        }
        return new BasePointsArray(X, Y);
    }

	/**
	 * Each element is a complete geometry with its own endian byte and type word, so it goes back
	 * through parseGeometry with the shared factory.
	 */
	private void parseGeometryArray(ValueGetter data, Geometry[] container, MoGeometryFactory fac) {
        for (int i = 0; i < container.length; i++) {
            container[i] = parseGeometry(data, fac);
        }
	}

	private Polyline parseLineString(ValueGetter data, boolean haveZ, boolean haveM, MoGeometryFactory fac) {
        return fac.createLineString(parsePointCollection(data, haveZ, haveM));
	}

	private Ring parseLinearRing(ValueGetter data, boolean haveZ, boolean haveM, MoGeometryFactory fac) {
        return fac.createLinearRing(parsePointCollection(data, haveZ, haveM));
	}

	private Polyline parseMultiLineString(ValueGetter data, MoGeometryFactory fac) {
        int count = data.getInt();
        // The array's runtime type is BasePolyline, so any child that is not a BasePolyline raises
        // ArrayStoreException when it is stored.
        Polyline[] strings = new BasePolyline[count];
        parseGeometryArray(data, strings, fac);
        return fac.createMultiLineString(strings);
	}

	private GeometryCollection parseCollection(ValueGetter data, MoGeometryFactory fac) {
        int count = data.getInt();
        Geometry[] geoms = new Geometry[count];
        parseGeometryArray(data, geoms, fac);
        return fac.createGeometryCollection(geoms);
	}


	private Polygon parsePolygon(ValueGetter data, boolean haveZ, boolean haveM, MoGeometryFactory fac) {
		// The count covers every ring read here, and each ring is read as a bare point list with
		// no header of its own.
		int holecount = data.getInt();
		Ring[] rings = new BaseRing[holecount];
		for (int i = 0; i < holecount; i++) {
            rings[i] = parseLinearRing(data, haveZ, haveM, fac);
		}
		return fac.createPolygon(rings);
	}

	private Polygon parseMultiPolygon(ValueGetter data, MoGeometryFactory fac) {
		int count = data.getInt();
		Polygon[] polys = new Polygon[count];
		parseGeometryArray(data, polys, fac);
		return fac.createMultiPolygon(polys);
	}

}
