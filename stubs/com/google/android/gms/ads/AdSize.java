// Plain stand-in for Google Play Services ads (not rebuilt here): the size of a banner.
package com.google.android.gms.ads;

public class AdSize
{
	/**
	 * Carries no size, unlike Play Services.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize()
	{
	}
}
