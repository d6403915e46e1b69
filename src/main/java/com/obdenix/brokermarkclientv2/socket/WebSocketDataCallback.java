package com.obdenix.brokermarkclientv2.socket;

/**
 * obj is the Map parsed from a text frame; commond is the command of the socket that sent it.
 */
public interface WebSocketDataCallback {
	
	void onSocketData(String commond,Object obj);

}
