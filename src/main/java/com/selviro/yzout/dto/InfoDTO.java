/*
 * Maps to the InfoDTO table through xUtils annotations; tid and read use the column names _tid and
 * _read. read is a string flag that starts at "0", so a new message is unread. isCheck has the
 * only setter.
 */
package com.selviro.yzout.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 推送消息，也存入本地数据库（_read 为 "0" 表示未读）
 */
@Table(name = "InfoDTO")
public class InfoDTO {

	private int id;

	@Column(column = "_tid")
	private int tid;

	@Column(column = "_read")
	private String read = "0";

	private String content;

	private String createTime;

	private String sound;// 提示音：hall、take、accept

	private String relId;// 关联业务

	private transient boolean isCheck;// 列表中是否选中

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSound() {
		return sound;
	}

	public String getRelId() {
		return relId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Holds list selection in memory only; nothing in this class writes it to the table.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
