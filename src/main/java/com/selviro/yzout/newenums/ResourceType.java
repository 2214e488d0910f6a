package com.selviro.yzout.newenums;

/**
 * 资源文件类型
 *
 */
public enum ResourceType {
	/** 图片、声音、视频、网页 */
	IMAGE, VOICE, VIDEO, HTML, FILE
}
