/*
 * Gson deserializer that turns strings in the form "yyyy-MM-dd HH:mm:ss" into Date values. Strings
 * that use 'T' between date and time are accepted as well. A string that cannot be parsed is
 * logged and replaced by the current time.
 */
package com.elnolin.eatery.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateDeserializer implements JsonDeserializer<Date> {

	private static final Logger logger = LoggerFactory.getLogger(DateDeserializer.class);

	/**
	 * Shared static formatter; parse holds its monitor because SimpleDateFormat keeps mutable
	 * state.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static Date parseDate(JsonElement json) {
		try {
			synchronized (dateFormat) {
				// replace swaps every 'T', so a "date T time" value becomes the space-separated
				// form the pattern expects.
				return dateFormat.parse(json.getAsString().replace('T', ' '));
			}
		} catch (ParseException e) {
			logger.error(e.getMessage(), e);
		}
		// Reached only after a ParseException, so a bad value quietly becomes "now".
		return new Date();
	}

	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return parseDate(json);
	}
}
