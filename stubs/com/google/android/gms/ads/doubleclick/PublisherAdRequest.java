// Plain stand-in for Google Play Services ads (not rebuilt here): an interstitial ad request,
// which asks for nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest
{
	private PublisherAdRequest()
	{
	}

	public static class Builder
	{
		public PublisherAdRequest build()
		{
			return new PublisherAdRequest();
		}
	}
}
