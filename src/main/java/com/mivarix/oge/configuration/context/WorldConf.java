package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Gravity and wind also become the world's standard values that the settings scale from.
 */
@XStreamAlias("World")
public class WorldConf {
	@XStreamAsAttribute
	public String gravity;

	@XStreamAsAttribute
	public String wind;

	/**
	 * Leaving this out resets density to 1 whenever a World element is present.
	 */
	@XStreamAsAttribute
	public float density = 1;
}
