package com.obreno.wawapak.util;

/**
 * 摇动监听: told when the device is shaken.
 */
public interface SensorChangeListener
{
	void sensorChange();
}
