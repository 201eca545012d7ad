/*
 * Signs Retrofit calls on matched paths. doIntercept adds an appId header, then sends GET requests
 * to signGetParams and POST requests to signPostParams, and each of these attaches an MD5 "sign"
 * header. GET and form signing add a millisecond timestamp, sort parameters with formatApiParam,
 * append "&accessToken=" plus the app secret, and hash the result. JSON signing hashes the raw
 * body with the same suffix.
 */
package com.hp.message.interceptor;

import com.github.lianjiatech.retrofit.spring.boot.interceptor.BasePathMatchInterceptor;
import com.hp.message.properties.AppProperties;
import com.hp.message.utils.Md5Util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ApiSignInterceptor extends BasePathMatchInterceptor {
	private static final Logger log = LoggerFactory.getLogger(ApiSignInterceptor.class);

	private AppProperties appProperties;

	public ApiSignInterceptor(AppProperties appProperties) {
		this.appProperties = appProperties;
	}

	@Override
	protected Response doIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		request = request.newBuilder()
				.addHeader("appId", appProperties.getAppId())
				.build();

		if (request.method().equalsIgnoreCase("GET")) {
			request = signGetParams(request);
		} else if (request.method().equalsIgnoreCase("POST")) {
			request = signPostParams(request);
		}

		return chain.proceed(request);
	}

	private Request signPostParams(Request request) throws IOException {
		if (request.body() instanceof FormBody) {
			FormBody formBody = (FormBody) request.body();
			FormBody.Builder bodyBuilder = new FormBody.Builder();

			for (int i = 0; i < formBody.size(); i++) {
				bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
			}
			// FormBody cannot be changed, so the fields are copied into a new builder with the
			// timestamp appended; the sort later decides its place in the signed string.
			formBody = bodyBuilder.addEncoded("timestamp", String.valueOf(System.currentTimeMillis())).build();

			// Repeated form names keep only their last value here, so only that value is signed
			// while every value is still sent.
			Map<String, String> bodyMap = new HashMap<String, String>();
			for (int i = 0; i < formBody.size(); i++) {
				bodyMap.put(formBody.encodedName(i), formBody.encodedValue(i));
			}

			// Values are signed in their encoded form. For example, b=2 and a=1 give
			// "a=1&b=2&timestamp=T" before the accessToken suffix.
			String signStr = formatApiParam(bodyMap, false, false);
			signStr = signStr + "&" + "accessToken" + "=" + appProperties.getAppSecret();
			String sign = Md5Util.getStrMd5Code(signStr);
			request = request.newBuilder()
					.addHeader("sign", sign)
					.post(formBody)
					.build();
		} else if (request.body() != null && request.body().contentType() != null
				&& request.body().contentType().subtype().equalsIgnoreCase("json")) {
			// Any media subtype of json qualifies; the body is copied to a buffer for hashing, and
			// no timestamp is added.
			String jsonBody = requestBodyToString(request.body());

			String signStr = jsonBody + "&" + "accessToken" + "=" + appProperties.getAppSecret();
			String sign = Md5Util.getStrMd5Code(signStr);

			request = request.newBuilder()
					.addHeader("sign", sign)
					.build();
		}

		// Other POST bodies, and POSTs with no body, leave without a sign header.
		return request;
	}

	private Request signGetParams(Request request) {
		//添加公共参数和签名参数
		HttpUrl httpUrl = request.url().newBuilder()
				.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
				.build();

		// queryParameter returns the first value of a name, so a repeated query name is signed
		// with only that value.
		Set<String> paramNameSet = httpUrl.queryParameterNames();
		Map<String, String> paramMap = new HashMap<>();
		for (String paramName : paramNameSet) {
			paramMap.put(paramName, httpUrl.queryParameter(paramName));
		}

		// These values are decoded, whereas the form branch signs encoded ones.
		String signStr = formatApiParam(paramMap, false, false);
		signStr = signStr + "&" + "accessToken" + "=" + appProperties.getAppSecret();
		String sign = Md5Util.getStrMd5Code(signStr);
		request = request.newBuilder()
				.url(httpUrl)
				.addHeader("sign", sign)
				.build();

		return request;
	}


	/**
	 * Joins key=value pairs in ascending key order separated by &, skipping entries whose key or
	 * value is empty. For example, {b:"", a:"1", c:"3"} gives "a=1&c=3". Any exception returns "".
	 */
	private String formatApiParam(Map<String, String> param, boolean isUrlEncode, boolean toLowerCase) {
		String paramSignStr = "";
		try {
			List<Map.Entry<String, String>> items = new ArrayList<>(param.entrySet());
			Collections.sort(items, Comparator.comparing(Map.Entry::getKey));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> item : items) {
				if (StringUtils.isEmpty(item.getKey()) || StringUtils.isEmpty(item.getValue())) {
					continue;
				}

				String key = item.getKey();
				String val = item.getValue();
				if (isUrlEncode) {
					val = URLEncoder.encode(val, "utf-8");
				}

				if (toLowerCase) {
					sb.append(key.toLowerCase() + "=" + val.toLowerCase());
				} else {
					sb.append(key + "=" + val);
				}
				sb.append("&");
			}

			paramSignStr = sb.toString().trim();
			if (paramSignStr.endsWith("&")) {
				paramSignStr = paramSignStr.substring(0, paramSignStr.length() - 1);
			}
		} catch (Exception ex) {
			return "";
		}

		return paramSignStr;
	}


	/**
	 * The body is written into an in-memory buffer and read back as UTF-8 text.
	 */
	private static String requestBodyToString(RequestBody requestBody) throws IOException {
		Buffer buffer = new Buffer();
		requestBody.writeTo(buffer);
		return buffer.readUtf8();
	}
}
