// Stand-in for the maker's common library (not served by any registry): Google Play, where an app's
// id is its package name.
package com.amaxsoftware.common.androidmarkets.markets;

import android.content.Context;

import com.amaxsoftware.common.androidmarkets.EMarketType;

public class GooglePlayMarket extends AMarket
{
	public GooglePlayMarket( Context context )
	{
		super( context );
	}

	@Override
	public EMarketType getMarketType()
	{
		return EMarketType.GOOGLE_PLAY;
	}

	@Override
	public String getAppId()
	{
		return getContext().getPackageName();
	}
}
