/*
 * Typed key-value storage that SettingsManager holds as its provider. Getters take a fallback
 * default, put is overloaded per value type, and getStrings is the array counterpart of
 * put(String, String[]).
 */
package com.brasatec.opengllivewallpaperengine.settings;

public interface ISettingsProvider {

	public boolean getBoolean(String key, boolean defValue);

	public String get(String key, String defValue);

	public float getFloat(String key, float defValue);

	public int getInt(String key, int defValue);

	public void put(String key, float value);

	public void put(String key, int value);

	public void put(String key, boolean value);

	public void put(String key, String value);

	public void put(String key, String[] value);

	public String[] getStrings(String key, String[] strings);

}
