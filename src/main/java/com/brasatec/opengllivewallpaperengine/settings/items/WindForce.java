/*
 * Seek bar setting that scales the world's standard wind vector by value/10, so a value of 10
 * gives the standard wind and is labelled 100%.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("WindForce")
public class WindForce extends SeekbarItem {

	public WindForce() {
		setTitle("@lwps_WorldWind");
	}

	@Override
	public void updateSeekbarDescription(int value) {
		setSeekBarDescription((value * 10) + "%");
	}

	@Override
	public void apply(OGEContext context) {
		float[] stdWind = context.getWorld().getWindStd();
		// A value of 5 gives 0.5, halving each wind component.
		float modifier = getValue() / 10f;

		context.getWorld().setWind(
				new float[]{stdWind[0] * modifier, stdWind[1] * modifier, stdWind[2] * modifier});
	}

}
