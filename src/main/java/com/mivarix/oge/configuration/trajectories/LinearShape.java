/*
 * Appends a straight segment to a trajectory, offset from its current last point by LengthX/Y/Z.
 * It adds intermediate points every dt and an exact end point at the shape's full duration, timed
 * the same way as ArcShape.
 */
package com.mivarix.oge.configuration.trajectories;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.trajectories.Trajectory;
import com.mivarix.oge.objects.trajectories.TrajectoryPoint;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("LinearShape")
public class LinearShape extends ATrajectoryShape {
	@XStreamAsAttribute
	public String length;
	@XStreamAlias("LengthX")
	public float lengthX;
	@XStreamAlias("LengthY")
	public float lengthY;
	@XStreamAlias("LengthZ")
	public float lengthZ;

	@Override
	public void addToTrajectory(Trajectory trajectory, int dt, OGEContext context) {
		// When the length attribute is given, its first three parsed values override LengthX/Y/Z,
		// and the fields keep them afterwards.
		if(length != null) {
			float[] data = Parameters.parseFloatArray(length);
			lengthX = data[0];
			lengthY = data[1];
			lengthZ = data[2];
		}
		int count = (int)Math.floor(getDuration()/dt);
		float ceilPart = count/((float)getDuration()/dt);
		float h = 1f/count;
		h*=ceilPart;
		TrajectoryPoint firstPnt = trajectory.getLastPoint();
		// Point i lies at fraction i*h of the segment; for example, duration 25 and dt 10 give h =
		// 0.4, so points fall at 40% and 80% of the length.
		for(int i=1; i<=count; i++) {
			trajectory.addPoint(firstPnt.position[0] + i*h*lengthX, 
					firstPnt.position[1] + i*h*lengthY, 
					firstPnt.position[2] + i*h*lengthZ, 
					firstPnt.getT()+i*dt);
		}
		// последнюю точку добавляем вручную
		trajectory.addPoint(firstPnt.position[0] + lengthX, firstPnt.position[1] + lengthY, firstPnt.position[2] + lengthZ, 
				firstPnt.getT()+getDuration());
		trajectory.setDuration(trajectory.getDuration()+getDuration());
	}	
}
