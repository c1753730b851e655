/*
 * Availability levels for settings items; SettingsManager.init passes ALL to every top-level item.
 */
package com.brasatec.opengllivewallpaperengine.settings;

public enum ESettingAvailability {
	PARENT,
	ALL,
	PRO
}
