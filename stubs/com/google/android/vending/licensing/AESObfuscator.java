// Plain stand-in for Google Play's licensing library (the licence service is not rebuilt here):
// the obfuscator a policy stores its data with. The refusing stand-in stores nothing.
package com.google.android.vending.licensing;

public class AESObfuscator
{
	/**
	 * Ignores all three arguments.
	 */
	public AESObfuscator( byte[] salt, String applicationId, String deviceId )
	{
	}
}
