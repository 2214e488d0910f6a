/*
 * Holds one work record as plain properties: boxed ids, hours and state, plus time and text values
 * kept as strings, with no parsing or checks in any setter. Four getters (the two do-times,
 * createTime and orgAdress) turn a null field into an empty string, while every other getter
 * returns the field as stored and so can still return null.
 */
package com.selviro.yzout.dto;

public class ProWorkRecordDTO extends MessageDTO {
	/**
	 * Fixed stream identifier used by Java serialization when this type is serialized; changing it
	 * makes older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 558142844499600761L;
	/**
	 * Wrapper types let id, fwpgdID, workHour and state be null when unset; unboxing a null one
	 * into a primitive throws NullPointerException.
	 */
	private Long id;
	private Long fwpgdID;
	private String workCode;
	private String taskCode;
	private Double workHour;
	/**
	 * Times are kept as strings, so no format is enforced and ordering them compares text, not
	 * instants.
	 */
	private String doStartTime;
	private String doEndTime;
	private String workContext;
	private Integer state;
	private String geter;
	private String creater;
	private String createTime;
	private String lastModityTime;
	private String orgAdress;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getFwpgdID() {
		return fwpgdID;
	}

	public void setFwpgdID(Long fwpgdID) {
		this.fwpgdID = fwpgdID;
	}

	public String getWorkCode() {
		return workCode;
	}

	public void setWorkCode(String workCode) {
		this.workCode = workCode;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public Double getWorkHour() {
		return workHour;
	}

	public void setWorkHour(Double workHour) {
		this.workHour = workHour;
	}

	public String getDoStartTime() {
		// A null start time comes back as "", so callers can show it without a null check,
		// although the setter still stores null.
		return doStartTime == null ? "" : doStartTime;
	}

	public void setDoStartTime(String doStartTime) {
		this.doStartTime = doStartTime;
	}

	public String getDoEndTime() {
		return doEndTime == null ? "" : doEndTime;
	}

	public void setDoEndTime(String doEndTime) {
		this.doEndTime = doEndTime;
	}

	public String getWorkContext() {
		return workContext;
	}

	public void setWorkContext(String workContext) {
		this.workContext = workContext;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getGeter() {
		return geter;
	}

	public void setGeter(String geter) {
		this.geter = geter;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastModityTime() {
		// Unlike createTime, this getter returns null when the value was never set.
		return lastModityTime;
	}

	public void setLastModityTime(String lastModityTime) {
		this.lastModityTime = lastModityTime;
	}

	public String getOrgAdress() {
		return orgAdress == null ? "" : orgAdress;
	}

	public void setOrgAdress(String orgAdress) {
		this.orgAdress = orgAdress;
	}
}
