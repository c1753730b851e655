/*
 * Implements the activity ads hooks with Google Mobile Ads. onCreate builds a smart banner and
 * places it in the activity's top banner container, then requests an interstitial that is shown as
 * soon as it finishes loading. Either ad is skipped when its unit id is null. onDestroy releases
 * only the banner, and onResume and onPause do nothing. The two protected request factories return
 * plain default requests, which a subclass may override.
 */
package com.brasatec.opengllivewallpaperengine.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.amaxsoftware.common.ads.IActivityAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.brasatec.opengllivewallpaperengine.R;

public class GPSAdsManager implements IActivityAdsManager {

	/**
	 * The banner ad view.
	 */
	protected AdView bannerAdView;
	/**
	 * The interstitial ad.
	 */
	protected PublisherInterstitialAd interstitialAd;

	protected boolean isTesting = false;

	protected String bannerAdId;

	protected String interstitialAdId;

	/**
	 * Leaves isTesting at its default of false.
	 */
	public GPSAdsManager(String bannerAdId, String interstitialAdId) {
		super();
		this.bannerAdId = bannerAdId;
		this.interstitialAdId = interstitialAdId;
	}

	public GPSAdsManager(String bannerAdId, String interstitialAdId,
			boolean isTesting) {
		super();
		this.bannerAdId = bannerAdId;
		this.interstitialAdId = interstitialAdId;
		this.isTesting = isTesting;
	}

	@Override
	public void onCreate(Activity activity, boolean firstTime) {
		// A null banner id skips the banner entirely, so bannerAdView stays null and onDestroy has
		// nothing to release.
		if (bannerAdId != null) {
			bannerAdView = new AdView(activity);
			bannerAdView.setAdUnitId(bannerAdId);
			bannerAdView.setAdSize(AdSize.SMART_BANNER);
			// The load starts before the view is attached. The activity's layout must provide a
			// ViewGroup with id lwpActivity_bannerTop, which the banner then fills across its
			// width.
			bannerAdView.loadAd(createBannerAdRequest());
			((ViewGroup) activity.findViewById(R.id.lwpActivity_bannerTop))
					.addView(bannerAdView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (interstitialAdId != null) {
			interstitialAd = new PublisherInterstitialAd(activity);
			interstitialAd.setAdUnitId(interstitialAdId);
			interstitialAd.loadAd(createInterstitialAdRequest());
			// The listener shows the interstitial the moment it loads, so it appears once per
			// onCreate without any separate trigger.
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}

			});
		}

	}

	/**
	 * Only the banner is destroyed here.
	 */
	@Override
	public void onDestroy(Activity activity) {
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	/**
	 * Builds a publisher request with no targeting or extras; the banner factory below does the
	 * same for a standard request.
	 */
	protected PublisherAdRequest createInterstitialAdRequest() {
		PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
		return adRequestBuilder.build();
	}

	protected AdRequest createBannerAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		return builder.build();
	}

}
