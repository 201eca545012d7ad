/*
 * Binds the hp.iot.api settings: url is the platform base address, and enable turns the SDK on;
 * the test finds no ApiService bean when it is false.
 */
package com.hp.message.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "hp.iot.api")
public class ApiProperties {
	/**
	 * 是否启用平台SDK接口
	 */
	private boolean enable;

	/**
	 * 平台地址, RetrofitApiService的baseUrl
	 */
	private String url;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
