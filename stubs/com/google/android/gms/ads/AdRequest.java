// Plain stand-in for Google Play Services ads (not rebuilt here): a banner ad request, which asks
// for nothing.
package com.google.android.gms.ads;

public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
