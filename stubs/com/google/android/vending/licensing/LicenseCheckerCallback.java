// Plain stand-in for Google Play's licensing library (the licence service is not rebuilt here):
// the callback of a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	public void allow( int reason );

	public void dontAllow( int reason );

	public void applicationError( int errorCode );
}
