/*
 * Lists the databases reachable through a PostGIS connection as folder content. getContents takes
 * the database name after the last slash of the connection string. If that name is empty, it
 * queries pg_database and makes one PostgisFolder per database, leaving out template0, template1
 * and postgres; otherwise it makes a single folder for the named database. getName picks the
 * server part out of the same string. constructConnection builds a PostgisConnection, using the
 * user and password properties when a Properties object was given.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.sys.BaseFolder;
import com.esri.mo2.src.sys.Content;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class PostgisRootFolder extends BaseFolder{
    private static final long serialVersionUID = 1L;
    private Connection _connection;
    private String _connectionDetails;
    private Properties _info;

    public PostgisRootFolder (Connection connection, String connectionDetails) {
         _connection = connection;
         _connectionDetails = connectionDetails;
     }
    
    public PostgisRootFolder (Connection connection, String connectionDetails, java.util.Properties info) {
        _connection = connection;
        _connectionDetails = connectionDetails;
        _info = info;
    }
    
    /**
     * True only for the two template databases and the default postgres database, so getContents
     * leaves them out of the listing.
     */
    private boolean excludeDB(String db) {
    	if ("template0".equals(db) || "template1".equals(db) || "postgres".equals(db)) {
    		return true;
    	}
    	return false;
    }
 
     public Content[] getContents() throws IOException {
        try {
             // The database named after the last slash of the connection string; the driver's
             // catalog can't tell, as it reports the database it fell back to.
             String catalog = _connectionDetails.substring(_connectionDetails.lastIndexOf('/') + 1);
             Vector<PostgisFolder> returnList = new Vector<PostgisFolder>();
             // An empty name means the connection names no database, so every database on the
             // server is listed; otherwise only the connected one is shown.
             if ("".equals(catalog)) {
            	 Statement statement = _connection.createStatement();
            	 ResultSet rs = statement.executeQuery("SELECT datname from pg_database");
            	 while (rs.next()) {
            		 String dbname = rs.getString(1);
            		 if (!excludeDB(dbname)) {
            			 returnList.add(new PostgisFolder(dbname, _connectionDetails, _info));
            		 }
            	 }
             } else {
            	 returnList.add(new PostgisFolder(_connectionDetails, _info));
            }
            
             // Sizing the array to the list gives an empty array when every database was excluded.
             return returnList.toArray(new Content[returnList.size()]);
         } catch (SQLException e) {
             // Only the message of the SQLException is carried into the IOException.
             throw new IOException (e.getMessage());
         }    
     }
 
     public String getName() {
         String name = _connectionDetails;
         StringTokenizer st = new StringTokenizer(name,"//");
         for (int i=0;st.hasMoreElements()&&i<2;i++)
           name = st.nextToken();
         return name;
     }
 
    @Override
    protected com.esri.mo2.src.sys.Connection constructConnection() {
    	// If _info is null, the connection is set up from the string alone. On any exception the
    	// trace is printed and whatever was assigned is returned, which is null if the constructor
    	// threw.
    	PostgisConnection connection = null;
        try {
            if (_info == null) {
                connection = new PostgisConnection();
                connection.setConnection(_connectionDetails);
            } else {
                connection = new PostgisConnection (_connectionDetails, _info.getProperty("user"), _info.getProperty("password"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }
}
