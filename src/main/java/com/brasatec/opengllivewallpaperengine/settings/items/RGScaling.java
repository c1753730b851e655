/*
 * Sets the scaling of objects in the random objects group named by this item's id from a seekbar
 * position shown as a percentage.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.configurators.Basic;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that changes the scaling of randomly generated objects
 * from an group.
 */
@XStreamAlias(value = "RGScaling")
public class RGScaling extends SeekbarItem {
	
	/**
	 * Create RGScaling instance.
	 */
	public RGScaling() {
		setTitle("@lwps_RGSize");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		setSeekBarDescription(new StringBuilder("").append(value * 10).append("%").toString());
	}
	
	@Override
	public void apply(OGEContext context) {
		// The group's first configurator must be a Basic; the position is divided by ten, so 15
		// passes 1.5 and reads "150%".
		RandomObjectsGroup rog = context.getRandomObjects().getGroup(getId());
		((Basic)rog.getConfigurators().get(0)).applyScallingConfiguration(value / 10.0f);
	}

}
