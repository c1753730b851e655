// Stand-in for the maker's common library (not served by any registry): its application helpers,
// with the members the project calls.
package com.amaxsoftware.common.util;

import android.content.Context;

import com.amaxsoftware.common.R;

public class AppUtils
{
	/**
	 * True when this build is the paid edition: its package name is the one that the library's
	 * ProVersionPackage string names. This only tells which edition runs; it never grants a
	 * licence.
	 */
	public static boolean isProVersion( Context context )
	{
		return context.getPackageName().equals( context.getString( R.string.ProVersionPackage ) );
	}

	/**
	 * The label the system shows for this application.
	 */
	public static String getAppLabel( Context context )
	{
		return context.getPackageManager().getApplicationLabel( context.getApplicationInfo() ).toString();
	}
}
