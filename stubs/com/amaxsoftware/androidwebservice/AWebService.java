// Stand-in for the maker's web service library (not served by any registry): a client that posts a
// method call to the service and reads the reply with XStream.
//
// Request: an HTTP POST to the service URL, form-encoded (UTF-8): "method" = the method name,
// "app-key" = the app key (when there is one), then each name/value pair of the call (pairs whose
// value is null are left out). Reply: status 200 with the XML of the result object as XStream
// writes it; any other status is an error, its body the message.
package com.amaxsoftware.androidwebservice;

import android.content.Context;

import com.amaxsoftware.androidwebservice.dataobjects.ResponseException;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class AWebService
{
	public static final String PARAM_METHOD = "method";
	public static final String PARAM_APP_KEY = "app-key";
	private static final String ENCODING = "UTF-8";

	private final Context context;
	private final String webServiceUrl;
	private final String appKey;
	private XStream xstream;

	public AWebService( Context context, String webServiceUrl, String appKey )
	{
		this.context = context;
		this.webServiceUrl = webServiceUrl;
		this.appKey = appKey;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * A new client for each request.
	 */
	protected HttpClient getHttpClient()
	{
		return new DefaultHttpClient();
	}

	/**
	 * Called once, on the XStream that reads every reply of this service, before its first use.
	 */
	protected void xstreamConfiguration( XStream xstream )
	{
	}

	protected synchronized XStream getReplyXStream()
	{
		if( xstream == null )
		{
			xstream = new XStream();
			xstreamConfiguration( xstream );
		}
		return xstream;
	}

	/**
	 * Calls the method with params holding name/value pairs in turn, and returns the object that
	 * the reply holds.
	 */
	public Object simpleRequest( String method, String[] params ) throws ClientProtocolException, IOException, ResponseException
	{
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add( new BasicNameValuePair( PARAM_METHOD, method ) );
		if( appKey != null )
			form.add( new BasicNameValuePair( PARAM_APP_KEY, appKey ) );
		for( int i = 0; i + 1 < params.length; i += 2 )
			if( params[i + 1] != null )
				form.add( new BasicNameValuePair( params[i], params[i + 1] ) );

		HttpPost post = new HttpPost( webServiceUrl );
		post.setEntity( new UrlEncodedFormEntity( form, ENCODING ) );
		HttpClient client = getHttpClient();
		try
		{
			HttpResponse response = client.execute( post );
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString( response.getEntity(), ENCODING );
			if( status != 200 )
				throw new ResponseException( status, body );
			return getReplyXStream().fromXML( body );
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
	}
}
