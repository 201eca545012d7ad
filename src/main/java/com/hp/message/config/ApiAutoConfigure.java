/*
 * Builds the ApiService bean only when the property hp.iot.api.enable equals "true". It binds
 * ApiProperties and has the Retrofit starter create client proxies for the interfaces package. It
 * then hands the injected RetrofitApiService proxy to the ApiService it returns.
 */
package com.hp.message.config;

import com.github.lianjiatech.retrofit.spring.boot.annotation.RetrofitScan;
import com.hp.message.interfaces.RetrofitApiService;
import com.hp.message.properties.ApiProperties;
import com.hp.message.service.ApiService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "hp.iot.api", name = "enable", havingValue = "true")
@EnableConfigurationProperties({ApiProperties.class})
@RetrofitScan("com.hp.message.interfaces")
public class ApiAutoConfigure {
	private static final Logger log = LoggerFactory.getLogger(ApiAutoConfigure.class);

	private final ApiProperties apiProperties;

	// Spring fills this field before it calls the bean method below, so createApiService sees the
	// proxy and not null.
	@Autowired
	private RetrofitApiService retrofitApiService;

	public ApiAutoConfigure(ApiProperties apiProperties) {
		this.apiProperties = apiProperties;
	}


	// Skipped when the application already defines its own ApiService bean, which then replaces
	// this one.
	@Bean
	@ConditionalOnMissingBean
	public ApiService createApiService() {
		return new ApiService(retrofitApiService);
	}


}
