/*
 * Seek bar setting that sets world air density to value/10 and labels it value×10 percent; a value
 * of 10 gives density 1.0, shown as 100%.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("WorldDensity")
public class WorldDensity extends SeekbarItem {

	public WorldDensity() {
		setTitle("@lwps_WorldAirDensity");
	}

	@Override
	public void updateSeekbarDescription(int value) {
		setSeekBarDescription((value * 10) + "%");
	}

	@Override
	public void apply(OGEContext context) {
		context.getWorld().setDensity(getValue() / 10f);
	}

}
