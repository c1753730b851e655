/*
 * Holds the top-level settings items and fans operations out to them. init passes ALL as the
 * parent availability to each root, display draws items into a given or stored view group, and
 * apply pushes values into an OGEContext. restoreDefaults resets each root, and through it its
 * children, then asks the wallpaper to update. setSettings rebuilds a key index over the whole
 * tree for lookup by key. The language is picked once in the constructor from the default locale,
 * and values go through a provider that callers set separately.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivarix.oge.OGEContext;
import com.brasatec.opengllivewallpaperengine.EWorkType;
import com.brasatec.opengllivewallpaperengine.OGEWallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettingsManager {

	private List<SettingsItem> settings = new ArrayList<SettingsItem>();
	private ViewGroup displayRoot;
	private Context context;
	private ISettingsProvider provider;
	/**
	 * Starts as PRO until setWorkType changes it.
	 */
	private EWorkType workType = EWorkType.PRO;
	private ELanguage language = ELanguage.DEF;
	public static enum ELanguage {
		DEF,
		RU,
		PL,
		DE
	}

	private View.OnClickListener defaultOnLockedFeatureClickListener = new LockedFeatureOnClickListener();

	/**
	 * Maps each non-null key to one item; a later item with the same key replaces the earlier one.
	 */
	private HashMap<String, SettingsItem> settingsByKey = new HashMap<String, SettingsItem>();

	/**
	 * Example: a German default locale reports "de" and selects DE, while any language other than
	 * ru, pl or de keeps DEF. The checks are separate ifs, but at most one can match.
	 */
	public SettingsManager(Context context) {
		this.context = context;
		String lang = Locale.getDefault().getLanguage();
		if (lang.equalsIgnoreCase("ru")) {
			language = ELanguage.RU;
		}
		if (lang.equalsIgnoreCase("pl")) {
			language = ELanguage.PL;
		}
		if (lang.equalsIgnoreCase("de")) {
			language = ELanguage.DE;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<SettingsItem> getSettings() {
		return settings;
	}

	/**
	 * The list is kept as given, so items added to it later are not indexed until setSettings is
	 * called again.
	 */
	public void setSettings(List<SettingsItem> settings) {
		this.settings = settings;
		getSettingsByKey().clear();
		updateSettingsByKey(settings);
	}

	/**
	 * Walks depth-first in list order, indexing each item with a non-null key and recursing into
	 * non-empty child lists. With duplicate keys the last one visited wins. Example: root A with
	 * child B keyed "x" and a later root C keyed "x" leaves C under "x".
	 */
	protected void updateSettingsByKey(List<SettingsItem> items) {
		for (SettingsItem item : items) {
			if (item.getKey() != null) {
				getSettingsByKey().put(item.getKey(), item);
			}

			if (item.getChilds() != null && item.getChilds().size() > 0) {
				updateSettingsByKey(item.getChilds());
			}
		}
	}

	public ISettingsProvider getProvider() {
		return provider;
	}

	public void setProvider(ISettingsProvider provider) {
		this.provider = provider;
	}

	public void display(ViewGroup view) {
		if (getSettings() != null) {
			for (SettingsItem item : getSettings()) {
				item.display(view);
			}
		}
	}

	/**
	 * Uses the stored displayRoot and does nothing while it is null.
	 */
	public void display() {
		if (getSettings() != null && displayRoot != null) {
			for (SettingsItem item : getSettings()) {
				item.display(displayRoot);
			}
		}
	}

	/**
	 * ALL is only the roots' parent availability; children get theirs from their own parent.
	 */
	public void init() {
		if (getSettings() != null) {
			for (SettingsItem item : getSettings()) {
				item.init(this, ESettingAvailability.ALL);
			}
		}
	}

	public void restoreDefaults() {
		if (getSettings() != null) {
			for (SettingsItem item : getSettings()) {
				item.restoreDefaults();
			}
		}
		// Runs even when the list is null, so the wallpaper is asked to update regardless.
		requestUpdate();
	}

	public void setWorkType(EWorkType workType) {
		this.workType = workType;
	}

	public EWorkType getWorkType() {
		return workType;
	}

	public void requestUpdate() {
		OGEWallpaper.requestUpdate();
	}

	public void apply(OGEContext context) {
		if (getSettings() != null) {
			for (SettingsItem item : getSettings()) {
				item.apply(context);
			}
		}
	}

	public ELanguage getLanguage() {
		return language;
	}

	public void setLanguage(ELanguage language) {
		this.language = language;
	}

	public View.OnClickListener getDefaultOnLockedFeatureClickListener() {
		return defaultOnLockedFeatureClickListener;
	}

	public void setDefaultOnLockedFeatureClickListener(
			View.OnClickListener defaultOnLockedFeatureListener) {
		this.defaultOnLockedFeatureClickListener = defaultOnLockedFeatureListener;
	}

	public HashMap<String, SettingsItem> getSettingsByKey() {
		return settingsByKey;
	}

	/**
	 * Returns null for a key that no indexed item has, including before setSettings has been
	 * called.
	 */
	public SettingsItem getSettingsItemByKey(String key) {
		return getSettingsByKey().get(key);
	}
}
