/*
 * Read-only catalogue entry: a numeric id, a display name and a serviceType string that tells
 * which kind of entry it is.
 */
package com.selviro.yzout.newdto;

/**
 * 服务目录项：技能、品牌或设备（serviceType）
 */
public class ProServiceDTO {

	private long id;

	private String name;

	private String serviceType;// 见 ServiceType

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getServiceType() {
		return serviceType;
	}
}
