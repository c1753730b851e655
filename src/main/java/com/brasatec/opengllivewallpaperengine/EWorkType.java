package com.brasatec.opengllivewallpaperengine;

/**
 * Edition the settings run as. PRO items are locked while the manager works as FREE.
 */
public enum EWorkType {
	FREE,
	/**
	 * Unlocks the items marked PRO.
	 */
	PRO
}
