/*
 * Thin facade over the Retrofit proxy that ApiAutoConfigure passes in. getAppProjectList forwards
 * to that proxy and returns its response unchanged.
 */
package com.hp.message.service;

import com.hp.message.domain.ApiResp;
import com.hp.message.interfaces.RetrofitApiService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiService {
	private static final Logger log = LoggerFactory.getLogger(ApiService.class);

	private RetrofitApiService retrofitApiService;

	public ApiService(RetrofitApiService retrofitApiService) {
		this.retrofitApiService = retrofitApiService;
	}


	public ApiResp<String> getAppProjectList() {
		return retrofitApiService.getAppProjectList();
	}

}
