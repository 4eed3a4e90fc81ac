/*
 * Holds an activity launch entry split into a type string and a data string.
 */
package com.obreno.wawapak.DKHall;

public class ActivitiesInfo {
	private String actData;
	private String actType;
	
	public String getActData() {
		return actData;
	}
	public void setActData(String actData) {
		this.actData = actData;
	}
	public String getActType() {
		return actType;
	}
	public void setActType(String actType) {
		if (actType != null) {
			// Removes every space, not only leading or trailing ones: " 1 2 " is stored as "12",
			// and null is stored as null.
			actType = actType.replaceAll(" ", "");
		}
		this.actType = actType;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(":actType=").append(this.actType)
				.append(":actData=").append(this.actData);
		return super.toString() + builder.toString();
	}
}
