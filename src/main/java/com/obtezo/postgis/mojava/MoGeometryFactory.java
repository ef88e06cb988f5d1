/*
 * Builds the geometry objects that MoBinaryParser asks for, one method per parsed type, and keeps
 * no state. Point collections are wrapped in paths, rings and polygons. Multi types are flattened:
 * a multi line string becomes one polyline of paths, and a multi polygon becomes one polygon
 * holding every ring.
 */
package com.obtezo.postgis.mojava;

import com.esri.mo2.cs.geom.BaseGeometryArray;
import com.esri.mo2.cs.geom.BasePath;
import com.esri.mo2.cs.geom.BasePolygon;
import com.esri.mo2.cs.geom.BasePolyline;
import com.esri.mo2.cs.geom.BaseRing;
import com.esri.mo2.cs.geom.Geometry;
import com.esri.mo2.cs.geom.GeometryCollection;
import com.esri.mo2.cs.geom.Point;
import com.esri.mo2.cs.geom.PointCollection;
import com.esri.mo2.cs.geom.Polygon;
import com.esri.mo2.cs.geom.Polyline;
import com.esri.mo2.cs.geom.Ring;

import java.util.Arrays;
import java.util.Vector;

public class MoGeometryFactory {
	public MoGeometryFactory() {
	}

	public Point createPoint(double X, double Y) {
		return new Point(X, Y);
	}

	public Polyline createLineString(PointCollection p) {
		return new BasePolyline(new BasePath(p));
	}

    public Ring createLinearRing(PointCollection p) {
        return new BaseRing(p);
    }

    /**
     * Takes only the first path of each input and stores it at the same index, so three line
     * strings give a polyline with paths 0 to 2.
     */
    public Polyline createMultiLineString(Polyline[] strings) {
        BasePolyline bp = new BasePolyline();
        int count = strings.length;
        for (int i = 0; i < count; i++) {
            bp.setPath(strings[i].getPath(0), i);
        }
        return bp;
    }

	public GeometryCollection createGeometryCollection(Geometry[] geoms) {
        int count = geoms.length;
        BaseGeometryArray bg = new BaseGeometryArray(count);
        for (int i = 0; i < count; i++) {
            bg.setGeometry(geoms[i], i);
        }
        return bg;
	}


	public Polygon createPolygon(Ring[] rings) {
        return new BasePolygon(rings);
	}

	/**
	 * Concatenates the rings in input order, so polygons with 2 and 1 rings give one polygon of 3
	 * rings. Which part each ring came from is not kept.
	 */
	public Polygon createMultiPolygon(Polygon[] poly) {
        Vector<Ring> v = new Vector<Ring>();
        for (int i = 0; i < poly.length; i++) {
            Ring[] rArr = poly[i].getRings();
            v.addAll(Arrays.asList(rArr));
        }
        return new BasePolygon(v.toArray(new Ring[v.size()]));
	}
}
