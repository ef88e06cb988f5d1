/*
 * A catalog entry for one PostGIS table, identified by its table name, geometry column,
 * primary-key column, geometry type name and a shared JDBC connection. getData turns a requested
 * content type into an index into AVAILABLE_CONTENT_TYPES. Index 0 returns the feature class, and
 * index 1 wraps that feature class in a BaseFeatureLayer with a default renderer. The feature
 * class is built on first request and then reused, so database loading happens on the first
 * getData call. The geometry type name chooses both the icon and the renderer.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.data.feat.FeatureClass;
import com.esri.mo2.map.dpy.BaseFeatureLayer;
import com.esri.mo2.map.dpy.FeatureLayer;
import com.esri.mo2.map.draw.Util;
import com.esri.mo2.src.sys.BaseContent;
import com.esri.mo2.src.sys.Properties;
import com.esri.mo2.src.sys.ResourceBundle;
import com.esri.mo2.util.Resource;

import java.awt.Image;
import java.io.IOException;
import java.sql.Connection;

/**
 * A content piece coming from a PostgreSql database that has the postgis extension,
 * for the Esri MapObjects SDK
 *
 */
public class PostgisContent extends BaseContent {

	private static final long serialVersionUID = -1L;
	  /**
	   * Set to true to enable logging/console messages (useful for debugging).
	   */
	  private static final  boolean debug = false;

	  /**
	   * The array order sets the indexes used by the switch in getData: 0 for FeatureClass and 1
	   * for FeatureLayer.
	   */
	  private static String[] AVAILABLE_CONTENT_TYPES = {
	    FeatureClass.class.getName(),
	    FeatureLayer.class.getName()};

	  private String _path;
	  private String _geo_column;
	  private String _gid;
	  private String _type;
	  private PostgisFeatureClass _fclass = null;
	  /**
	   * The connection is not opened here. It comes from the folder that listed the table, and
	   * every content item from that folder shares it.
	   */
	  private Connection _conn;

	  /**
	   * Constructor that sets the table of the content
	   * 
	   * @param path
	   *            the name of the table
	   * @param geo_column the geometry column
	   * @param gid the primary key column
	   * @param type geometry type
	   * @param conn the database connection
	   */
	  public PostgisContent(String path, String geo_column, String gid, String type, Connection conn) {
	    _path = path;
	    _geo_column = geo_column;
	    _gid = gid;
	    _type = type;
	    _conn = conn;
	  }

    public Image getIcon()
    {
		// Uses exact, case-sensitive matches on the type name. For example, "MULTIPOLYGON" gets
		// dataset icon 2, while a name such as "GEOMETRY" falls through to the bad-dataset icon.
		if (_type.compareTo("POINT") == 0 
		|| _type.compareTo("MULTIPOINT") == 0)
			return ResourceBundle.getDatasetIcon(0);
		else if (_type.compareTo("MULTILINESTRING") == 0 
				|| _type.compareTo("LINESTRING") == 0)
			return ResourceBundle.getDatasetIcon(1);
		else if (_type.compareTo("MULTIPOLYGON") == 0 
				|| _type.compareTo("POLYGON") == 0)
	        return ResourceBundle.getDatasetIcon(2);
		else
	          return Resource.getIcon("cat/baddataset.gif");
    }

    public String[] getAvailableContentTypes()
    {
      return AVAILABLE_CONTENT_TYPES;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.esri.mo2.src.sys.Content#getData(java.lang.String)
     */
    public Object getData(String type) throws IOException {

        Object returnVal = null;

        int idx = this.findContentType(type);

        // Any index other than 0 or 1 leaves the result null.
        switch (idx) {
        case 0:
            returnVal = this.getFClass();
            break;
        case 1:
    		// The renderer codes 0, 1 and 2 match the point, polyline and polygon feature types
    		// that PostgisFeatureClass sets for the same names.
    		if (_type.compareTo("POINT") == 0 
    		|| _type.compareTo("MULTIPOINT") == 0)
            	returnVal = new BaseFeatureLayer(
            			this.getFClass(),
            			Util.constructDefaultRenderer(0));
    		else if (_type.compareTo("LINESTRING") == 0 
    				|| _type.compareTo("MULTILINESTRING") == 0)
            	returnVal = new BaseFeatureLayer(
            			this.getFClass(),
            			Util.constructDefaultRenderer(1));
    		else if (_type.compareTo("POLYGON") == 0 
    				|| _type.compareTo("MULTIPOLYGON") == 0)
            	returnVal = new BaseFeatureLayer(
            			this.getFClass(),
            			Util.constructDefaultRenderer(2));
    		else
    	          throw new IOException("Tipo : " + _type + " non supportato");
    		// An unsupported type throws before this break. The IOException message includes the
    		// type name.
    		break;
        default:
            break;
        }
        return returnVal;
    }

	private FeatureClass getFClass() {
      // Created once and cached, so the feature class and every layer built from this content
      // share a single instance.
      if (_fclass == null) {
        _fclass = new PostgisFeatureClass(_path, _geo_column, _gid, _type, _conn);
      }
      return _fclass;
	}

	public String getName()
    {
        return _path;
    }

	@Override
	public Properties getProperties() {

		return super.getProperties();

	}
	public String getDescription() {
	    return "Postgis FeatureClass";
	  }

}
