// Plain stand-in for Google Play's licensing library (the licence service is not rebuilt here):
// the licence check. The stand-in licence server always refuses: checkAccess calls dontAllow.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	/** The reason the licence server gives when the app is not licensed. */
	public static final int NOT_LICENSED = 0x0231;

	/**
	 * Ignores the policy and key; the key is never parsed.
	 */
	public LicenseChecker( Context context, ServerManagedPolicy policy, String encodedPublicKey )
	{
	}

	public synchronized void checkAccess( LicenseCheckerCallback callback )
	{
		callback.dontAllow( NOT_LICENSED );
	}

	public synchronized void onDestroy()
	{
	}
}
