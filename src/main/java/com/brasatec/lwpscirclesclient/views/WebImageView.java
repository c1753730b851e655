package com.brasatec.lwpscirclesclient.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageView showing the picture at an address; the picture is loaded off the UI thread.
 */
public class WebImageView extends ImageView {

    private String src;
    private LoadImageTask task;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSrc() {
        return src;
    }

    /**
     * Starts loading the picture at url, replacing a load still running. Until it arrives the
     * view shows what it showed; a null url or a failed load leaves it so.
     */
    public void setSrc(String url) {
        // cancel(true) interrupts the loading thread. A cancelled task does not get onPostExecute.
        if (task != null)
            task.cancel(true);
        task = null;
        src = url;
        if (url != null) {
            task = new LoadImageTask(url);
            // Runs on the thread pool, so loads of several views go in parallel instead of
            // queueing on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class LoadImageTask extends AsyncTask<Object, Object, Bitmap> {
        private final String url;

        LoadImageTask(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Object... args) {
            try {
                InputStream in = new URL(url).openStream();
                try {
                    // decodeStream gives null for data it cannot decode, which counts the same as
                    // a failed load.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A result whose url is no longer src belongs to a replaced request and is dropped.
            if (bitmap != null && url.equals(src))
                setImageBitmap(bitmap);
        }
    }
}
