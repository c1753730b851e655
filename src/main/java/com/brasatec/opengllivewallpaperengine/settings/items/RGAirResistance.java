/*
 * Turns a seekbar position into an air resistance factor for the random objects group named by
 * this item's id.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.configurators.Basic;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that changes the air resistance of randomly generated objects
 * from an group.
 */
@XStreamAlias(value = "RGAirResistance")
public class RGAirResistance extends SeekbarItem {
	/**
	 * Create RGAirResistance instance.
	 */
	public RGAirResistance() {
		setTitle("@lwps_RGAirResistance");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		// Each step shows as ten percent, so a value of 7 reads "70%".
		setSeekBarDescription(new StringBuilder("").append(value * 10).append("%").toString());
	}
	
	@Override
	public void apply(OGEContext context) {
		// The group's first configurator must be a Basic, or the cast fails; the factor is the
		// value over ten, so 10 gives 1.0.
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		((Basic)rog.getConfigurators().get(0)).applyAirResistanceConfiguration(getValue() / 10.0f);
	}
}
