/*
 * Detects shakes from accelerometer readings and calls one listener back. registerListener stores
 * the listener and subscribes to the default accelerometer, onSensorChanged compares each
 * reading's magnitude with gravity, and unregisterListener stops the readings. The listener and
 * the time of the last shake are kept between readings, so a shake that lasts several readings
 * fires only once.
 */
package com.obreno.wawapak.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: watches the accelerometer and tells the listener when the device is shaken (an
 * acceleration beyond SHAKE_LIMIT, at most once per SHAKE_INTERVAL).
 */
public class SensorUtil implements SensorEventListener
{
	private static final float SHAKE_LIMIT = 15f;
	private static final long SHAKE_INTERVAL = 1500;

	private final SensorManager sensorManager;
	private SensorChangeListener listener;
	private long lastShake;

	public SensorUtil(Context context)
	{
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerListener(SensorChangeListener listener)
	{
		this.listener = listener;
		register();
	}

	public void register()
	{
		Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null)
		{
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterListener()
	{
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude minus gravity is near 0 at rest. A reading of (20, 15, 0) has magnitude
		// 25, so a is about 15.2, which is over the limit. A reading of (20, 0, 0) gives about
		// 10.2, which is under it.
		float a = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (Math.abs(a) > SHAKE_LIMIT && now - lastShake > SHAKE_INTERVAL && listener != null)
		{
			lastShake = now;
			listener.sensorChange();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
