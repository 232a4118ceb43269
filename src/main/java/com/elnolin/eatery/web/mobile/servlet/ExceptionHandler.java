/*
 * Maps a thrown error to a message for the caller: business exceptions pass their own message
 * through, known runtime and parsing types get fixed Chinese text, and anything else gets a
 * generic unknown-cause text.
 */
package com.elnolin.eatery.web.mobile.servlet;

import com.google.gson.JsonParseException;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;

import java.io.IOException;

public class ExceptionHandler {
	private ExceptionHandler() {

	}

	public static String describeException(Throwable error) {
		if (error instanceof BizException || error instanceof BizValidateException) {
			return error.getMessage();
		} else {
			// Branches are tested in order, so a subclass such as NumberFormatException, which
			// extends IllegalArgumentException, gets the first matching text.
			if (error instanceof NullPointerException) {
				return "程序出错，空指针错误！请与开发商联系！";
			} else if (error instanceof JsonParseException) {
				return "程序出错，Json字符串解析出错！请与开发商联系！";
			} else if (error instanceof IOException) {
				return "程序出错，IO错误！请与开发商联系！";
			} else if (error instanceof IllegalArgumentException) {
				return "程序出错，错误的请求参数！请与开发商联系！";
			} else if (error instanceof ArithmeticException) {
				return "程序出错，数值计算出错！请与开发商联系！";
			} else if (error instanceof JsonParseException) {
				return "程序出错，Json语法错误！请与开发商联系！";
			} else {
				return "发生错误,原因未知!";
			}
		}
	}
}
