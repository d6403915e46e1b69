package com.obdenix.brokermarkclientv2.socket;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

/**
 * Each method gets the client's current command, so one handler can serve several connections.
 */
public interface WebSocketClientCallback {
	
	 void setStringAvailable(String command,String s);
	 void setDataAvailable(String command,DataEmitter emitter,
			 ByteBufferList bb);
	 void setOnCompleted(String command, Exception ex);
	 void setClosedCallback(String command, Exception ex);

}
