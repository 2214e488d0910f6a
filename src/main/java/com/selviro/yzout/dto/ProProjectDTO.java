/*
 * Read-only project record holding a numeric id, a project key and a project name, exposed through
 * getters only.
 */
package com.selviro.yzout.dto;

/**
 * 项目
 */
public class ProProjectDTO {

	private long id;

	private String projectKey;

	private String projectName;

	public long getId() {
		return id;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public String getProjectName() {
		return projectName;
	}
}
