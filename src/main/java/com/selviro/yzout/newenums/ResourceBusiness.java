package com.selviro.yzout.newenums;

/**
 * 资源文件业务类别
 *
 */
public enum ResourceBusiness {
	/** 头像、、系统帮助、、用户、反馈、法规文件 */
	 AVATAR, SYS, USER,FEEDBACK,ATTACH
}
