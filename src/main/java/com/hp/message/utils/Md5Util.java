/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex; a null string throws
 * NullPointerException.
 */
package com.hp.message.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class Md5Util {
	/**
	 * 字符串UTF-8字节的MD5, 32位小写十六进制
	 */
	public static String getStrMd5Code(String str) {
		return DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
	}
}
