/*
 * Maps a Texture element's attributes; isSimpleBackground defaults to false and config to
 * ARGB_8888 when the attribute is absent.
 */
package com.mivarix.oge.configuration.resources;

import android.graphics.Bitmap;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Texture")
public class TextureConf {
	@XStreamAsAttribute
	public String id;
	@XStreamAsAttribute
	public String src;
	@XStreamAsAttribute
	public boolean isSimpleBackground = false;
	/**
	 * The attribute text is converted to a Bitmap.Config constant by name, so it must match an
	 * enum constant exactly.
	 */
	@XStreamAsAttribute
	public Bitmap.Config config = Bitmap.Config.ARGB_8888; 
}
