package com.elnolin.embed.message.client;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads pushed change messages: comma-separated codes such as "1,31,32" (the heartbeat is "0,").
 */
public class MessageUtils {

	private MessageUtils() {
	}

	/**
	 * One Message per code, with what set to the code; blank or non-numeric parts are skipped.
	 */
	public static List<Message> parseMessages(String text) {
		List<Message> messages = new ArrayList<Message>();
		if (text == null) {
			return messages;
		}
		for (String part : text.split(",")) {
			String code = part.trim();
			if (code.length() == 0) {
				continue;
			}
			try {
				Message message = new Message();
				message.what = Integer.parseInt(code);
				messages.add(message);
			} catch (NumberFormatException e) {
				// not a code
			}
		}
		return messages;
	}
}
