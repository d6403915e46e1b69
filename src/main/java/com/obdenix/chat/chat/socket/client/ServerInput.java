/*
 * Passes the server input string unchanged to RemoteInput, so any ChatException comes from that
 * constructor.
 */
package com.obdenix.chat.chat.socket.client;

import com.obdenix.chat.socket.ChatException;
import com.obdenix.chat.socket.RemoteInput;

public class ServerInput extends RemoteInput{

	public ServerInput(String input) throws ChatException {
		super(input);
	}
}
