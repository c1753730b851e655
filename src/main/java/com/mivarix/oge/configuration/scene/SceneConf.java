/*
 * Root Scene element holding a SceneObjects list and a RandomObjectsGroups list; either may be
 * absent and stay null, and SceneReader checks both.
 */
package com.mivarix.oge.configuration.scene;

import com.mivarix.oge.configuration.resources.SceneObjectConf;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("Scene")
public class SceneConf {
	@XStreamAlias("SceneObjects")
	public List<SceneObjectConf> objects;
	@XStreamAlias("RandomObjectsGroups")
	public List<RandomObjectsGroupConf> roGroups;
}
