/*
 * Runs a one-shot Google Play license check for the pro build, with all state held in static
 * fields. checkIfNeeded initialises the checker on its first call. It then starts checkAccess only
 * when the app is pro, no check is in flight, no check has passed yet and more than
 * MIN_CHECK_PERIOD milliseconds have passed since the last callback. Every callback outcome clears
 * the in-flight flag and stamps the time. allow marks the license as checked so later calls do
 * nothing, while dontAllow notifies the registered listeners and opens LWPLicenseErrorActivity.
 */
package com.brasatec.opengllivewallpaperengine.licensechecker;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.amaxsoftware.common.util.AppUtils;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.brasatec.opengllivewallpaperengine.R;

import java.util.ArrayList;
import java.util.List;

public class LWPLicenseChecker {
	
	protected static String tag(){
		return "LicenseChecker";
	}
	
	protected static void log(String text){
		Log.i(tag(), text);
	}

	// Generate 20 random bytes, and
	// put them here.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Stays null when the app is not pro or the public key string is empty, and in those cases
	 * checkIfNeeded never starts a check.
	 */
	private static LicenseChecker licenseChecker;

	// The time that must elapse between checks of the policy server.
	private static final long MIN_CHECK_PERIOD = 100000;

	/**
	 * Zero until the first callback, so the first eligible call passes the period test.
	 */
	private static long lastCheckTime;

	/**
	 * Captured when a check starts and used by onDontAllow to launch the error activity.
	 * FLAG_ACTIVITY_NEW_TASK is needed there because this may be a non-activity context.
	 */
	private static Context context;

	private static boolean isChecking = false;

	private static boolean isChecked = false;

	private static boolean isProVersion = false;

	private static boolean inited = false;

	/**
	 * Example: a call 60 seconds after a denied or errored check does nothing, since 60000 is not
	 * above 100000; a call 101 seconds after starts a new check.
	 */
	public static void checkIfNeeded(Context context) {
		log("checkIfNeeded");
		// init runs only once, with the context of the first call. Later contexts only replace the
		// stored one when a check actually starts.
		if (!inited) {
			init(context);
			inited = true;
		}
		if (!isChecked) {
			if (isProVersion && !isChecking) {
				if (System.currentTimeMillis() - lastCheckTime > MIN_CHECK_PERIOD) {
					if (licenseChecker != null) {
						log("Start Check Access");
						LWPLicenseChecker.context = context;
						isChecking = true;
						licenseChecker.checkAccess(licenseCheckerCallback);
					}
				}
			}
		}
	}

	/**
	 * Only acts while a check is pending; clearing the flag lets a later checkIfNeeded start
	 * again.
	 */
	public static void onDestroy() {
		if (isChecking) {
			isChecking = false;
			licenseChecker.onDestroy();
		}
	}

	private static void init(Context context) {
		log("init");
		
		// Non-pro apps never build a LicenseChecker, so the rest of init is skipped.
		isProVersion = AppUtils.isProVersion(context);

		if (isProVersion) {
			log("init: isProVersion");
			// Try to use more data here.
			// ANDROID_ID is a single point of attack.
			String deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			String PublicLicenseKey = context
					.getString(R.string.ProVersionPublicKey);
			// Construct the LicenseChecker with a Policy.

			if (PublicLicenseKey == null || PublicLicenseKey.length() == 0) {
				log("--> PublicLicenseKey==NULL");
				
			} else {
				licenseChecker = new LicenseChecker(context,
						new ServerManagedPolicy(context, new AESObfuscator(SALT,
								context.getPackageName(), deviceId)),
						PublicLicenseKey);
			}

		}

	}

	/**
	 * Listeners run in registration order, before the error activity is started.
	 */
	private static void onDontAllow(int reason) {
		log("onDontAllow: " + reason);

		for (LWPLicenseCheckerDontAllowEvenetListener listener : dontAllowListeners) {
			listener.dontAllow(reason);
		}

		Intent i = new Intent(context, LWPLicenseErrorActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Shared by all three callback outcomes, so a finished check of any result reopens the gate in
	 * checkIfNeeded once MIN_CHECK_PERIOD has passed.
	 */
	private static void onLicenseCheckerCallback() {
		lastCheckTime = System.currentTimeMillis();
		isChecking = false;
	}

	/**
	 * Returned directly by getDontAllowListeners, so callers register by adding to this list.
	 */
	private static List<LWPLicenseCheckerDontAllowEvenetListener> dontAllowListeners = new ArrayList<LWPLicenseCheckerDontAllowEvenetListener>();

	public static interface LWPLicenseCheckerDontAllowEvenetListener {
		public void dontAllow(int reason);
	}

	/**
	 * applicationError leaves isChecked false and shows nothing, so the check is retried on a
	 * later call once the period has passed.
	 */
	private static LicenseCheckerCallback licenseCheckerCallback = new LicenseCheckerCallback() {

		public void allow(int reason) {
			Log.i("LicenseCheckerCallback", "allow: " + reason);
			onLicenseCheckerCallback();
			isChecked = true;
		}

		public void dontAllow(int reason) {
			Log.i("LicenseCheckerCallback", "dontAllow: " + reason);
			onLicenseCheckerCallback();
			onDontAllow(reason);
		}

		public void applicationError(int errorCode) {
			Log.i("LicenseCheckerCallback", "applicationError: " + errorCode);
			onLicenseCheckerCallback();
		}
	};

	public static boolean isChecking() {
		return isChecking;
	}

	public static boolean isChecked() {
		return isChecked;
	}

	public static boolean isProVersion() {
		return isProVersion;
	}

	public static long getLastCheckTime() {
		return lastCheckTime;
	}

	public static List<LWPLicenseCheckerDontAllowEvenetListener> getDontAllowListeners() {
		return dontAllowListeners;
	}

}
