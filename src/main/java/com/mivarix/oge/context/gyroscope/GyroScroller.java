package com.mivarix.oge.context.gyroscope;

import android.hardware.SensorManager;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.eyescrolling.IEyeScrollerAction;
import com.mivarix.oge.utils.GyroscopeDataProvider;

public class GyroScroller implements GyroscopeDataProvider.IObserver
{
	private float					gyroLastX, gyroLastY;
	private long					gyroTime;
	private OGEContext				ogeContext;
	private IEyeScrollerAction			eyeScrollerAction;

	public GyroScroller(OGEContext ogeContext, IEyeScrollerAction eyeScrollerAction)
	{
		this.ogeContext = ogeContext;
		this.eyeScrollerAction = eyeScrollerAction;
	}

	@Override
	public void acceleration(float x, float y, float z)
	{
		// we temper the raw acceleration data
		// in order to smooth out the camera motion when the phone is shaking slightly

		if(this.ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.LANDSCAPE )
		{
			float temp = x;
			x=y;
			y=temp;
		}

		// gyro:
		// z towards user
		// y towards sky
		// coordinate is right-handed.
		x = -x;
		y = -y;

		// so that the numbers are approximately between -1 and 1
		x = x / SensorManager.GRAVITY_EARTH;
		y = y / SensorManager.GRAVITY_EARTH;
		z = z / SensorManager.GRAVITY_EARTH;

		// non normalized vector (gravity vector)
		double u = x, v = y, w = z;
		// A zero vector would give len 0 and NaN angles; a device at rest reports about one g, so
		// len is near 1.
		double len = Math.sqrt(u * u + v * v + w * w);

		// normalize
		u = u / len;
		v = v / len;
		w = w / len;

		// asin of a normalised component gives an angle in -pi/2..pi/2.
		float dx = (float) Math.asin(u);
		float dy = (float) Math.asin(v);

		long t = System.currentTimeMillis();
		// The first sample only records state; scrolling starts with the second.
		if (gyroTime > 0)
		{
			float dt = (t - gyroTime) / 1000.0f;
			// To avoid 'big jumps' in the picture
			// if no measure for a long time.
			if (dt < 1.0f)
			{
				// to avoid pixel flickering when camera is still
				// smooth out the movement.
				float smoothFactor = 3;
				float diffx = dx - gyroLastX;
				float diffy = dy - gyroLastY;
				// With dt 0.1 s and factor 3, the angle moves 30% of the way to the new reading;
				// dt above about 0.33 s overshoots.
				dx = gyroLastX + diffx * dt * smoothFactor;
				dy = gyroLastY + diffy * dt * smoothFactor;
			}

			// Dividing by pi maps -pi/2..pi/2 onto 0..1 around the 0.5 centre.
			eyeScrollerAction.onScroll(ogeContext, 0.5f - (float) (dx / Math.PI), 0.5f + (float) (dy / Math.PI));
		}
		gyroTime = t;
		gyroLastX = dx;
		gyroLastY = dy;
	}

	@Override
	public void rotation(float azimuth, float pitch, float roll)
	{
	}

	@Override
	public void geomagneticField(float magx, float magy, float magz)
	{
	}
}
