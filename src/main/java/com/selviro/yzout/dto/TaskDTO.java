/*
 * Read-only task record that extends MessageDTO, so a single server reply can carry the task
 * fields alongside whatever MessageDTO holds. Every field has a getter and none has a setter, so
 * values come only from deserialisation. Dates are kept as the strings received, and nothing here
 * parses them.
 */
package com.selviro.yzout.dto;

/**
 * 任务
 */
public class TaskDTO extends MessageDTO {

	private static final long serialVersionUID = -2405766410957211683L;

	private long id;

	private String taskName;// 任务名称

	private String phone;// 联系电话

	private String customer;// 客户

	private String address;// 地址

	private String jobContent;// 工作内容

	private String chineseName;// 执行人

	/**
	 * Boxed Integer, so a reply without this field leaves it null, and unboxing it into an int
	 * would then throw.
	 */
	private Integer lcbLevel;// 里程碑进度

	private String serviceNum;// 服务单号

	private String projectId;// 项目标识

	/**
	 * A separate numeric id beside the string projectId; neither field is derived from the other.
	 */
	private long proID;// 项目ID

	private String rwlcbzw;// 里程碑标志，"999" 为无里程碑

	private String startDate;

	private String endDate;

	private String createDate;

	public long getId() {
		return id;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getPhone() {
		return phone;
	}

	public String getCustomer() {
		return customer;
	}

	public String getAddress() {
		return address;
	}

	public String getJobContent() {
		return jobContent;
	}

	public String getChineseName() {
		return chineseName;
	}

	public Integer getLcbLevel() {
		return lcbLevel;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public String getProjectId() {
		return projectId;
	}

	public long getProID() {
		return proID;
	}

	public String getRwlcbzw() {
		return rwlcbzw;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getCreateDate() {
		return createDate;
	}
}
