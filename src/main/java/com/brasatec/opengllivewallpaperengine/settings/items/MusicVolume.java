/*
 * A 0–20 seek bar stored under "music.volume", starting at 0, that sets the music player's volume.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MusicVolume")
public class MusicVolume extends SeekbarItem {
	
	public MusicVolume() {
		setMin(0);
		setMax(20);
		setValue(0);
		setKey("music.volume");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		// Each step is 5%: value 7 shows "35%", value 20 shows "100%".
		setSeekBarDescription(value*5 + "%");
	}

	@Override
	public void apply(OGEContext context) {
		// Divides by the maximum of 20, giving 0 to 1: value 10 sets volume 0.5.
		context.getMusicPlayer().setVolume(value/20f);
	}

}
