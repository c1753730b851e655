// Plain stand-in for Google Play Services ads (not rebuilt here): the ad event listener. The
// stand-in ads never load, so no method of it is ever called.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
