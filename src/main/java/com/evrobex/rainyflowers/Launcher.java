/*
 * Launcher activity that opens the Settings screen and always displays ads through a GPSAdsManager
 * given two ad unit ids.
 */
package com.evrobex.rainyflowers;

import com.amaxsoftware.common.ads.IActivityAdsManager;
import com.brasatec.opengllivewallpaperengine.LauncherActivity;
import com.brasatec.opengllivewallpaperengine.ads.GPSAdsManager;

public class Launcher extends LauncherActivity
{
	@Override
	public Class<?> getSettingsActivityClass()
	{
		return Settings.class;
	}

	/**
	 * A new manager is built on each call, with the same two ids that Settings uses.
	 */
	protected IActivityAdsManager createAdsManager()
	{
		return new GPSAdsManager( "ca-app-pub-0000000000000000/0000000000", "ca-app-pub-0000000000000000/1111111111" );
	}

	@Override
	protected boolean displayAds()
	{
		return true;
	}
	
}
