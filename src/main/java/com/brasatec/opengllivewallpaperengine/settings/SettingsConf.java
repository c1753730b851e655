/*
 * XStream-mapped root holding the SPName string and the top-level SettingsItem list read from the
 * Settings element.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("SettingsConf")
public class SettingsConf {
	@XStreamAlias("SPName")
	public String spName;
	@XStreamAlias("Settings")
	public List<SettingsItem> settingsItems;
}
