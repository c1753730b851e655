// Plain stand-in for Google Play's licensing library (the licence service is not rebuilt here):
// the policy that follows the licence server's answers.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	/**
	 * Ignores both arguments, so it stores nothing.
	 */
	public ServerManagedPolicy( Context context, AESObfuscator obfuscator )
	{
	}
}
