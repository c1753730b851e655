// Stand-in for the maker's common library (not served by any registry): the hook through which an
// activity drives its ads, with the members the project calls.
package com.amaxsoftware.common.ads;

import android.app.Activity;

public interface IActivityAdsManager
{
	public void onCreate( Activity activity, boolean firstTime );

	public void onDestroy( Activity activity );

	public void onResume( Activity activity );

	public void onPause( Activity activity );
}
