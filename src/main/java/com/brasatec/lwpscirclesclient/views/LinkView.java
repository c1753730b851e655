/*
 * Renders one Link as a row with an icon, a title and an optional description, and opens the
 * link's URL when tapped. CirclesView builds one of these per entry.
 */
package com.brasatec.lwpscirclesclient.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amaxsoftware.circles.dataobjects.Link;
import com.brasatec.lwpscirclesclient.R;

public class LinkView extends LinearLayout implements View.OnClickListener
{

    public LinkView(Context context, Link link) {
        super(context);
        setLink(link);
    }

    /**
     * Shows nothing until setLink is called.
     */
    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the row from scratch, so calling it again replaces the previous content. The link
     * must be non-null.
     */
    public void setLink(Link link) {
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_link, null);
        // Rows without a URL get no click listener, so onClick only ever sees a string tag.
        if (link.getLink() != null) {
            view.setTag(link.getLink());
            view.setOnClickListener(this);
        }
        WebImageView icon = (WebImageView)view.findViewById(R.id.viewLink_icon);
        icon.setSrc(link.getIcon());
        TextView title = (TextView)view.findViewById(R.id.viewLink_title);
        title.setText(link.getTitle());
        // A null description hides its text view instead of showing an empty line.
        if (link.getDescription() != null) {
            TextView description = (TextView) view.findViewById(R.id.viewLink_description);
            description.setText(link.getDescription());
        } else
            view.findViewById(R.id.viewLink_description).setVisibility(View.GONE);
        addView(view, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse((String) view.getTag())));
    }
}
