/*
 * Starts a CirclesFeedServer with fixed replies for both methods, shows the example layout in a
 * Robolectric activity, waits until both views have loaded and prints what each one shows. Icons
 * point at drawable files on disk, so image loading reads local files. Background work only
 * reaches the views when the main looper is idled, which is why every wait idles it. The server is
 * stopped in a finally block so its port is freed even when a step fails.
 */
package com.brasatec.lwpscirclesclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amaxsoftware.circles.feed.CirclesFeedServer;
import com.brasatec.lwpscirclesclient.views.LinkButtonView;
import com.brasatec.lwpscirclesclient.views.WebImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, outside the default test run (README, "Cross-promotion views example"): the layout
 * example_cross_promotion (a CirclesView with key "example" and a SocialNetworksBarView) under
 * Robolectric, against the circles feed stand-in, and what the two views show.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesExample {

    /**
     * The relative path is resolved against the working directory, so the URI only points at the
     * icon when the run starts in the module directory.
     */
    static String icon(String name) {
        return new File("src/main/res/drawable/sn_icon_" + name + ".png").toURI().toString();
    }

    @Test
    public void showTheViews() throws Exception {
        CirclesFeedServer feed = new CirclesFeedServer();
        // Entries with and without an icon or a description, plus a custom app that has only a
        // title, show how each view handles missing fields.
        feed.setReply(CirclesFeedServer.METHOD_CIRCLES_DATA, "<AppsCirclesData>"
                + "<topLinks><Link><title>Rate this wallpaper</title><link>market://details?id=example.wallpaper</link></Link></topLinks>"
                + "<newApps><Link><title>Autumn Leaves</title><link>market://details?id=example.leaves</link>"
                + "<icon>" + icon("market") + "</icon><description>Leaves falling on a pond</description></Link>"
                + "<Link><title>Night Sky</title><link>market://details?id=example.sky</link><icon>" + icon("web") + "</icon></Link></newApps>"
                + "<newAppsLink>market://search?q=pub:Example</newAppsLink>"
                + "<recommendedApps><Link><title>Sea Shore</title><link>market://details?id=example.sea</link>"
                + "<description>Waves and gulls</description></Link></recommendedApps>"
                + "<customAppsTitle>From our friends</customAppsTitle><customApps><Link><title>Garden</title></Link></customApps>"
                + "</AppsCirclesData>");
        feed.setReply(CirclesFeedServer.METHOD_SN_DATA, "<AppSNData><display>true</display>"
                + "<facebookLink>https://facebook.example/page</facebookLink><twitterChanel>https://twitter.example/chan</twitterChanel>"
                + "<youtubeChanel>https://youtube.example/chan</youtubeChanel><webLink>https://example.org/</webLink></AppSNData>");
        // Started before the layout is set, since the views send their requests once they are
        // attached.
        feed.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setContentView(com.evrobex.rainyflowers.R.layout.example_cross_promotion);
            ViewGroup circles = activity.findViewById(com.evrobex.rainyflowers.R.id.example_circles);
            ViewGroup bar = activity.findViewById(com.evrobex.rainyflowers.R.id.example_snBar);
            // Polls at most 1000 times, 10 ms apart, so the wait ends after about 10 s even if a
            // view never leaves the loading state.
            for (int i = 0; i < 1000 && (loading(circles) || loading(bar)); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(300); // the icons
            shadowOf(Looper.getMainLooper()).idle();

            // getRequests gives the parameters recorded for each call of that method.
            System.out.println("Feed stand-in at " + feed.getUrl() + ", asked: "
                    + feed.getRequests(CirclesFeedServer.METHOD_CIRCLES_DATA) + " "
                    + feed.getRequests(CirclesFeedServer.METHOD_SN_DATA));
            System.out.println("CirclesView (key \"example\") shows:");
            print(circles, "  ");
            System.out.println("SocialNetworksBarView shows:");
            print(bar, "  ");
        } finally {
            feed.stop();
        }
    }

    static boolean loading(ViewGroup view) {
        // A view with no children also counts as loading, so a view left empty by a failed load
        // keeps the loop above running to its limit.
        return view.getChildCount() == 0 || view.getChildAt(0) instanceof ProgressBar;
    }

    /** Prints the visible texts, icons, buttons and the addresses that clicks open. */
    static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree, so GONE sections print
        // nothing.
        if (view.getVisibility() != View.VISIBLE)
            return;
        Object tag = view.getTag();
        // Only a String tag on a view that also has a click listener counts as a target; a row
        // tagged with a link then prints " -> " followed by that link.
        String target = tag instanceof String && view.hasOnClickListeners() ? " -> " + tag : "";
        // LinkButtonView is tested before TextView so that its own link, not a tag, is printed.
        if (view instanceof LinkButtonView)
            System.out.println(indent + "[" + ((TextView) view).getText() + "] -> " + ((LinkButtonView) view).getLink().getLink());
        else if (view instanceof TextView)
            System.out.println(indent + (view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()) + target);
        else if (view instanceof ImageButton)
            System.out.println(indent + "[" + view.getContentDescription() + " icon]" + target);
        else if (view instanceof WebImageView)
            System.out.println(indent + (((WebImageView) view).getSrc() == null ? "no icon"
                    : "icon " + (((WebImageView) view).getDrawable() != null ? "loaded from " : "not loaded from ")
                    + ((WebImageView) view).getSrc()));
        else if (target.length() > 0)
            System.out.println(indent + "row" + target + ":");
        // Children are indented two more spaces only under a row that has a target.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + (target.length() > 0 ? "  " : ""));
    }
}
