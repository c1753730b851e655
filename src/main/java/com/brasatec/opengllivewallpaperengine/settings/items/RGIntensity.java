/*
 * Scales a random objects group's intensity by the seekbar position, relative to the group's
 * standard intensity.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that changes the randomly generated objects intensity.
 */
@XStreamAlias(value = "RGIntensity")
public class RGIntensity extends SeekbarItem {

	/**
	 * Create RGIntensity instance.
	 */
	public RGIntensity() {
		setTitle("@lwps_RGIntensity");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		// A value of 5 reads as "50%".
		setSeekBarDescription(new StringBuilder("").append(value * 10).append("%").toString());
	}

	@Override
	public void apply(OGEContext context) {
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		
		// Computed from the standard intensity, not the current one; with a standard of 4 and a
		// value of 5, 4 * 5 / 10 gives 2.
		rog.setIntensity(rog.getIntensityStd() * value / 10.0f);
	}
}
