/*
 * Parses a JSON string into an instance of the given class, using a Gson built on each call with
 * DateDeserializer registered for Date fields. Parse errors are rethrown as IOException. Its
 * message is a fixed code followed by Gson's message, and it carries the parse exception's cause
 * rather than the exception itself.
 */
package com.elnolin.eatery.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.elnolin.eatery.json.DateDeserializer;

import java.io.IOException;
import java.util.Date;

public class GsonUtil {
	
	/**
	 * 字符串转换为指定类型对象
	 * @param str
	 * @param type
	 * @return
	 * @throws IOException
	 */
	public static Object fromJson(String str, Class<?> type) throws IOException {
		
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateDeserializer());
		
		Gson gson = builder.create();
		
		try {
		return gson.fromJson(str, type);

		} catch (JsonParseException jpe) {
			String msg = "MULTI_000900" + jpe.getMessage();
			throw new IOException(msg, jpe.getCause());
		} catch (Exception e) {
			throw e;
		}
	}

}
