/*
 * Demo that starts a non-web Spring context from inline properties, takes the auto-configured
 * ApiService and prints the code, message and data of one project-list call.
 */
package com.example.demo;

import com.hp.message.domain.ApiResp;
import com.hp.message.service.ApiService;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例应用: 通过自动配置取得ApiService, 向平台(或stubs/IotPlatformStub)获取应用下的项目列表
 */
@SpringBootApplication
public class ExampleApplication {
	public static void main(String[] args) {
		// try-with-resources closes the context after the call; a server must be listening on
		// local port 8180 for the request to succeed.
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ExampleApplication.class)
				.web(WebApplicationType.NONE)
				.properties("hp.iot.app-id=demo-app", "hp.iot.app-secret=demo-secret",
						"hp.iot.api.enable=true", "hp.iot.api.url=http://localhost:8180/")
				.run(args)) {
			// data is typed String, so a JSON array arrives as its raw text.
			ApiResp<String> resp = context.getBean(ApiService.class).getAppProjectList();
			System.out.println("code=" + resp.getCode() + ", msg=" + resp.getMsg() + ", data=" + resp.getData());
		}
	}
}
