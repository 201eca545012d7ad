/*
 * Binds hp.iot.app-id and hp.iot.app-secret; the test sees appId sent as a header and the secret
 * appended as accessToken when signing.
 */
package com.hp.message.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "hp.iot")
public class AppProperties {
	/**
	 * 开发者应用的appId
	 */
	private String appId;

	/**
	 * 开发者应用的appSecret
	 */
	private String appSecret;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
