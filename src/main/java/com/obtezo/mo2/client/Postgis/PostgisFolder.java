package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.sys.BaseFolder;
import com.esri.mo2.src.sys.Content;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Extends BaseFolder to provide group functionality for folder
 * content objects
 */

class PostgisFolder extends BaseFolder {

    private static final long serialVersionUID = 1L;
    private Connection conn = null;
    private String _connectionDetails;
    private Properties _info;
    private String _dbname;

	/**
	 * Constructor that opens the connection to the given database
	 * @param dbname the database name, appended to connectionDetails
	 * @param connectionDetails the JDBC connection string
	 * @param info the connection properties, may be null
	 */
	public PostgisFolder(String dbname, String connectionDetails, Properties info) {
		super();
		// dbname is appended straight onto the string, so connectionDetails must end where the
		// name belongs, e.g. with a slash.
		_connectionDetails = connectionDetails + dbname;
		_dbname = dbname;
		_info = info;
		try {
			if( _info != null)
				conn = DriverManager.getConnection(_connectionDetails, _info);
			else
				conn = DriverManager.getConnection(_connectionDetails);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Constructor that opens the connection
	 * @param connectionDetails the JDBC connection string
	 * @param info the connection properties, may be null
	 */
	public PostgisFolder(String connectionDetails, Properties info) {
		super();
		_connectionDetails = connectionDetails;
		_info = info;
		try {
			if( _info != null)
				conn = DriverManager.getConnection(_connectionDetails, _info);
			else
				conn = DriverManager.getConnection(_connectionDetails);
			// The folder name comes from the database catalog of the live connection.
			_dbname = conn.getCatalog();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}



    @Override
    public Content[] getContents() throws IOException {
    	try {
    		DatabaseMetaData md = conn.getMetaData();
    		// A scrollable result set is needed to jump to the last row for counting and then
    		// rewind.
    		Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
    				ResultSet.CONCUR_READ_ONLY);
    		String query = "select f_table_name,f_geometry_column,type from geometry_columns";
    		// PostgreSQL folds unquoted identifiers to lower case, so upper casing does not change
    		// which table or columns are read.
    		query = query.toUpperCase();
    		ResultSet rs = stmt.executeQuery(query);
    		rs.last();
    		// Row count sizes the array; e.g. three geometry_columns rows give three contents.
    		int numberOfRow = rs.getRow();
    		Content[] returnArray = new Content[numberOfRow];
    		rs.beforeFirst();
    		int i = 0;
    		while (rs.next()){
    			String name = rs.getString("f_table_name");
    			String geo_column = rs.getString("f_geometry_column");
    			String type = rs.getString("type");
    			ResultSet primaryKeys = md.getPrimaryKeys(null,null,name);
    			// Takes the first primary key column; a table with no key makes this fail with
    			// SQLException.
    			primaryKeys.next();
    			String gid = primaryKeys.getString("COLUMN_NAME");
    			// Every content shares this folder's single open connection.
    			returnArray[i] = new PostgisContent(name,geo_column,gid,type,conn);
    			i++;
    		}
    		rs.close();
		return returnArray;
		} catch (SQLException e) {
			// SQL errors surface as IOException carrying only the message.
			throw new IOException(e.getMessage());
		}
    }

    public String getName() {
      return _dbname;
    }

}
