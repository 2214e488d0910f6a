/*
 * Generic reply envelope: data holds one object of type T and list holds several.
 */
package com.selviro.yzout.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的外层结构：返回码、单个数据、列表、是否还有下一页、消息批次号。
 * 子类直接作为返回数据时，其字段与这些字段同级。
 */
public class MessageDTO<T> implements Serializable {

	private static final long serialVersionUID = 5096317784525617466L;

	private String returnCode;// 返回码，见 ReturnCodeType

	private T data;

	private List<T> list;

	/**
	 * A boxed Boolean, so callers must handle null as well as true and false.
	 */
	private Boolean next;// 是否还有下一页

	private String batch;// 消息批次号

	public String getReturnCode() {
		return returnCode;
	}

	public T getData() {
		return data;
	}

	public List<T> getList() {
		return list;
	}

	public Boolean getNext() {
		return next;
	}

	public String getBatch() {
		return batch;
	}
}
