// Stand-in for the IoT platform, not the platform itself: serves GET /api/sdk/getAppProjectList on localhost
// for the starter's RetrofitApiService, checking the appId header and the sign made by ApiSignInterceptor
// against the apps in stubs/apps.properties. Run: java stubs/IotPlatformStub.java 8180
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class IotPlatformStub {
	private static final Properties APPS = new Properties();

	public static void main(String[] args) throws Exception {
		try (Reader in = Files.newBufferedReader(Path.of("stubs", "apps.properties"))) {
			APPS.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/api/sdk/getAppProjectList", IotPlatformStub::getAppProjectList);
		server.start();
		System.out.println("IoT platform stand-in listening on http://localhost:" + args[0] + "/");
	}

	private static void getAppProjectList(HttpExchange exchange) throws IOException {
		String appId = exchange.getRequestHeaders().getFirst("appId");
		String secret = appId == null ? null : APPS.getProperty(appId + ".secret");
		String body;
		if (secret == null) {
			body = "{\"code\":401,\"msg\":\"unknown appId\",\"data\":null}";
		} else if (!sign(exchange.getRequestURI().getRawQuery(), secret).equals(exchange.getRequestHeaders().getFirst("sign"))) {
			body = "{\"code\":403,\"msg\":\"sign error\",\"data\":null}";
		} else {
			String projects = Stream.of(APPS.getProperty(appId + ".projects", "").split(","))
					.filter(name -> !name.isEmpty())
					.map(name -> "\"" + name + "\"")
					.collect(Collectors.joining(","));
			body = "{\"code\":0,\"msg\":\"success\",\"data\":[" + projects + "]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// query parameters sorted by name, empty ones skipped, name=value joined by &, then &accessToken=<secret>, MD5 as hex
	private static String sign(String rawQuery, String secret) {
		TreeMap<String, String> params = new TreeMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			String value = nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "";
			if (!nameValue[0].isEmpty() && !value.isEmpty()) {
				params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), value);
			}
		}
		String signStr = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"))
				+ "&accessToken=" + secret;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(signStr.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
