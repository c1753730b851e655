/*
 * A seek bar that scales the world's standard gravity vector by a tenth of its value.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GravityForce")
public class GravityForce extends SeekbarItem {

	public GravityForce() {
		setTitle("@lwps_WorldGravityForce");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		// Example: value 10 shows "100%", value 3 shows "30%".
		setSeekBarDescription((value*10) + "%");
	}

	@Override
	public void apply(OGEContext context) {
		// Scales the standard vector each time, not the current gravity, so repeated applies do
		// not compound; value 10 restores the standard vector.
		float[] st = context.getWorld().getGravityStd();
		float mult = getValue()/10.0F;
		context.getWorld().setGravity(new float[]{st[0]*mult, st[1]*mult, st[2]*mult});
	}

}
