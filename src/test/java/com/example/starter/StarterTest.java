/*
 * Checks the starter's auto-configuration against a MockWebServer. Each test starts a fresh
 * non-web context whose API url points at that server, and close shuts both down. The tests cover
 * a signed project-list GET, the missing bean when the API is disabled, and the signing of form
 * and JSON POST bodies.
 */
package com.example.starter;

import com.hp.message.domain.ApiResp;
import com.hp.message.interceptor.ApiSignInterceptor;
import com.hp.message.service.ApiService;

import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.DigestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StarterTest {
	@EnableAutoConfiguration
	static class App {
	}

	private final MockWebServer server = new MockWebServer();

	private ConfigurableApplicationContext context;

	/**
	 * Keeps the context in a field for close, so each test must call this exactly once.
	 */
	private ConfigurableApplicationContext start(String enable) {
		context = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
				.properties("hp.iot.app-id=app", "hp.iot.app-secret=secret", "hp.iot.api.enable=" + enable,
						"hp.iot.api.url=" + server.url("/"))
				.run();
		return context;
	}

	@AfterEach
	void close() throws Exception {
		context.close();
		server.close();
	}

	/**
	 * Recomputes the expected sign apart from the starter's own MD5 helper.
	 */
	private static String md5(String str) {
		return DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void getAppProjectListSendsSignedGetAndParsesResp() throws Exception {
		// The reply is queued before the call because MockWebServer answers requests in queue
		// order.
		server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"success\",\"data\":[\"Home\"]}"));
		ApiResp<String> resp = start("true").getBean(ApiService.class).getAppProjectList();
		assertEquals(0, resp.getCode());
		assertEquals("success", resp.getMsg());
		assertEquals("[\"Home\"]", resp.getData());

		RecordedRequest request = server.takeRequest();
		assertEquals("/api/sdk/getAppProjectList", request.getRequestUrl().encodedPath());
		assertEquals("app", request.getHeader("appId"));
		String timestamp = request.getRequestUrl().queryParameter("timestamp");
		// A GET signs only the added timestamp query parameter: timestamp T gives md5 of
		// "timestamp=T&accessToken=secret".
		assertEquals(md5("timestamp=" + timestamp + "&accessToken=secret"), request.getHeader("sign"));
	}

	@Test
	void noApiServiceWithoutEnable() {
		assertTrue(start("false").getBeansOfType(ApiService.class).isEmpty());
	}

	@Test
	void signsPostFormAndJson() throws Exception {
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(start("true").getBean(ApiSignInterceptor.class)).build();
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse());

		FormBody form = new FormBody.Builder().add("zone", "1").add("empty", "").add("name", "x").build();
		client.newCall(new Request.Builder().url(server.url("/api/sdk/form")).post(form).build()).execute().close();
		RecordedRequest request = server.takeRequest();
		String body = request.getBody().readUtf8();
		// The timestamp is appended as the last form field, so all text after "timestamp=" is its
		// value.
		String timestamp = body.substring(body.indexOf("timestamp=") + "timestamp=".length());
		assertEquals("zone=1&empty=&name=x&timestamp=" + timestamp, body);
		// The sign sorts parameters and drops empty ones: zone=1, empty=, name=x and T give
		// "name=x&timestamp=T&zone=1&accessToken=secret", while the body keeps its order and the
		// empty field.
		assertEquals(md5("name=x&timestamp=" + timestamp + "&zone=1&accessToken=secret"), request.getHeader("sign"));

		String json = "{\"name\":\"x\"}";
		RequestBody jsonBody = RequestBody.create(MediaType.get("application/json"), json);
		client.newCall(new Request.Builder().url(server.url("/api/sdk/json")).post(jsonBody).build()).execute().close();
		request = server.takeRequest();
		assertEquals("app", request.getHeader("appId"));
		// A JSON body is signed as its raw text plus "&accessToken=secret", with no timestamp.
		assertEquals(md5(json + "&accessToken=secret"), request.getHeader("sign"));
	}
}
