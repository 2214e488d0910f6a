/*
 * Read-only enrolment record: the course subject, a boxed payAmount that may be null, and a
 * creation date string.
 */
package com.selviro.yzout.newdto;

/**
 * 课程报名记录
 */
public class ContentsEnrollDTO {

	private String subject;

	private Double payAmount;

	private String dateCreated;

	public String getSubject() {
		return subject;
	}

	public Double getPayAmount() {
		return payAmount;
	}

	public String getDateCreated() {
		return dateCreated;
	}
}
