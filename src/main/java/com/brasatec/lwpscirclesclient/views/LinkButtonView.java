/*
 * Shows a Link as a full-width button that opens its URL in a viewing activity when tapped.
 */
package com.brasatec.lwpscirclesclient.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amaxsoftware.circles.dataobjects.Link;

public class LinkButtonView extends Button implements View.OnClickListener {

    private Link link;

    public LinkButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LinkButtonView(Context context)
    {
        super(context);
        init();
    }

    public LinkButtonView(Context context, Link link)
    {
        super(context);
        init();
        setLink(link);
    }

    /**
     * Every constructor calls this, so the button is its own click listener and fills the parent's
     * width in a LinearLayout.
     */
    protected void init() {
        setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public Link getLink() {
        return link;
    }

    /**
     * The link must be non-null because its title is read at once.
     */
    public void setLink(Link link) {
        this.link = link;
        setText(link.getTitle());
    }

    @Override
    public void onClick(View v) {
        // A button with no link, or a link with no URL, does nothing on tap.
        if (getLink() != null && getLink().getLink() != null)
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getLink().getLink())));
    }
}
