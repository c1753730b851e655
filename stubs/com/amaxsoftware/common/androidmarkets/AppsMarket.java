// Stand-in for the maker's common library (not served by any registry): tells which app store this
// build targets. This build targets Google Play.
package com.amaxsoftware.common.androidmarkets;

import android.content.Context;

import com.amaxsoftware.common.androidmarkets.markets.AMarket;
import com.amaxsoftware.common.androidmarkets.markets.GooglePlayMarket;

public class AppsMarket
{
	public static AMarket getCurrentMarket( Context context )
	{
		return new GooglePlayMarket( context );
	}
}
