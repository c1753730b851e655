/*
 * Talks to the circles web service and holds process-wide state shared with the client views. The
 * views get one shared instance through getCirclesWebService. Its two request methods pass the
 * current market type and app id, plus a key for circles data, to the inherited simpleRequest and
 * cast the decoded reply. A lazily built static XStream and a lazily opened SQLite cache provider
 * are also shared with the views, which store replies as XML and read them back. Both XStream
 * setups, the inherited one through xstreamConfiguration and the one from getXStream, apply the
 * same annotation processing and type allow-list.
 */
package com.brasatec.lwpscirclesclient;

import android.content.Context;

import com.amaxsoftware.androidwebservice.AWebService;
import com.amaxsoftware.androidwebservice.dataobjects.ResponseException;
import com.amaxsoftware.circles.dataobjects.AppSNData;
import com.amaxsoftware.circles.dataobjects.AppsCirclesData;
import com.amaxsoftware.circles.dataobjects.XStreamBuilder;
import com.amaxsoftware.common.androidmarkets.AppsMarket;
import com.amaxsoftware.common.androidmarkets.markets.AMarket;
import com.amaxsoftware.common.cache.ICacheProvider;
import com.amaxsoftware.common.cache.SQLiteCacheProvider;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class CirclesWebService extends AWebService {

    /**
     * Single shared instance, set by the first getCirclesWebService call and not replaced
     * afterwards.
     */
    private static CirclesWebService circlesWebService = null;
    /**
     * Created on the first getXStream call and reused for every cache read and write by the views.
     */
    private static XStream xstream;
    private static ICacheProvider cacheProvider;
    public static final String PK_KEY = "key";
    private static final String CACHE_DB_NAME = "circles.cache";

    public CirclesWebService(final Context context,
                             final String appKey) {
        super(context, context.getString(R.string.LWPCirclesWSUrl), appKey);
    }

    public CirclesWebService(final Context context, final String webServiceUrl, final String appKey) {
        super(context, webServiceUrl, appKey);
    }

    /**
     * Each call to this method builds a new client carrying a fixed user-agent string.
     */
    @Override
    protected HttpClient getHttpClient() {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(
                CoreProtocolPNames.USER_AGENT, "LWP UA V/1.0");
        return client;
    }

    /**
     * The flat array holds name/value pairs in order: market, app-id, then the key, which is null
     * when the view never received a key.
     */
    public AppsCirclesData getAppsCirclesData(String key) throws ClientProtocolException, IOException, ResponseException, ClassNotFoundException {
        AMarket market = AppsMarket.getCurrentMarket(getContext());
        return (AppsCirclesData) simpleRequest("GetCirclesData",
                    new String[]{ "market", market.getMarketType().name(),
                            "app-id", market.getAppId(),
                            PK_KEY, key });
    }

    public AppSNData getAppSNData() throws ClientProtocolException, IOException, ResponseException, ClassNotFoundException {
        AMarket market = AppsMarket.getCurrentMarket(getContext());
        return (AppSNData) simpleRequest("GetSNData",
                new String[]{ "market", market.getMarketType().name(),
                        "app-id", market.getAppId()});
    }

    @Override
    protected void xstreamConfiguration(XStream xstream) {
        xstream.processAnnotations(XStreamBuilder.getClassesWithAnnotations());
        configurePermissions(xstream);
    }

    /**
     * NoTypePermission.NONE is added first, so only the types allowed afterwards can be
     * deserialized: null, primitives, arrays, String, any Collection or Map subtype, and every
     * class in the data-objects package and its subpackages (the ".**" wildcard).
     */
    private static void configurePermissions(XStream xstream) {
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypes(new Class[]{ String.class });
        xstream.allowTypeHierarchy(java.util.Collection.class);
        xstream.allowTypeHierarchy(java.util.Map.class);
        xstream.allowTypesByWildcard(new String[]{
                XStreamBuilder.class.getPackage().getName() + ".**" });
    }

    /**
     * The cache is opened with the context passed on the first call, and clear() runs exactly
     * once, at that moment; later calls return the same provider whatever context they pass.
     */
    public static ICacheProvider getCacheProvider(Context context) {
        if (cacheProvider == null) {
            cacheProvider = new SQLiteCacheProvider(context, CACHE_DB_NAME);
            cacheProvider.clear();
        }
        return cacheProvider;
    }

    /**
     * The first call fixes the context and appKey for the life of the process, and later calls
     * ignore their arguments. The one-argument overload passes a null appKey, so if it runs first
     * the instance is built without a key.
     */
    public static CirclesWebService getCirclesWebService(final Context context,
                                                final String appKey) {
        if (circlesWebService == null)
            circlesWebService = new CirclesWebService(context, appKey);
        return circlesWebService;
    }

    public static CirclesWebService getCirclesWebService(final Context context) {
        return getCirclesWebService(context, null);
    }

    public static XStream getXStream() {
        if (xstream == null) {
            xstream = new XStream();
            xstream.processAnnotations(
                    XStreamBuilder.getClassesWithAnnotations());
            configurePermissions(xstream);
        }
        return xstream;
    }

}
