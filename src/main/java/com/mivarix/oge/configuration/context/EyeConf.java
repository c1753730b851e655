package com.mivarix.oge.configuration.context;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Vectors as comma separated numbers; viewDirection is the point looked at.
 */
@XStreamAlias("Eye")
public class EyeConf {
	/**
	 * Each attribute left out keeps the eye's current value.
	 */
	@XStreamAsAttribute
	public String position;

	@XStreamAsAttribute
	public String viewDirection;

	@XStreamAsAttribute
	public String up;
}
