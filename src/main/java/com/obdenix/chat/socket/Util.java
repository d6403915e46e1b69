package com.obdenix.chat.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Wire helpers of the chat protocol.
 */
public class Util {
	private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/**
	 * A message as JSON, with only its @Expose fields.
	 */
	public static String messageToJson(Object message) {
		return EXPOSED.toJson(message);
	}
}
