/*
 * Serializable work-experience entry: a company name, start and end date strings, and a
 * description of the work.
 */
package com.selviro.yzout.newdto;

import java.io.Serializable;

/**
 * 工作经历
 */
public class WorkJobDTO implements Serializable {

	private static final long serialVersionUID = -8830215770937463715L;

	private long id;

	private String name;// 公司

	/**
	 * Both dates are kept as received strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String startDate;

	private String endDate;

	private String contents;// 工作内容

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getContents() {
		return contents;
	}
}
