// Stand-in for the maker's common library (not served by any registry): the ads manager that shows
// no ads.
package com.amaxsoftware.common.ads;

import android.app.Activity;

public class ActivityAdsManagerEmpty implements IActivityAdsManager
{
	@Override
	public void onCreate( Activity activity, boolean firstTime )
	{
	}

	@Override
	public void onDestroy( Activity activity )
	{
	}

	@Override
	public void onResume( Activity activity )
	{
	}

	@Override
	public void onPause( Activity activity )
	{
	}
}
