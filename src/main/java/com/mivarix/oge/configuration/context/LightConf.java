package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Vectors and colours as comma separated numbers, colours from 0 to 1.
 */
public class LightConf {
	/**
	 * Defaults for attributes left out. Point lights ignore direction, and directional lights
	 * ignore position.
	 */
	@XStreamAsAttribute
	public String direction = "0, 0, -1";

	@XStreamAsAttribute
	public String position = "0, 0, 0";

	@XStreamAsAttribute
	public String color = "1, 1, 1";
}
