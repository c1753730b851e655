/*
 * Appends a circular arc of radius R, swept from AngleFrom to AngleTo degrees, to a trajectory.
 * The arc is sampled every dt time units and shifted so that it starts at the trajectory's current
 * last point, keeping that point's z.
 */
package com.mivarix.oge.configuration.trajectories;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.trajectories.Trajectory;
import com.mivarix.oge.objects.trajectories.TrajectoryPoint;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ArcShape")
public class ArcShape extends ATrajectoryShape {
	@XStreamAlias("AngleFrom")
	private float angleFrom = 0;
	@XStreamAlias("AngleTo")
	private float angleTo = 360;
	@XStreamAlias("R")
	private float r;
	
	@Override
	public void addToTrajectory(Trajectory trajectory, int dt, OGEContext context) {
		// Worked example with duration 25 and dt 10: count is 2, ceilPart is 2/2.5 = 0.8 and h =
		// 0.5*0.8 = 0.4. The points at t+10 and t+20 therefore sit at 40% and 80% of the sweep,
		// which keeps the angle proportional to time, and the exact end point is added afterwards
		// at t+25.
		int count = (int)Math.floor(getDuration()/dt); // количество точек в дуге
		float ceilPart = count/((float)getDuration()/dt);
		float h = 1f/count;
		h*=ceilPart;
		float aFrom = (float)Math.toRadians(angleFrom);// направление первой точки
		float aTo = (float)Math.toRadians(angleTo);// направление последней точки
		// позиция дуги задаётся относительно последней точки траектории, поэтому вычитаем позицию первой точки дуги
		float startX = r*(float)Math.cos(aFrom);
		float startY = r*(float)Math.sin(aFrom);
		TrajectoryPoint lastPoint = trajectory.getLastPoint();
		for(int i=1; i<=count; i++) {
			float angle = aFrom+(aTo-aFrom)*i*h;
			trajectory.addPoint(
					lastPoint.position[0] + r*(float)Math.cos(angle) - startX,
					lastPoint.position[1] + r*(float)Math.sin(angle) - startY, 
					lastPoint.position[2], lastPoint.getT()+i*dt);
		}
		// последнюю точку добавляем вручную
		trajectory.addPoint(
				lastPoint.position[0] + r*(float)Math.cos(aTo) - startX,
				lastPoint.position[1] + r*(float)Math.sin(aTo) - startY, 
				lastPoint.position[2], lastPoint.getT()+getDuration());
		trajectory.setDuration(trajectory.getDuration()+getDuration());
	}	
}
