/*
 * Academy content item that extends MessageDTO, so a reply can carry it directly; all of its
 * fields are read-only through getters.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 技术学院内容：文章（无价格）或课程
 */
public class ContentsDTO extends MessageDTO {

	private static final long serialVersionUID = 1180652457813962514L;

	private long id;

	private String subject;// 标题

	private String classify;// 分类

	/**
	 * Plain int, so a reply without a count reads as 0.
	 */
	private int clickNum;// 点击数

	private String imgUrl;// 图片

	private String dateCreated;

	/**
	 * Both prices are boxed Doubles and stay null when absent, as for articles, so check for null
	 * before unboxing them.
	 */
	private Double originPrice;// 原价

	private Double disctPrice;// 现价

	private String content;// 正文 html

	public long getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getClassify() {
		return classify;
	}

	public int getClickNum() {
		return clickNum;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public Double getOriginPrice() {
		return originPrice;
	}

	public Double getDisctPrice() {
		return disctPrice;
	}

	public String getContent() {
		return content;
	}
}
