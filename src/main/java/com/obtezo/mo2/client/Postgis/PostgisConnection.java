/*
 * Holds a PostgreSQL JDBC URL, plus an optional user and password, and turns them into a
 * PostgisSource when constructSource is called. Each constructor first loads the
 * org.postgresql.Driver class. If that fails, the stack trace is printed and the object is still
 * built. Equality, hashing, toString and getShortName all depend only on the URL string, so two
 * connections with the same URL but different credentials are equal.
 */
package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.sys.Connection;
import com.esri.mo2.src.sys.Source;

import java.util.Properties;

public class PostgisConnection implements Connection{

	private String _connectionDetails;
	/**
	 * Holds the "user" and "password" keys. It is set only by the three-argument constructor.
	 */
	private Properties _info;
	private java.sql.Connection _connection;

	/**
	 * Get the DriverManager class loaded
	 *
	 */
	public PostgisConnection(){
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**Constructor that assigns the connection object
	 *
	 * @param connectionDetails The JDBC connection string
	 */
    public PostgisConnection(String connectionDetails){
    	try {
			Class.forName("org.postgresql.Driver");
			_connectionDetails = connectionDetails;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }


	/**Constructor that assigns the connection object,
	 * username and password
	 *
	 * @param connectionDetails The JDBC connection string
	 * @param username The username
	 * @param password The password
	 */
    public PostgisConnection(String connectionDetails, String username, String password){
    	try {
			Class.forName("org.postgresql.Driver");
			_connectionDetails = connectionDetails;
	    	_info = new Properties();
	    	_info.setProperty("user",username);
	    	_info.setProperty("password",password);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }

    public Source constructSource()
    {
    	// Without credentials the source gets only the URL, so any user or password must be
    	// embedded in the URL itself.
    	if (_info == null)
    		return new PostgisSource(_connection, _connectionDetails);
    	else
    		return new PostgisSource(_connection, _connectionDetails, _info);
    }

    public void setConnection(String connectionDetails) throws Exception
    {
        // Replaces only the URL. Credentials given to the constructor are kept.
        _connectionDetails = connectionDetails;
    }


    @Override
    public String toString()
    {
        return _connectionDetails;
    }

    @Override
    public boolean equals(Object object)
    {
		boolean returnVal = false;

		// Comparing the same instance succeeds without calling toString.
		if (object == this)
		{
			returnVal = true;
		}
		else if (object instanceof PostgisConnection && object.toString().equals(this.toString()))
			returnVal = true;

		return returnVal;
    }

    /**
     * Hashes the same string that equals compares, so equal connections get equal hash codes.
     */
    @Override
    public int hashCode() { return this.toString().hashCode(); }

    public String getShortName() {return _connectionDetails;}


}
