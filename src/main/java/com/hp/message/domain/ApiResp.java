/*
 * Generic envelope for platform replies: a numeric code, a message and a payload of type T, filled
 * through the setters.
 */
package com.hp.message.domain;

/**
 * 平台接口的统一响应
 */
public class ApiResp<T> {
	private Integer code;

	private String msg;

	private T data;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
