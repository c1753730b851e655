/*
 * Tests CirclesView and SocialNetworksBarView end to end. setUp starts the CirclesFeedServer,
 * builds a Robolectric activity and clears the web service cache. Each test then sets replies,
 * attaches views and waits with await, and checks the view tree, the intents that clicks start and
 * the requests the server recorded. Background loads only land in the views when the main looper
 * is idled, so await and the icon wait idle it in a loop.
 */
package com.brasatec.lwpscirclesclient.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amaxsoftware.circles.feed.CirclesFeedServer;
import com.brasatec.lwpscirclesclient.CirclesWebService;
import com.brasatec.lwpscirclesclient.R;

import java.io.File;
import java.net.BindException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * CirclesView and SocialNetworksBarView against the feed stand-in on the port that
 * LWPCirclesWSUrl names.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesViewsTest {

    /**
     * File URI of a drawable on disk, resolved against the working directory and used as an icon
     * address.
     */
    static final String ICON = new File("src/main/res/drawable/sn_icon_web.png").toURI().toString();
    /**
     * Rain has every field and Snow has only a title; there is no recommendedApps element and
     * customApps is empty, which the first test checks as hidden sections.
     */
    static final String CIRCLES = "<AppsCirclesData><newApps>"
            + "<Link><title>Rain</title><link>market://rain</link><icon>" + ICON + "</icon><description>Drops</description></Link>"
            + "<Link><title>Snow</title></Link></newApps><newAppsLink>http://more/new</newAppsLink>"
            + "<customAppsTitle>Ours</customAppsTitle><customApps/>"
            + "<topLinks><Link><title>Top</title><link>http://top</link></Link></topLinks></AppsCirclesData>";

    private CirclesFeedServer feed;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        feed = new CirclesFeedServer();
        // The port is the one LWPCirclesWSUrl names: wait while another run on this machine holds it.
        for (int i = 0; ; i++)
            try {
                feed.start();
                break;
            } catch (BindException ex) {
                // With 600 as the limit, start is tried up to 601 times, 100 ms apart, for about a
                // minute before the BindException is rethrown.
                if (i == 600)
                    throw ex;
                Thread.sleep(100);
            }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the cache keeps a reply cached by an earlier test from skipping a request that
        // the request counts expect.
        CirclesWebService.getCacheProvider(activity).clear();
    }

    @After
    public void tearDown() {
        // Frees the fixed port for the next test and for other runs.
        feed.stop();
    }

    /** Idles the main looper until the view's load has ended (its spinner is gone). */
    static void await(ViewGroup view) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling before the check lets a load that has already finished return at once; an
            // empty view also counts as finished.
            if (view.getChildCount() == 0 || !(view.getChildAt(0) instanceof ProgressBar))
                return;
            Thread.sleep(10);
        }
        // Reached after 1000 rounds, about 10 s of sleeping.
        throw new AssertionError("still loading");
    }

    String clickOpens(View view) {
        view.performClick();
        // Each call consumes one recorded start, so clicks and reads must pair one to one.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void layoutShowsTheListsAndButtonsOfTheReplies() throws Exception {
        feed.setReply(CirclesFeedServer.METHOD_CIRCLES_DATA, CIRCLES);
        feed.setReply(CirclesFeedServer.METHOD_SN_DATA, "<AppSNData><display>true</display>"
                + "<facebookLink>http://fb/link</facebookLink><facebookChanel>http://fb/chan</facebookChanel>"
                + "<vkChanel>http://vk/chan</vkChanel><marketLink>market://details</marketLink></AppSNData>");
        activity.setContentView(com.evrobex.rainyflowers.R.layout.example_cross_promotion);
        CirclesView circles = activity.findViewById(com.evrobex.rainyflowers.R.id.example_circles);
        SocialNetworksBarView bar = activity.findViewById(com.evrobex.rainyflowers.R.id.example_snBar);
        await(circles);
        await(bar);

        Map<String, String> request = feed.getRequests(CirclesFeedServer.METHOD_CIRCLES_DATA).get(0);
        // The key comes from the example layout, and app-id from the activity's package name.
        assertEquals("example", request.get("key"));
        assertEquals("GOOGLE_PLAY", request.get("market"));
        assertEquals(activity.getPackageName(), request.get("app-id"));

        LinearLayout newApps = circles.findViewById(R.id.circles_newApps);
        assertEquals(2, newApps.getChildCount());
        LinkView rain = (LinkView) newApps.getChildAt(0);
        assertEquals("Rain", ((TextView) rain.findViewById(R.id.viewLink_title)).getText().toString());
        assertEquals("Drops", ((TextView) rain.findViewById(R.id.viewLink_description)).getText().toString());
        // Snow has no description, so its description view is gone.
        assertEquals(View.GONE, newApps.getChildAt(1).findViewById(R.id.viewLink_description).getVisibility());
        // The LinkView's first child carries the click that opens the app link.
        assertEquals("market://rain", clickOpens(rain.getChildAt(0)));
        assertEquals("http://more/new", clickOpens(circles.findViewById(R.id.circles_newAppsMore)));
        // With no recommendedApps in the reply, the whole section is hidden.
        assertEquals(View.GONE, circles.findViewById(R.id.circles_recommendedAppsLayout).getVisibility());
        assertEquals("Ours", ((TextView) circles.findViewById(R.id.circles_customAppsTitle)).getText().toString());
        assertEquals(0, ((ViewGroup) circles.findViewById(R.id.circles_customApps)).getChildCount());
        // With customApps empty, neither rows nor its more button are shown.
        assertEquals(View.GONE, circles.findViewById(R.id.circles_customAppsMore).getVisibility());
        LinearLayout top = circles.findViewById(R.id.circles_topButtonsLayout);
        assertEquals("Top", ((LinkButtonView) top.getChildAt(0)).getText().toString());
        assertEquals("http://top", clickOpens(top.getChildAt(0)));
        assertEquals(View.GONE, circles.findViewById(R.id.circles_bottomButtonsLayout).getVisibility());

        WebImageView icon = rain.findViewById(R.id.viewLink_icon);
        // The icon loads asynchronously from its file URI; this waits up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());

        int[] shown = { R.id.snBar_facebook, R.id.snBar_vkontakte, R.id.snBar_market };
        int[] hidden = { R.id.snBar_twitter, R.id.snBar_youtube, R.id.snBar_gplus, R.id.snBar_web };
        // Only snBar_facebook, snBar_vkontakte and snBar_market have addresses in the reply, so
        // only those three buttons show.
        for (int id : shown)
            assertEquals(View.VISIBLE, bar.findViewById(id).getVisibility());
        for (int id : hidden)
            assertEquals(View.GONE, bar.findViewById(id).getVisibility());
        // With both facebookLink and facebookChanel given, this button opens facebookLink; the
        // next one opens vkChanel, its only address.
        assertEquals("http://fb/link", clickOpens(bar.findViewById(R.id.snBar_facebook)));
        assertEquals("http://vk/chan", clickOpens(bar.findViewById(R.id.snBar_vkontakte)));
    }

    @Test
    public void secondViewWithTheSameKeyReadsTheCache() throws Exception {
        feed.setReply(CirclesFeedServer.METHOD_CIRCLES_DATA, CIRCLES);
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        for (int i = 0; i < 2; i++) {
            CirclesView view = new CirclesView(activity);
            view.setKey("cached");
            root.addView(view);
            await(view);
            assertEquals(2, ((ViewGroup) view.findViewById(R.id.circles_newApps)).getChildCount());
        }
        // One request for two loads shows that the second view was served from the cache.
        assertEquals(1, feed.getRequests(CirclesFeedServer.METHOD_CIRCLES_DATA).size());
    }

    @Test
    public void serverErrorLeavesTheViewEmptyAndTheNextAttachRetries() throws Exception {
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        CirclesView view = new CirclesView(activity);
        // No circles reply is set, so this first load fails and leaves the view empty.
        view.setKey("failing");
        root.addView(view);
        await(view);
        assertEquals(0, view.getChildCount());

        feed.setReply(CirclesFeedServer.METHOD_CIRCLES_DATA, CIRCLES);
        // Removing and re-adding the view attaches it again, which starts a new load.
        root.removeView(view);
        root.addView(view);
        await(view);
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.circles_newApps)).getChildCount());
        // Two requests show that the failed load was not cached and that the reattach asked the
        // server again.
        assertEquals(2, feed.getRequests(CirclesFeedServer.METHOD_CIRCLES_DATA).size());
    }
}
