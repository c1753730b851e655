// Stand-in for the maker's common library (not served by any registry): its application helpers,
// with the members the project calls.
package com.amaxsoftware.common.util;

import android.content.Context;

public class AppUtils
{
	/**
	 * Name of the library's string resource that holds the package name of the paid edition.
	 */
	public static final String RES_PRO_VERSION_PACKAGE = "ProVersionPackage";

	/**
	 * True when this build is the paid edition: its package name is the one that the
	 * ProVersionPackage string names. Without that string nothing is the paid edition. This only
	 * tells which edition runs; it never grants a licence.
	 */
	public static boolean isProVersion( Context context )
	{
		int id = context.getResources().getIdentifier( RES_PRO_VERSION_PACKAGE, "string", context.getPackageName() );
		if( id == 0 )
			return false;
		return context.getPackageName().equals( context.getString( id ) );
	}

	/**
	 * The label the system shows for this application.
	 */
	public static String getAppLabel( Context context )
	{
		return context.getPackageManager().getApplicationLabel( context.getApplicationInfo() ).toString();
	}
}
