/*
 * Holds the Lights element: an ambient colour plus at most one directional and one point light,
 * each applied only when present.
 */
package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Lights")
public class LightsConf {
	@XStreamAsAttribute
	public String ambientColor;

	/**
	 * Uses direction and color.
	 */
	@XStreamAlias("DirectionalLight")
	public LightConf directionalLight;

	/**
	 * Uses position and color.
	 */
	@XStreamAlias("PointLight")
	public LightConf pointLight;
}
