package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item to enable or disable a randomly generated object group.
 */
@XStreamAlias(value = "RGEnabled")
public class RGEnabled extends CheckBoxItem {
	/**
	 * Create RGEnabled instance.
	 */
	public RGEnabled() {
		setTitle("@lwps_RGEnabledDescription");
	}

	@Override
	public void apply(OGEContext context) {
		// Uses the raw state field rather than getState().
		context.getRandomObjects().getGroup(getId()).setEnabled(state);
	}
}
