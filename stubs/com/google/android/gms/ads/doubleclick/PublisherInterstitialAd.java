// Plain stand-in for Google Play Services ads (not rebuilt here): the full-screen ad. loadAd loads
// nothing, so the listener is never called and show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd
{
	public PublisherInterstitialAd( Context context )
	{
	}

	public void setAdUnitId( String adUnitId )
	{
	}

	public void loadAd( PublisherAdRequest request )
	{
	}

	/**
	 * The listener is discarded, not stored.
	 */
	public void setAdListener( AdListener listener )
	{
	}

	public void show()
	{
	}
}
