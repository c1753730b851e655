/*
 * XStream-mapped Sound element whose id and src attributes are read straight into public fields.
 */
package com.mivarix.oge.configuration.resources;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Sound")
public class SoundConf {
	@XStreamAsAttribute
	public String id;
	@XStreamAsAttribute
	public String src;
}
