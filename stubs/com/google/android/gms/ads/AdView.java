// Plain stand-in for Google Play Services ads (not rebuilt here): the banner view. It is an empty
// view (no height when wrapped); loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	public AdView( Context context )
	{
		super( context );
	}

	/**
	 * Ignored here; Play Services stores it.
	 */
	public void setAdUnitId( String adUnitId )
	{
	}

	public void setAdSize( AdSize adSize )
	{
	}

	public void loadAd( AdRequest request )
	{
	}

	public void destroy()
	{
	}
}
