package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Settings item that can change the scaling of an object.
 */
@XStreamAlias(value = "ObjectScaling")
public class ObjectScaling extends SeekbarItem {
	/**
	 * The original scale multiplier.
	 */
	@XStreamAsAttribute
	private float base = 0;
	
	/**
	 * Create ObjectScaling instance.
	 */
	public ObjectScaling() {
		setTitle("@lwps_ObjectScaling");
	}
	
	@Override
	public void updateSeekbarDescription(int value) {
		setSeekBarDescription(new StringBuilder("").append(value * 10).append("%").toString());
	}
	
	@Override
	public void apply(OGEContext context) {
		// A base of 0 means "not captured yet", so the object's scale multiplier at first apply
		// becomes the reference; a real multiplier of 0 is captured again each time.
		if (base == 0) base = context.getObjects().get(getId()).getScaleMultiplier();
		
		// Seekbar steps are tenths of the base: value 10 gives the base, value 5 gives half of it.
		context.getObjects().get(getId()).setScaleMultiplier(base * value / 10.0f);
	}

	/**
	 * Get the original scale multiplier.
	 */
	public float getBase() {
		return base;
	}

	/**
	 * Set the original scale multiplier.
	 */
	public void setBase(float base) {
		this.base = base;
	}
}
