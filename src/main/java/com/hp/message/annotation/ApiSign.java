/*
 * Marker annotation for client interfaces: through the library's InterceptMark it routes matching
 * request paths to the handler interceptor, by default the ApiSignInterceptor, which signs each
 * call.
 */
package com.hp.message.annotation;

import com.github.lianjiatech.retrofit.spring.boot.annotation.InterceptMark;
import com.github.lianjiatech.retrofit.spring.boot.interceptor.BasePathMatchInterceptor;
import com.hp.message.interceptor.ApiSignInterceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为接口请求加签, 由ApiSignInterceptor处理匹配的路径
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@InterceptMark
public @interface ApiSign {
	String[] include() default {"/**"};

	/**
	 * Patterns left unsigned even when include matches; empty by default.
	 */
	String[] exclude() default {};

	Class<? extends BasePathMatchInterceptor> handler() default ApiSignInterceptor.class;
}
