/*
 * Maps one animation frame element; texture and texPos are kept as raw attribute strings and are
 * not parsed here.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SpriteAnimationFrame")
public class SpriteAnimationFrameConf {
	@XStreamAsAttribute
	public String texture;
	@XStreamAsAttribute
	public String texPos;
}
