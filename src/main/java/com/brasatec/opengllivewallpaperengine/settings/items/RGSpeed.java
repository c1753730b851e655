/*
 * Drives the speed configuration of one random objects group from a seekbar, at ten percent per
 * step.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.configurators.Basic;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that changes the speed of randomly generated objects
 * from an group.
 */
@XStreamAlias(value = "RGSpeed")
public class RGSpeed extends SeekbarItem {
	/**
	 * Create RGSpeed instance.
	 */
	public RGSpeed() {
		setTitle("@lwps_RGSpeed");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		setSeekBarDescription(new StringBuilder("").append(value * 10)
				.append("%").toString());
	}

	@Override
	public void apply(OGEContext context) {
		// Casts the first configurator to Basic, so that slot must hold one; a value of 3 passes
		// 0.3 and shows as "30%".
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		((Basic) rog.getConfigurators().get(0))
				.applySpeedConfiguration(value / 10.0f);
	}
}
