/*
 * Holds the user fields parsed from the launch user_info JSON, filled one key at a time through
 * setValue.
 */
package com.obreno.wawapak.DKHall;

import com.galvavio.game.util.LogWawa;

public class LoginInfo implements DKHallInfo {
	private String userId;
	private String nickName;
	private String sessonid;
	private String validation;
	private String timestamp;
	
	/**
	 * Matches "uid", "sid", "validation", "nickname" and "timestamp" exactly and case-sensitively;
	 * any other key is logged and ignored, and a repeated key overwrites the earlier value.
	 */
	public void setValue(String key, String value) {
		LogWawa.i("key:" + key);
		if ("uid".equals(key)) {
			this.setUserId(value);
		} else if ("sid".equals(key)) {
			this.setSessonid(value);
		} else if ("validation".equals(key)) {
			this.setValidation(value);
		} else if ("nickname".equals(key)) {
			this.setNickName(value);
		} else if ("timestamp".equals(key)) {
			this.setTimestamp(value);
		}
		
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSessonid() {
		return sessonid;
	}

	public void setSessonid(String sessonid) {
		this.sessonid = sessonid;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Appends all five fields to the default object text, printing "null" for any unset field.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(":userId=").append(this.userId)
				.append(";sessonid=").append(this.sessonid)
				.append(";validation=").append(this.validation)
				.append(";nickname=").append(this.nickName)
				.append(";timestamp=").append(this.timestamp);
		return super.toString() + builder.toString();
	}
	
}
