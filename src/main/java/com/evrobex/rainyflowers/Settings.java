/*
 * Settings screen backed by the same cached manager that Renderer.update applies, fetched with the
 * application context; ads are always shown, through a GPSAdsManager built with two ad unit ids.
 */
package com.evrobex.rainyflowers;

import com.amaxsoftware.common.ads.IActivityAdsManager;
import com.brasatec.opengllivewallpaperengine.ads.GPSAdsManager;
import com.brasatec.opengllivewallpaperengine.settings.SettingsActivity;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;

public class Settings extends SettingsActivity 
{
	@Override
	public SettingsManager getSettingsManager() 
	{
		return API.getSettings(this.getApplicationContext());
	}

	protected IActivityAdsManager createAdsManager()
	{
		return new GPSAdsManager("ca-app-pub-0000000000000000/0000000000", "ca-app-pub-0000000000000000/1111111111");
	}

	protected boolean displayAds()
	{
		return true;
	}
}
