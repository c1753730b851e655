/*
 * Maps a SpriteAnimation element, taking id and frameDuration from its attributes and its frames
 * from child elements.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("SpriteAnimation")
public class SpriteAnimationConf {
	@XStreamAsAttribute
	public String id;
	/**
	 * Implicit collection: Frame elements sit directly under SpriteAnimation, with no wrapping
	 * list element.
	 */
	@XStreamAlias("Frame")
	@XStreamImplicit
	public List<SpriteAnimationFrameConf> frames;
	@XStreamAsAttribute
	public int frameDuration;
}
