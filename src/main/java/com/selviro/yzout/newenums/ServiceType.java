package com.selviro.yzout.newenums;

/**
 * 服务条件类型
 *
 */
public enum ServiceType {
	/** 废类别、行业、设施、型号、型式检验、简介、所需技能 */
	 CLASSIFY, MANUF, FACILITY, SERIES, NUM, SPEC, SKILL
}
