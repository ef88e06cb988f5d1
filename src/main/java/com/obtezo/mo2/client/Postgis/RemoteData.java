/*
 * Reads the features of one PostGIS table over JDBC. The constructor registers the geometry and
 * box3d types on the PostgreSQL connection, so getObject returns MoGeometry and PGbox3d objects,
 * then builds the field list from column metadata. In that list any Types.OTHER column becomes the
 * shape field. getExtent asks the database for the table's bounding box. getFeatureFromID and
 * getFeatureFromExtent run queries and turn each column into a feature value according to its JDBC
 * type. initKey and initGeoColumn look up the key and geometry column names in the database, but
 * the constructor does not call them.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.data.feat.BaseDataID;
import com.esri.mo2.data.feat.BaseFeature;
import com.esri.mo2.data.feat.BaseField;
import com.esri.mo2.data.feat.BaseFields;
import com.esri.mo2.data.feat.Feature;
import com.esri.mo2.data.feat.Field;
import com.esri.mo2.data.feat.Fields;
import com.obtezo.postgis.mojava.MoGeometry;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import org.postgis.PGbox2d;
import org.postgis.PGbox3d;
import org.postgis.Point;
import org.postgresql.PGConnection;

public class RemoteData {

	private Connection _connection;
	/**
	 * Table name, used both in SQL text and in metadata lookups.
	 */
	private String _path;
	private String _geo_column;
	/**
	 * Name of the key column; a field with this name is read as an int and becomes the feature's
	 * data ID.
	 */
	private String _gid;
	/**
	 * Built once in the constructor; its order decides which result column each field index reads
	 * in getFeatureFromID.
	 */
	private BaseFields _fields;
	final static boolean debug = false;
	
	public RemoteData(String path, String geo_column, String gid, Connection conn) {
		_connection = conn;
		_path = path;
		_geo_column = geo_column;
		_gid = gid;
		// The connection must be a PostgreSQL driver connection for these casts to succeed. An
		// SQLException during registration is only printed, and field loading still runs.
		try {
			((PGConnection)_connection).addDataType("geometry",MoGeometry.class);
			((PGConnection)_connection).addDataType("box3d",PGbox3d.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initFields();
	}
	
	/**
	 * Reads the primary key columns of the table from metadata. With a multi-column key the last
	 * column read wins, and with no key _gid keeps its current value.
	 */
	protected void initKey() {		 
		
		try {
			
			DatabaseMetaData md = _connection.getMetaData();
			ResultSet primaryKeys = md.getPrimaryKeys(null, null, _path);

			while (primaryKeys.next()) { 
				_gid = primaryKeys.getString("COLUMN_NAME");
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Uses the first geometry_columns row for this table name, with no schema filter. If there is
	 * no row, _geo_column keeps its current value.
	 */
	protected void initGeoColumn() {
		
		try {
			String query = "select f_geometry_column from geometry_columns where f_table_name = ?";
			PreparedStatement stmt = _connection.prepareStatement(query);
			stmt.setString(1, _path);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				_geo_column = rs.getString("f_geometry_column");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds one field per column in the order getColumns reports them. On an SQLException the list
	 * may be partial, or null if it was never created.
	 */
	private void initFields() {
		 
		try {
			DatabaseMetaData md = _connection.getMetaData();
			
 			ResultSet rs = md.getColumns(null, null, _path, null);
			
			_fields = new BaseFields();
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				int datatype = rs.getInt("DATA_TYPE");
				int size = rs.getInt("COLUMN_SIZE");
				int precision = rs.getInt("DECIMAL_DIGITS");
				
				// The driver reports geometry as Types.OTHER; any such column becomes the shape
				// field, so the column's own name is not kept.
				if (datatype == Types.OTHER) { //Is a PGGeometry Object
					_fields.addField(Field.ShapeField);
				} else {
					_fields.addField(new BaseField(name,datatype,size,precision));
				}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Builds the rectangle from the lower-left corner plus width and height. If the query fails or
	 * returns no row, the corner points stay null.
	 */
	public Rectangle2D.Double getExtent() {

		Point urt = null;
		Point llb = null;
		try {
			// ST_Extent() aggregates the bounding box of every geometry in the table into a box2d;
			// table and column names are inserted into the SQL unquoted.
			String query = "select ST_Extent("+_geo_column+") as ext from "+_path;
			Statement stmt = _connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				PGbox2d geom = (PGbox2d)rs.getObject("ext");
				urt = geom.getURT();
				llb = geom.getLLB();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// For example, LLB (10,20) and URT (30,50) give x=10, y=20, width 20 and height 30.
		return new Rectangle2D.Double(llb.x,llb.y,urt.x-llb.x,urt.y-llb.y);
	}
	
	public String getName() {
		return _path;
	}
	
	/**
	 * Selects the row whose key equals oid and fills the feature in _fields order. Field i is read
	 * from column i+1 of select *, so the table's column order must match the metadata order. With
	 * no matching row the feature comes back with fields but no values. Any exception makes the
	 * method return null.
	 */
	public Feature getFeatureFromID(int oid) {
		
    	try {
    		String query = "select * from "+_path+" where "+_gid+" = "+oid;
			Statement stmt = _connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			
			ResultSetMetaData md = rs.getMetaData();
			
			BaseFeature feat = new BaseFeature();
			feat.setFields(_fields);
			
			
			if (rs.next()) {
				for (int i=0;i<_fields.size();i++) {
					
					String fieldname = _fields.getField(i).getName();

					// The key is stored both as the field value and as the feature's data ID.
					if (fieldname.equals(_gid)) {
						int gid = rs.getInt(_gid);
						feat.setValue(i, gid);
		    			feat.setDataID(new BaseDataID(_gid,gid));
		    		} else if (_fields.getField(i).isShape()) {
		    			MoGeometry geom = (MoGeometry)rs.getObject(_geo_column);
		    			if (geom != null) {
		    				feat.setValue(i,geom.getGeometry());
		    			}
		    		} else {
		    			// SMALLINT is read as int, FLOAT and REAL as float, and NUMERIC as
		    			// BigDecimal. Any other type throws, and the catch below turns that into a
		    			// null result.
		    			if (md.getColumnType(i+1) == Types.BOOLEAN) {
		    				feat.setValue(i,rs.getBoolean(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.CHAR) {
		    				feat.setValue(i,rs.getString(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.INTEGER) {
		    				feat.setValue(i,rs.getInt(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.DATE) {
		    				feat.setValue(i,rs.getDate(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.DOUBLE) {
		    				feat.setValue(i,rs.getDouble(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.FLOAT) {
		    				feat.setValue(i,rs.getFloat(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.VARCHAR) {
		    				feat.setValue(i,rs.getString(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.NUMERIC) {
		    				feat.setValue(i,rs.getBigDecimal(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.SMALLINT) {
		    				feat.setValue(i,rs.getInt(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.BIGINT) {
		    				feat.setValue(i,rs.getLong(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.REAL) {
		    				feat.setValue(i,rs.getFloat(md.getColumnLabel(i+1)));
		    			} else {
		    				throw new IllegalArgumentException("Requested Field not in dataset");
		    			}
		    		}
		    		
				}
			}
			rs.close();
			return feat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	    
    }
	
	public BaseFields getFields() {
	    return _fields;
	}
		
	/**
	 * Converts the rectangle to corners: (x, y) to (x+width, y+height).
	 */
	public ArrayList getFeatureFromExtent(Rectangle2D.Double rect,Fields fields) {
		return getFeatureFromExtent(rect.x,rect.y,rect.x+rect.width,rect.y+rect.height,fields);
	}
	
	/**
	 * The select list follows returnFields order, with the shape field replaced by the geometry
	 * column, so result column i+1 lines up with field i. For example, fields gid, Shape, name and
	 * geometry column g give "gid,g,name".
	 */
	public ArrayList getFeatureFromExtent(double xmin, double ymin, double xmax, double ymax, Fields returnFields) {

		ArrayList<Feature> returnList = new ArrayList<Feature>();
		int count = returnFields.size();
		try {
			String attributes = "";
			Field fArr[] = returnFields.getFields();
			for (int i=0; i<count; i++) {
				if (fArr[i].isShape()) {
					attributes += _geo_column;
				} else {
					attributes += fArr[i].getName();
				}
				if (i<count-1) {
					attributes += ",";
				}
			}
			// The PostGIS && operator tests bounding-box overlap, so any row whose box touches the
			// window is returned, even if the geometry itself does not.
			String query = "select "+attributes+" from "+_path+" where "+_geo_column+" && 'BOX3D("+xmin+" "+ymin+","+xmax+" "+ymax+"))'::box3d";
			Statement stmt = _connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			
			ResultSetMetaData md = rs.getMetaData();
			
			while (rs.next()) {
				
				// Each row gets a new feature that shares the caller's returnFields.
				BaseFeature feat = new BaseFeature();
				feat.setFields(returnFields);

				for (int i=0; i<count; i++) {

					if (returnFields.getField(i).getName().equals(_gid)) {
						int gid = rs.getInt(_gid);
						feat.setValue(i, gid);
		    			feat.setDataID(new BaseDataID(_gid,gid));
		    		} else if (returnFields.getField(i).isShape()) {
		    			MoGeometry geom = (MoGeometry)rs.getObject(_geo_column);
		    			if (geom != null) {
		    				feat.setValue(i,geom.getGeometry());
		    			}
		    		} else {
		    			if (md.getColumnType(i+1) == Types.BOOLEAN) {
		    				feat.setValue(i,rs.getBoolean(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.CHAR) {
		    				feat.setValue(i,rs.getString(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.INTEGER) {
		    				feat.setValue(i,rs.getInt(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.DATE) {
		    				feat.setValue(i,rs.getDate(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.DOUBLE) {
		    				feat.setValue(i,rs.getDouble(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.FLOAT) {
		    				feat.setValue(i,rs.getFloat(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.VARCHAR) {
		    				feat.setValue(i,rs.getString(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.NUMERIC) {
		    				feat.setValue(i,rs.getBigDecimal(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.SMALLINT) {
		    				feat.setValue(i,rs.getInt(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.BIGINT) {
		    				feat.setValue(i,rs.getLong(md.getColumnLabel(i+1)));
		    			} else if (md.getColumnType(i+1) == Types.REAL) {
		    				feat.setValue(i,rs.getFloat(md.getColumnLabel(i+1)));
		    			} else {
		    				// This exception ends the loop; the catch below prints it, and the
		    				// list returns with the features already added.
		    				throw new IllegalArgumentException("Requested Field not in dataset");
		    			}
		    		}
		    		
				}
				
				returnList.add(feat);
			}
			
			rs.close();
			cleanGC();

		} catch (Exception e) {
			e.printStackTrace();
		}	
		return returnList;		
		
	}
	
	/**
	 * Both calls only ask the JVM to run finalizers and collect garbage; they run after every
	 * extent query.
	 */
	static void cleanGC() { 
	    System.runFinalization(); 
	    System.gc();
	}
	
}
