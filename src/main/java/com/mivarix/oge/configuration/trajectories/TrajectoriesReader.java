/*
 * Parses a trajectories XML document and builds each Trajectory from it. A trajectory starts with
 * a point at firstPoint and time 0, then each shape in order appends points after the current last
 * point. The finished trajectory is stored in the resources under its id.
 */
package com.mivarix.oge.configuration.trajectories;

import android.content.Context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.trajectories.Trajectory;
import com.mivarix.oge.objects.trajectories.TrajectoryPoint;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.IOException;
import java.io.InputStream;

public class TrajectoriesReader {
	private final Context context;
	private final OGEContext ogeContext;
	private final XStream xstream;
	
	@SuppressWarnings("unchecked")
	public TrajectoriesReader(Context context, OGEContext ogeContext) {
		this.context = context;
		this.ogeContext = ogeContext;
		xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(new Class[] {
				ArcShape.class, 
				ATrajectoryShape.class,
				LinearShape.class,
				TrajectoryConf.class,
				TrajectoriesConf.class
		});
	}
	
	public void readFromAssets(String assetsFile) {
		try (InputStream is = context.getAssets().open(assetsFile)) {
			read(is);
		} catch (IOException e) {
			throw new IllegalArgumentException("Assets file: "+assetsFile+" don't exist");
		}
	}
	
	public void read(InputStream is) {
		TrajectoriesConf confs = (TrajectoriesConf)xstream.fromXML(is);
		// The Trajectories list and each Shapes list are iterated without null checks, so a
		// document missing either one fails with a NullPointerException.
		for(TrajectoryConf conf : confs.trajectories) {
			readTrajectoryConfiguration(conf);
		}
	}
	
	private void readTrajectoryConfiguration(TrajectoryConf conf) {
		Trajectory trajectory = new Trajectory();
		trajectory.setId(conf.id);
		// Every shape is placed relative to the last point, so this first point anchors the whole
		// trajectory in space and time.
		trajectory.addPoint(new TrajectoryPoint(Parameters.parseFloatArray(conf.firstPoint), 0));
		for(ATrajectoryShape shape : conf.shapes) {
			shape.addToTrajectory(trajectory, conf.dt, ogeContext);
		}
		ogeContext.getResources().putTrajectory(conf.id, trajectory);
	}
}
