/*
 * A feature class backed by one PostGIS table through RemoteData. The constructor runs loadData,
 * which reads the fields, sets the feature type from the geometry type name, sets the extent and
 * sets the name. Lookups by id try the base class first and then RemoteData. An envelope search
 * returns the features in the envelope, limited to the requested fields. If loadData throws, the
 * exception is printed and the object keeps whatever was set before the failure.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.cs.geom.Envelope;
import com.esri.mo2.data.feat.BaseFeatureClass;
import com.esri.mo2.data.feat.BaseFields;
import com.esri.mo2.data.feat.Cursor;
import com.esri.mo2.data.feat.DataID;
import com.esri.mo2.data.feat.Fields;
import com.esri.mo2.data.feat.Identifiable;
import com.esri.mo2.data.feat.QueryFilter;
import com.esri.mo2.util.EmptyCursor;
import com.esri.mo2.util.IteratorCursor;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;

public class PostgisFeatureClass extends BaseFeatureClass {

	private String _path;
	private String _geo_column;
	private String _gid;
	private Connection _conn;
	private String _type;

	private RemoteData _rdata;

	public PostgisFeatureClass(
			String path, String geo_column, String gid, String type, Connection conn) {
		try {
			_path = path;
			_geo_column = geo_column;
			_gid = gid;
			_type = type;
			_conn = conn;
			this.loadData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Identifiable getData( Comparable oid ){
		// Anything the base class already holds for this id is returned without querying
		// RemoteData.
		Identifiable returnID = super.getData(oid);
		if( returnID != null) return returnID;

		// The cast requires the id to be a DataID. Its numeric id is passed to RemoteData.
		return _rdata.getFeatureFromID(((DataID)oid).getID());
	}

	public Cursor searchEnvelope (Envelope env,QueryFilter query) throws Exception
	{
		Fields queriedFields = query.getSubFields();
        Fields myFields = this.getFields();
        Fields returnFields;

		// When no subfields are requested, or the list is empty, every field is returned.
		// Otherwise only fields present both in the request and in this class are returned.
		if( queriedFields == null || queriedFields.size() == 0)
			returnFields = myFields;
		else
			returnFields = BaseFields.intersect( queriedFields, myFields );

    	ArrayList returnList = _rdata.getFeatureFromExtent(env,returnFields);

    	// A null result becomes an empty cursor, so callers always get a cursor to iterate.
    	if( returnList == null ) return new EmptyCursor();
    	else return new IteratorCursor(returnList.iterator());
	}

	private void loadData() throws IOException {

		// RemoteData must exist first, because the fields and the extent set below both come from
		// it.
		_rdata = new RemoteData(_path, _geo_column, _gid, _conn);

		// Fields are set before the type check, so an unsupported type still leaves the fields in
		// place, but without an extent or a name.
		setFields( _rdata.getFields() );

		// 0 = point, 1 = polyline, 2 = polygon
		if (_type.compareTo("POINT") == 0
		|| _type.compareTo("MULTIPOINT") == 0)
			this.setFeatureType(0);
		else if (_type.compareTo("MULTILINESTRING") == 0
			   || _type.compareTo("LINESTRING") == 0)
			this.setFeatureType(1);
		else if (_type.compareTo("MULTIPOLYGON") == 0
				|| _type.compareTo("POLYGON") == 0)
			this.setFeatureType(2);
		else
	          throw new IOException("Tipo : " + _type + " non supportato");

		// The table extent comes from RemoteData. Its x, y, width and height are passed to the
		// Envelope in that order.
		Rectangle2D.Double rect = _rdata.getExtent();
	    setExtent(new Envelope(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight()));

	    setName(_path);

	}



}
