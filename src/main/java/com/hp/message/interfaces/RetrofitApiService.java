/*
 * Declares the Retrofit client, whose base URL comes from hp.iot.api.url with a built-in default.
 * FastJson converts the responses, and ApiSign marks /api/sdk/ paths for the signing interceptor.
 */
package com.hp.message.interfaces;

import com.github.lianjiatech.retrofit.spring.boot.annotation.RetrofitClient;
import com.github.lianjiatech.retrofit.spring.boot.interceptor.LogLevel;
import com.hp.message.annotation.ApiSign;
import com.hp.message.convert.FastJsonConverterFactory;
import com.hp.message.domain.ApiResp;

import retrofit2.http.GET;

@RetrofitClient(baseUrl = "${hp.iot.api.url:http://192.168.0.188:8180/}",
		converterFactories = FastJsonConverterFactory.class,
		logLevel = LogLevel.DEBUG)
@ApiSign(include = {"/api/sdk/**"})
public interface RetrofitApiService {
	/**
	 * 获取开发者应用下的项目列表
	 */
	@GET("api/sdk/getAppProjectList")
	ApiResp<String> getAppProjectList();

}
