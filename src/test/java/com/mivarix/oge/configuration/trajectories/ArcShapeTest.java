/*
 * Checks that an arc appended to a trajectory keeps the z of the point before it, here 5, for
 * every point it adds.
 */
package com.mivarix.oge.configuration.trajectories;

import static org.junit.Assert.assertEquals;

import com.mivarix.oge.objects.trajectories.Trajectory;
import com.mivarix.oge.objects.trajectories.TrajectoryPoint;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import org.junit.Test;

public class ArcShapeTest {

	@Test
	public void arcKeepsTheDepthOfThePointBeforeIt() {
		// PureJavaReflectionProvider builds objects through their constructors, so defaults set
		// there apply to anything the XML leaves out.
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(ArcShape.class);
		ArcShape arc = (ArcShape) xstream.fromXML("<ArcShape duration=\"20\"><R>1</R></ArcShape>");
		Trajectory trajectory = new Trajectory();
		trajectory.addPoint(new TrajectoryPoint(1, 2, 5, 0));

		arc.addToTrajectory(trajectory, 10, null);

		for (TrajectoryPoint point : trajectory.getPoints())
			assertEquals(5, point.position[2], 0);
	}
}
