/*
 * Opens a JDBC connection from a connection string and exposes a single PostgisRootFolder as its
 * root. connect opens the connection through DriverManager, passing the properties when they are
 * set, then calls refresh to build the root. getRoots returns the array built by the last refresh,
 * and disconnect closes the connection.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.sys.BaseSource;
import com.esri.mo2.src.sys.Content;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class PostgisSource extends BaseSource{
	private String _connectionDetails;
	private Properties _info;
	private Connection _connection; 
	/**
	 * Holds exactly one root after a refresh on an open connection, and stays null until then.
	 */
	private Content[] _rootCon;	
	
	public  PostgisSource (Connection connection, String connectionDetails) {
		_connection = connection;
	    _connectionDetails = connectionDetails;	    
	}
	
	public PostgisSource (Connection connection, String connectionDetails, java.util.Properties info) {
	    _connection = connection;
	    _connectionDetails = connectionDetails;
          _info = info;
	}
	
    /**
     * An SQLException from opening the connection is rethrown as an IOException. The refresh step
     * must follow, or getRoots would return nothing.
     */
    public void connect() throws IOException {
        try {
            if (_info == null) {
                _connection = DriverManager.getConnection (_connectionDetails);
            } else {
                _connection = DriverManager.getConnection (_connectionDetails,_info);
            }            
            refresh();
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        }
    }
     
    public void disconnect() throws IOException {
        try {
        	_connection.close();
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        }
    }
     
    /**
     * Returns the array from the last refresh without copying it. It keeps returning that array
     * after disconnect.
     */
    public Content[] getRoots() throws IOException {
      return _rootCon;
    }
	 
    public void refresh() {    	
        // Without an open connection the roots from any earlier refresh are left as they were.
        if (!isConnected())
            return;
        //instantiating the root folder 
        _rootCon = new Content [1];
        if (_info == null) {
            _rootCon[0] = new PostgisRootFolder (_connection, _connectionDetails);
        } else {
            _rootCon[0] = new PostgisRootFolder (_connection, _connectionDetails,_info);
        }
    }
	 
    /**
     * Returns false when there is no connection, when it is closed, or when isClosed itself
     * throws.
     */
    public boolean isConnected() {
      try {

      if (_connection == null)
          return false;
      if (!_connection.isClosed())
        return true; 
      } catch (SQLException e) {
      }
      return false;
      
    }

}
