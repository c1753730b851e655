/*
 * Launcher screen of a wallpaper app. onCreate lays it out, runs the license check and makes the
 * ads manager, and each lifecycle step reaches that manager only while displayAds is true. The
 * settings button starts whichever activity class the subclass returns.
 */
package com.brasatec.opengllivewallpaperengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amaxsoftware.common.ads.ActivityAdsManagerEmpty;
import com.amaxsoftware.common.ads.IActivityAdsManager;
import com.amaxsoftware.common.util.AppUtils;
import com.brasatec.opengllivewallpaperengine.licensechecker.LWPLicenseChecker;

/**
 * Entry activity of a wallpaper app: shows the ads banner slot and opens the settings activity
 * that the subclass names. It runs its ads manager as SettingsActivity does.
 */
public abstract class LauncherActivity extends Activity {

	public abstract Class<?> getSettingsActivityClass();

	protected IActivityAdsManager adsManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lwp_launcher);
		LWPLicenseChecker.checkIfNeeded(this);

		adsManager = createAdsManager();
		if (displayAds()) {
			// True only on a fresh start, not when the activity is re-created from saved state.
			getAdsManager().onCreate(this, savedInstanceState == null);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.lwpLauncher_settingsBtn) {
			startActivity(new Intent(this, getSettingsActivityClass()));
		}
	}

	/**
	 * Called in onCreate before any lifecycle call reaches the manager; subclasses override it to
	 * supply their own.
	 */
	protected IActivityAdsManager createAdsManager() {
		return new ActivityAdsManagerEmpty();
	}

	protected IActivityAdsManager getAdsManager() {
		return adsManager;
	}

	protected boolean displayAds() {
		return !AppUtils.isProVersion(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the check made in onCreate.
		LWPLicenseChecker.onDestroy();
		if (displayAds()) {
			getAdsManager().onDestroy(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (displayAds()) {
			getAdsManager().onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (displayAds()) {
			getAdsManager().onPause(this);
		}
	}
}
