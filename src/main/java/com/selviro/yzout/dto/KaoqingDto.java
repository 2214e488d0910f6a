/*
 * The two attendance times arrive as strings next to the usual reply fields, since the class
 * extends MessageDTO.
 */
package com.selviro.yzout.dto;

/**
 * 考勤：签到、签退时间
 */
public class KaoqingDto extends MessageDTO {

	private static final long serialVersionUID = -6119380516347125093L;

	private String startTime;

	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
