/*
 * Registers the request-signing interceptor by binding AppProperties, scanning the com.hp.message
 * packages and passing those properties to a new ApiSignInterceptor. The interceptor reads the app
 * id and secret from them. This configuration applies with no enabling property.
 */
package com.hp.message.config;

import com.hp.message.interceptor.ApiSignInterceptor;
import com.hp.message.properties.AppProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("com.hp.message")
@EnableConfigurationProperties({AppProperties.class})
public class AppAutoConfigure {
	private static final Logger log = LoggerFactory.getLogger(AppAutoConfigure.class);

	private final AppProperties appProperties;

	public AppAutoConfigure(AppProperties appProperties) {
		this.appProperties = appProperties;
	}


	// Backs off when another ApiSignInterceptor bean already exists.
	@Bean
	@ConditionalOnMissingBean
	public ApiSignInterceptor apiSignInterceptor() {
		return new ApiSignInterceptor(appProperties);
	}


}
