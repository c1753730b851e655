/*
 * Shows a bar of social network buttons whose targets come from the circles web service. Attaching
 * to a window starts a background load unless data has already been shown. The task reads a cached
 * XML copy; otherwise it asks the server and caches the reply for seven days. apply then shows one
 * button for each network that has a URL, and each shown button keeps its URL in its tag for
 * onClick. Detaching cancels the load, and a failed load leaves the view to retry on the next
 * attach.
 */
package com.brasatec.lwpscirclesclient.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.amaxsoftware.circles.dataobjects.AppSNData;
import com.amaxsoftware.common.util.Log;
import com.brasatec.lwpscirclesclient.CirclesWebService;
import com.brasatec.lwpscirclesclient.R;

public class SocialNetworksBarView extends LinearLayout
implements View.OnClickListener {

    private GetAppSNDataTask task;
    /**
     * Set only after a successful load, so failures and cancelled loads are retried on the next
     * attach.
     */
    private boolean inited = false;
    private static final String TAG = "SocialNetworksBarView";
    /**
     * One fixed cache entry with no per-view key, shared by every bar in the process.
     */
    private static final String CACHE_KEY = TAG;
    /**
     * 604,800,000 ms, seven days, which is still within int range.
     */
    private static final int CACHE_LIFE_TIME = 1000 * 60 * 60 * 24 * 7;
    /**
     * Static switch shared by all bars; it governs both reading and writing the cache, and the
     * setter below changes it for every instance.
     */
    private static boolean useCache = true;

    public SocialNetworksBarView(Context context) {
        super(context);
    }

    public SocialNetworksBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isUseCache() {
        return useCache;
    }

    public static void setUseCache(boolean useCache) {
        SocialNetworksBarView.useCache = useCache;
    }

    /**
     * Removes the spinner or earlier content. Nothing is shown for null data or when isDisplay()
     * is false. For each network the direct link is preferred over the channel value, and a button
     * with neither is hidden. For example, a null vk link with a vk channel set gives a visible
     * button tagged with the channel URL.
     */
    protected void apply(AppSNData data) {
        removeAllViews();
        if (data != null && data.isDisplay()) {
            LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_social_networks_bar, null);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // facebook
            View btn = view.findViewById(R.id.snBar_facebook);
            // Follows the same link-then-channel rule as the other networks, written out without
            // the url variable.
            if (data.getFacebookLink() == null &&
                    data.getFacebookChanel() == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(data.getFacebookLink() != null ?
                        data.getFacebookLink():
                        data.getFacebookChanel());
            }
            // vkontakte
            btn = view.findViewById(R.id.snBar_vkontakte);
            String url = data.getVkLink() != null ?
                    data.getVkLink() : data.getVkChanel();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
            // twitter
            btn = view.findViewById(R.id.snBar_twitter);
            url = data.getTwitterLink() != null ?
                    data.getTwitterLink() : data.getTwitterChanel();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
            // youtube
            btn = view.findViewById(R.id.snBar_youtube);
            url = data.getYoutubeLink() != null ?
                    data.getYoutubeLink() : data.getYoutubeChanel();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
            // market
            btn = view.findViewById(R.id.snBar_market);
            // The market button has no channel fallback, only the direct link.
            url = data.getMarketLink();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
            // google plus
            btn = view.findViewById(R.id.snBar_gplus);
            url = data.getGoogleplusLink() != null ?
                    data.getGoogleplusLink() : data.getGoogleplusChanel();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
            // web
            btn = view.findViewById(R.id.snBar_web);
            url = data.getWebLink() != null ?
                    data.getWebLink() : data.getWebChanel();
            if (url == null)
                btn.setVisibility(View.GONE);
            else {
                btn.setOnClickListener(this);
                btn.setTag(url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
        // Activity.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String)view.getTag()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(i);
    }

    /**
     * The centered spinner stays until apply calls removeAllViews.
     */
    protected void init()
    {
        task = new GetAppSNDataTask();
        task.execute();
        ProgressBar progress = new ProgressBar(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(progress, layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        // Once cancelled, AsyncTask skips onPostExecute, so inited stays false and the next attach
        // reloads.
        if (task != null)
            task.cancel(true);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inited)
            init();
    }

    private class GetAppSNDataTask extends AsyncTask<Object, Object,
            AppSNData> {
        @Override
        protected AppSNData doInBackground(Object... args) {
            AppSNData data = null;
            // A cached copy that decodes without throwing is returned directly; any exception
            // moves on to the server request.
            if (useCache)
                try {
                    Log.i(TAG, "TRY GET CACHE");
                    data = (AppSNData) CirclesWebService.getXStream().
                            fromXML(
                                    CirclesWebService.getCacheProvider(
                                            getContext()).get(CACHE_KEY, null));
                    return data;
                } catch (Exception ex) {}
            try {
                Log.i(TAG, "TRY GET FROM SERVER");
                CirclesWebService circlesWebService =
                        CirclesWebService.getCirclesWebService(
                                getContext());
                data = circlesWebService.getAppSNData();
                // The expiry is stored as an absolute time, now plus seven days.
                if (isUseCache())
                    CirclesWebService.getCacheProvider(getContext()).set(CACHE_KEY,
                            CirclesWebService.getXStream().toXML(data),
                            System.currentTimeMillis() + CACHE_LIFE_TIME);
            } catch (Exception ex) {
                // Any network, parse or cache-write failure returns null, which leaves the bar
                // empty.
                ex.printStackTrace();
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(AppSNData data) {
            apply(data);
            inited = data != null;
        }
    }
}
