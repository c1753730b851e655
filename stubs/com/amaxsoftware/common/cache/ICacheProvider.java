// Stand-in for the maker's common library (not served by any registry): a key/value cache whose
// entries expire.
package com.amaxsoftware.common.cache;

public interface ICacheProvider
{
	/**
	 * The stored value, or defaultValue when the key is missing or its entry has expired.
	 */
	public String get( String key, String defaultValue );

	/**
	 * Stores or replaces the value; it expires at expiresAt (milliseconds, as
	 * System.currentTimeMillis()).
	 */
	public void set( String key, String value, long expiresAt );

	/**
	 * Removes every entry.
	 */
	public void clear();
}
