/*
 * Maps a RandomObjectsGroup element that SceneReader turns into a RandomObjectsGroup; intensity,
 * enabled, reuseObjects and id come from attributes, while PrototypeId, Behaviour and Configurator
 * children repeat directly inside the element.
 */
package com.mivarix.oge.configuration.scene;

import com.mivarix.oge.configuration.resources.ObjectBehaviourConf;
import com.mivarix.oge.configuration.resources.ObjectConfiguratorConf;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("RandomObjectsGroup")
public class RandomObjectsGroupConf {
	@XStreamAsAttribute
	public float intensity;
	@XStreamAsAttribute
	public boolean enabled = true;
	/**
	 * The text of each PrototypeId element is an id that is looked up in the resources when the
	 * group is built.
	 */
	@XStreamAlias("PrototypeId")
	@XStreamImplicit
	public List<String> prototypesIDs;
	@XStreamAlias("Behaviour")
	@XStreamImplicit
	public List<ObjectBehaviourConf> behaviours;
	@XStreamAlias("Configurator")
	@XStreamImplicit
	public List<ObjectConfiguratorConf> configurators;
	@XStreamAlias("reuseObjects")
	@XStreamAsAttribute
	public boolean reuseObjects = false;
	@XStreamAsAttribute
	public String id;
}
