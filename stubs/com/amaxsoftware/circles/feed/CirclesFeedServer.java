// Plain stand-in for the maker's circles feed (the cross-promotion web service, not rebuilt here):
// a small HTTP server on this machine that answers the feed's two methods, GetCirclesData and
// GetSNData, with the XML it is given, in the form that AWebService speaks (a form-encoded POST
// with "method" and the call's pairs; the reply is the XML of the result object, status 200).
// A method it has no data for is answered with status 503, an unknown method with 400.
package com.amaxsoftware.circles.feed;

import com.amaxsoftware.androidwebservice.AWebService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CirclesFeedServer implements HttpHandler
{
	/** The port that the LWPCirclesWSUrl string points at. */
	public static final int DEFAULT_PORT = 18731;
	public static final String PATH = "/circles";
	public static final String METHOD_CIRCLES_DATA = "GetCirclesData";
	public static final String METHOD_SN_DATA = "GetSNData";
	private static final String ENCODING = "UTF-8";

	private final int port;
	private HttpServer server;
	private final Map<String, String> replies = new HashMap<String, String>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

	public CirclesFeedServer()
	{
		this( DEFAULT_PORT );
	}

	/**
	 * @param port the port to listen on; 0 takes any free one
	 */
	public CirclesFeedServer( int port )
	{
		this.port = port;
	}

	/**
	 * The reply to a method: the XML of its result object (an AppsCirclesData or an AppSNData as
	 * XStream writes them under the aliases of XStreamBuilder). Null: the method answers an error.
	 */
	public synchronized void setReply( String method, String xml )
	{
		if( xml == null )
			replies.remove( method );
		else
			replies.put( method, xml );
	}

	/**
	 * The parameters of every request received for the method, oldest first.
	 */
	public synchronized List<Map<String, String>> getRequests( String method )
	{
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for( Map<String, String> request : requests )
			if( method.equals( request.get( AWebService.PARAM_METHOD ) ) )
				result.add( request );
		return result;
	}

	public void start() throws IOException
	{
		server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
		server.createContext( PATH, this );
		server.start();
	}

	public void stop()
	{
		server.stop( 0 );
	}

	/**
	 * The address of the feed, as the LWPCirclesWSUrl string gives it.
	 */
	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	@Override
	public void handle( HttpExchange exchange ) throws IOException
	{
		int status;
		String body;
		if( !"POST".equals( exchange.getRequestMethod() ) )
		{
			status = 405;
			body = "POST only";
		}
		else
		{
			Map<String, String> params = parseForm( new String( readAll( exchange.getRequestBody() ), ENCODING ) );
			String method = params.get( AWebService.PARAM_METHOD );
			synchronized( this )
			{
				requests.add( params );
				body = replies.get( method );
			}
			if( !METHOD_CIRCLES_DATA.equals( method ) && !METHOD_SN_DATA.equals( method ) )
			{
				status = 400;
				body = "unknown method: " + method;
			}
			else if( body == null )
			{
				status = 503;
				body = "no data for " + method;
			}
			else
				status = 200;
		}
		byte[] bytes = body.getBytes( ENCODING );
		exchange.getResponseHeaders().set( "Content-Type", ( status == 200 ? "text/xml" : "text/plain" ) + "; charset=" + ENCODING );
		exchange.sendResponseHeaders( status, bytes.length );
		OutputStream out = exchange.getResponseBody();
		out.write( bytes );
		out.close();
	}

	private static Map<String, String> parseForm( String form ) throws IOException
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		for( String pair : form.split( "&" ) )
		{
			if( pair.length() == 0 )
				continue;
			int eq = pair.indexOf( '=' );
			String name = eq < 0 ? pair : pair.substring( 0, eq );
			String value = eq < 0 ? "" : pair.substring( eq + 1 );
			params.put( URLDecoder.decode( name, ENCODING ), URLDecoder.decode( value, ENCODING ) );
		}
		return params;
	}

	private static byte[] readAll( InputStream in ) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for( int n; ( n = in.read( buffer ) ) > 0; )
			out.write( buffer, 0, n );
		return out.toByteArray();
	}
}
