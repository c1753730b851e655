package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Perspective projection: vertical field of view in degrees and the clip distances; the aspect
 * ratio follows the surface.
 */
@XStreamAlias("Projection")
public class ProjectionConf {
	/**
	 * Defaults apply per attribute, so an element with only fovy still sets near to 1 and far to
	 * 2000.
	 */
	@XStreamAsAttribute
	public float fovy = 90;

	@XStreamAsAttribute
	public float near = 1;

	@XStreamAsAttribute
	public float far = 2000;
}
