/*
 * Root TrajectoriesConfiguration element holding the Trajectories list that TrajectoriesReader
 * iterates without a null check.
 */
package com.mivarix.oge.configuration.trajectories;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("TrajectoriesConfiguration")
public class TrajectoriesConf {
	
	@XStreamAlias("Trajectories")
	public List<TrajectoryConf> trajectories;
}
