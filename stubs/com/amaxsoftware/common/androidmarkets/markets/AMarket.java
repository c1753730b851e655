// Stand-in for the maker's common library (not served by any registry): an app store and this
// app's id in it.
package com.amaxsoftware.common.androidmarkets.markets;

import android.content.Context;

import com.amaxsoftware.common.androidmarkets.EMarketType;

public abstract class AMarket
{
	private final Context context;

	public AMarket( Context context )
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public abstract EMarketType getMarketType();

	public abstract String getAppId();
}
