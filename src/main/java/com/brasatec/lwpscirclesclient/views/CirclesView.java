/*
 * Displays app links fetched from the circles web service, with a progress spinner while loading.
 * Attaching the view to a window starts a background task unless data has already been shown. The
 * task first tries the cached XML for this view's key; otherwise it requests fresh data and caches
 * it for one day. It hands the result to apply, which inflates the layout and fills the new,
 * recommended and custom sections plus the top and bottom button rows. Detaching cancels a running
 * task, and a failed load leaves the view ready to retry on the next attach.
 */
package com.brasatec.lwpscirclesclient.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amaxsoftware.circles.dataobjects.AppsCirclesData;
import com.amaxsoftware.circles.dataobjects.Link;
import com.brasatec.lwpscirclesclient.CirclesWebService;
import com.brasatec.lwpscirclesclient.R;

import java.util.List;

public class CirclesView extends LinearLayout implements View.OnClickListener
{
    private GetAppsCirclesDataTask task;
    /**
     * Set only when a load succeeds, so a failed or cancelled load is retried on the next attach.
     */
    private boolean inited = false;
    private static final String CACHE_KEY = "CirclesView";
    /**
     * 86,400,000 ms, one day. It is added to the current time to give the cache expiry.
     */
    private static final int CACHE_LIFE_TIME = 1000 * 60 * 60 * 24;
    /**
     * Static, so it applies to every CirclesView and controls both the cache read and the cache
     * write.
     */
    private static boolean useCache = true;
    /**
     * Sent to the server and also used to pick the cache entry. It stays null for the context-only
     * constructor unless setKey is called.
     */
    private String key;

    public static String ATTR_KEY = "key";

    public CirclesView(Context context) {
        super(context);
    }

    public CirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the "key" XML attribute with no namespace; the key is null when the attribute is
        // absent.
        setKey(attrs.getAttributeValue(null, ATTR_KEY));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The spinner added here stays until apply calls removeAllViews.
     */
    protected void init()
    {
        task = new GetAppsCirclesDataTask();
        task.execute();
        ProgressBar progress = new ProgressBar(getContext());
        addView(progress);
    }

    @Override
    public void onDetachedFromWindow() {
        // After cancel, AsyncTask skips onPostExecute, so a detached view is not rebuilt and
        // inited stays false.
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

    /**
     * Adds one full-width LinkView per link. The list must be non-null, which apply checks first;
     * an empty list leaves the section visible with no rows.
     */
    protected void insertLinks(View view, int linearLayoutId, List<Link> links) {
        LinearLayout linearLayout = (LinearLayout)
                    view.findViewById(linearLayoutId);
        for(Link link: links) {
                linearLayout.addView(new LinkView(getContext(), link),
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Hides the button for a null or empty URL; otherwise it stores the URL in the tag, where
     * onClick reads it.
     */
    protected void initMoreBtn(View view, int btnId, String link) {
        View moreBtn = view.findViewById(btnId);
        if (link == null || link.length() == 0)
            moreBtn.setVisibility(View.GONE);
        else {
            moreBtn.setTag(link);
            moreBtn.setOnClickListener(this);
        }
    }

    /**
     * Unlike insertLinks, this hides the row for an empty list as well as a null one.
     */
    protected void initButtons(View view, int viewGroupId, List<Link> links) {
        LinearLayout viewGroup =
                (LinearLayout)view.findViewById(viewGroupId);
        if (links == null || links.size() == 0)
            viewGroup.setVisibility(View.GONE);
        else {
            for (Link link: links) {
                LinkButtonView buttonView = new LinkButtonView(getContext(),
                        link);
                viewGroup.addView(buttonView);
            }
        }
    }

    /**
     * Clears the spinner or any earlier content first, so null data leaves the view empty. Each
     * section is hidden only when its list is null.
     */
    protected void apply(AppsCirclesData data) {
        removeAllViews();
        if (data != null) {
            LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_circles, null);

            if (data.getNewApps() == null)
                view.findViewById(
                        R.id.circles_newAppsLayout).setVisibility(View.GONE);
            else {
                insertLinks(view, R.id.circles_newApps, data.getNewApps());
                initMoreBtn(view, R.id.circles_newAppsMore,
                        data.getNewAppsLink());
            }

            if (data.getRecommendedApps() == null)
                view.findViewById(
                        R.id.circles_recommendedAppsLayout).setVisibility(
                        View.GONE);
            else {
                insertLinks(view, R.id.circles_recommendedApps,
                        data.getRecommendedApps());
                initMoreBtn(view, R.id.circles_recommendedAppsMore,
                        data.getRecommendedAppsLink());
            }

            if (data.getCustomApps() == null)
                view.findViewById(
                        R.id.circles_customAppsLayout).setVisibility(View.GONE);
            else {
                insertLinks(view, R.id.circles_customApps,
                        data.getCustomApps());
                initMoreBtn(view, R.id.circles_customAppsMore,
                        data.getCustomAppsLink());
                TextView textView = (TextView) view.findViewById(
                        R.id.circles_customAppsTitle);
                textView.setText(data.getCustomAppsTitle());
            }

            initButtons(view, R.id.circles_topButtonsLayout,
                    data.getTopLinks());
            initButtons(view, R.id.circles_bottomButtonsLayout,
                    data.getBottomLinks());

            addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the URL string stored by initMoreBtn. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work even when the context is not an Activity.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String)view.getTag()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(i);
    }

    private class GetAppsCirclesDataTask extends AsyncTask<Object, Object,
            AppsCirclesData> {
        @Override
        protected AppsCirclesData doInBackground(Object... args) {
            AppsCirclesData data = null;
            // A cached copy that reads and decodes without an exception is returned at once,
            // skipping the network; any exception here falls through to the server request.
            if (useCache)
                try {
                    // The entry name is "CirclesView." plus the key: key "main" gives
                    // "CirclesView.main", and a null key gives "CirclesView.null".
                    data = (AppsCirclesData) CirclesWebService.getXStream().
                            fromXML(
                                    CirclesWebService.getCacheProvider(
                                            getContext()).get(CACHE_KEY + "." +
                                    getKey(), null));
                    return data;
                } catch (Exception ex) {}
            try {
                CirclesWebService circlesWebService =
                        CirclesWebService.getCirclesWebService(
                            getContext());
                data = circlesWebService.getAppsCirclesData(getKey());
                // The expiry is stored as an absolute time, now plus one day.
                if (useCache)
                    CirclesWebService.getCacheProvider(getContext()).set(CACHE_KEY + "." +
                            getKey(), CirclesWebService.getXStream().toXML(data),
                            System.currentTimeMillis() + CACHE_LIFE_TIME);
            } catch (Exception ex) {
                // Any network, parse or cache-write failure yields null, which apply shows as an
                // empty view.
                ex.printStackTrace();
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(AppsCirclesData data) {
            apply(data);
            inited = data != null;
        }
    }
}
