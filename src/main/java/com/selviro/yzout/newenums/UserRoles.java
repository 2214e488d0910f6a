package com.selviro.yzout.newenums;

/**
 * 用户角色
 */
public enum UserRoles {
	/** 普通成员，超级管理员，普通管理员，认证工程师，专家工程师 */
	MEMBER, SUPERADMIN, ADMIN, ENGR, EXTENGR
}
