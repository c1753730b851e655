/*
 * Turns accelerometer and magnetometer readings into orientation angles and passes both the raw
 * and the derived values to registered observers. Two flags gate the sensor listener: started
 * records that the caller asked to start, and sensorsStarted records whether the listener is
 * registered. The sensors run only while started is set and at least one observer exists.
 * setContext must be called before the sensors are registered or unregistered, because both steps
 * look up the sensor service through it. Each event sends its raw values to observers first, then
 * tries to compute a rotation.
 */
package com.mivarix.oge.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeDataProvider {
	public interface IObserver {
		public void rotation(float azimuth, float pitch, float roll);
		public void acceleration(float x, float y, float z);
		public void geomagneticField(float x, float y, float z);
	}
	private List<IObserver> observers = new ArrayList<IObserver>();
	private Context context;
	private boolean started = false;
	private boolean sensorsStarted = false;
	
	public void start() {
		// Also retries when already started but the sensors are off, for example because no
		// observer existed earlier.
		if (!started || !sensorsStarted) {
			started = true;
			startSensors();
		}
	}
	protected void startSensors() {
		if (started && !sensorsStarted) {
			// With no observers, registration waits until registerObserver calls this again.
			if (getObservers().size() > 0) {
				SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
				sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
				sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
				sensorsStarted = true;
			}
		}
	}
	public void stop() {
		if (started) {
			stopSensors();
			started = false;
		}
	}
	protected void stopSensors() {
		if (sensorsStarted) {
			SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(sensorEventListener);
			sensorsStarted = false;
		}
	}
	public void registerObserver(IObserver obverver) {
		getObservers().add(obverver);
		startSensors();
	}
	public void  unregisterObserver(IObserver obverver) {
		getObservers().remove(obverver);
		// started stays set, so adding an observer later registers the sensors again.
		if (getObservers().size() == 0)
			stopSensors();
	}
	public void  clearObservers() {
		getObservers().clear();
		stopSensors();
	}
	protected SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		@Override
		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// The values are copied because the framework may reuse the event's array for
				// later readings.
				mAccelerometer = event.values.clone();
				updateAcceleration();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				mMagnetic = event.values.clone();
				updateGeomagneticField();
				break;
			}
			update();
		}
	};
	protected void update() {
		// A rotation needs a reading from each sensor; until both have arrived, only the raw
		// callbacks fire.
		if (mAccelerometer != null && mMagnetic != null) {
			float[] mRot = new float[16];
			float[] mI = new float[16];
			float[] mOr = new float[16];
			boolean gotRotation = SensorManager.getRotationMatrix(mRot, mI, mAccelerometer, mMagnetic);
			// getRotationMatrix can fail, for example in free fall, and then observers get no
			// rotation for this event.
			if (gotRotation) {
				// The angles come out in radians, as azimuth, pitch and roll in the first three
				// slots.
				SensorManager.getOrientation(mRot, mOr);
				for (IObserver observer : getObservers())
					observer.rotation(mOr[0], mOr[1], mOr[2]);
			}
		}
	}
	protected void updateAcceleration() {
		for (IObserver observer : getObservers())
			observer.acceleration(mAccelerometer[0], mAccelerometer[1], mAccelerometer[2]);
	}
	protected void updateGeomagneticField() {
		for (IObserver observer : getObservers())
			observer.geomagneticField(mMagnetic[0], mMagnetic[1], mMagnetic[2]);
	}
	private float[] mAccelerometer;
	private float[] mMagnetic;
	public List<IObserver> getObservers() {
		return observers;
	}
	public void setObservers(List<IObserver> observers) {
		this.observers = observers;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public boolean isStarted() {
		return started;
	}
	protected void setStarted(boolean started) {
		this.started = started;
	}
}
