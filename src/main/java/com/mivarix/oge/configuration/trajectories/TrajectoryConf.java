/*
 * Maps a Trajectory element: an id, a sample step dt (default 10) and a firstPoint string (default
 * "0, 0, 0") come from attributes, and the ordered Shapes list from a child element.
 */
package com.mivarix.oge.configuration.trajectories;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("Trajectory")
public class TrajectoryConf {
	@XStreamAsAttribute
	public String id;
	@XStreamAsAttribute
	public int dt = 10;
	@XStreamAsAttribute
	public String firstPoint = "0, 0, 0";
	
	@XStreamAlias("Shapes")
	public List<ATrajectoryShape> shapes;
}
