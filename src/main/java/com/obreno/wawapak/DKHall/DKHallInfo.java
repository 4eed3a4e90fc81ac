/*
 * Lets a parser pass each key and value pair into a target object.
 */
package com.obreno.wawapak.DKHall;

public interface DKHallInfo {
	void setValue(String key, String value);
}
