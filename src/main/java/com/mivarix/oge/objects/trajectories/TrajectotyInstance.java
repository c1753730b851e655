/*
 * Plays back a Trajectory in a loop, holding the elapsed time (duration), the index and point last
 * reached, and the displacement between the last two points reached. init sets the starting time
 * and index; each moveToNextPoint advances time by dt, wraps it by the trajectory's length, and
 * stores the position change in move.
 */
package com.mivarix.oge.objects.trajectories;

public class TrajectotyInstance {
	private Trajectory trajectory;
	private int duration;
	private int lastPointIndex = 0;
	private TrajectoryPoint lastPoint = new TrajectoryPoint(0.0f, 0.0f, 0.0f, 0.0f);
	private float[] move = new float[]{0.0f, 0.0f, 0.0f};
	
	public TrajectotyInstance(Trajectory trajectory) {
		setTrajectory(trajectory);
	}
	
	public void init(int startTime){
		setDuration(startTime);
		setLatPointIndex(getClosestIndex(startTime));
	}
	
	public Trajectory getTrajectory() {
		return trajectory;
	}
	public void setTrajectory(Trajectory trajectory) {
		this.trajectory = trajectory;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int currentDuration) {
		this.duration = currentDuration;
	}

	public int getLastPointIndex() {
		return lastPointIndex;
	}
	public void setLatPointIndex(int currentPointIndex) {
		this.lastPointIndex = currentPointIndex;
	}
	

	public TrajectoryPoint getLastPoint() {
		return lastPoint;
	}
	public void setLastPoint(TrajectoryPoint lastPoint) {
		this.lastPoint = lastPoint;
	}

	public TrajectoryPoint getPoint(int index){
		return getTrajectory().getPoints().get(index);
	}

	/**
	 * Returns the first point whose time is strictly after duration, or 0 if there is none. When
	 * the last point's time exceeds duration, time has wrapped, so the search restarts at 0: with
	 * length 100, duration 95 plus dt 10 becomes 5, the last point's t of 97 is above 5, and the
	 * scan begins again from the first point.
	 */
	private int getClosestIndex(int dt) {
		int i = 0;
		int pointsCount = getTrajectory().getPoints().size();
		if (getLastPoint().getT() > getDuration()) {
			i = 0;
		} else {
			i = lastPointIndex;
		}
		for (; i < pointsCount; i++) {
			if (getTrajectory().getPoints().get(i).getT() > getDuration()) {
				return i;
			}
		}
		return 0;
	}

	public void moveToNextPoint(int dt) {
		setDuration((getDuration() + dt) % getTrajectory().getDuration());
		int index = getClosestIndex(getDuration());
		TrajectoryPoint pnt = getPoint(index);
		TrajectoryPoint lastPnt = getLastPoint();
		move = new float[] { pnt.position[0] - lastPnt.position[0], pnt.position[1] - lastPnt.position[1],
				pnt.position[2] - lastPnt.position[2] };
		lastPointIndex = index;
		setLastPoint(pnt);
	}

	public float[] getMove() {
		return move;
	}
	
	public void setMove(float[] move) {
		this.move = move;
	}
	
	
}
