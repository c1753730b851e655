/*
 * Settings storage over one private SharedPreferences file. Each put commits its key synchronously
 * before returning. A string array is written as JSON array text through the string put, so get on
 * that key returns the text and getStrings parses it back.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores the settings in the SharedPreferences named by the settings file. A string array is kept
 * as a JSON array, so its order survives.
 */
public class SPSettingsProvider implements ISettingsProvider {

	private SharedPreferences preferences;

	public SPSettingsProvider(Context context, String spName) {
		preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	@Override
	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	@Override
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	@Override
	public void put(String key, float value) {
		// commit writes before returning, so the value is stored even if the process ends right
		// after.
		preferences.edit().putFloat(key, value).commit();
	}

	@Override
	public void put(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	@Override
	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	@Override
	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	@Override
	public void put(String key, String[] value) {
		// Order is kept: e.g. {"a", "b"} is stored as ["a","b"].
		JSONArray array = new JSONArray();
		for (String s : value) {
			array.put(s);
		}
		put(key, array.toString());
	}

	@Override
	public String[] getStrings(String key, String[] strings) {
		String stored = get(key, null);
		// An absent key hands back the caller's default array itself.
		if (stored == null) {
			return strings;
		}
		try {
			JSONArray array = new JSONArray(stored);
			String[] result = new String[array.length()];
			for (int i = 0; i < result.length; i++) {
				result[i] = array.getString(i);
			}
			return result;
		} catch (JSONException e) {
			return strings;
		}
	}
}
