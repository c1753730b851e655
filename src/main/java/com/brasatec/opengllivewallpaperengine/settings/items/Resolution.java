/*
 * Seekbar from 25 to 100 percent, stored under the key "resolution", that sets the context's
 * resolution scale.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Settings item that can change the OGE instance resolution.
 */
@XStreamAlias(value = "Resolution")
public class Resolution extends SeekbarItem
{
	public Resolution()
	{
		setTitle("@lwps_Resolution");
		setMin(25);
		setMax(100);
		setKey("resolution");
	}
	
	@Override
	public void updateSeekbarDescription(int value) 
	{
		setSeekBarDescription(new StringBuilder("").append(value).append("%").toString());
	}

	@Override
	public void apply(OGEContext context) 
	{
		// The frame buffer is used only below full resolution: 100 turns it off, and 60 turns it
		// on with a scale of 0.6.
		context.setUseFrameBuffer(getValue() != getMax());
		context.setResolutionScale(getValue() / 100.0f);
	}
}
