// Stand-in for the maker's web service library (not served by any registry): the error thrown when
// the service answers a request with an error.
package com.amaxsoftware.androidwebservice.dataobjects;

public class ResponseException extends Exception
{
	/**
	 * @param status the HTTP status of the reply
	 * @param message the body of the reply
	 */
	public ResponseException( int status, String message )
	{
		super( status + ": " + message );
	}
}
