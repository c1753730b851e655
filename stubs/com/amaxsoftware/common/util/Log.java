// Stand-in for the maker's common library (not served by any registry): its logging helper,
// with the one member the project calls. Forwards to android.util.Log.
package com.amaxsoftware.common.util;

public class Log
{
	public static void i( String tag, String msg )
	{
		android.util.Log.i( tag, msg );
	}
}
