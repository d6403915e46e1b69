package com.obdenix.brokermarkclientv2.socket;

import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * A single registry of clients keyed by url+command. It turns text frames into maps for one
 * callback.
 */
public class WebSocketDataHandle implements WebSocketClientCallback{
	
	private static final String TAG = "WebSocketDataHandle";
	private WebSocketDataCallback callback;
	
	/**
	 * Lazily creates the instance without locking, so call it from one thread.
	 */
	public static WebSocketDataHandle getInstence()
	{
		if(webSocketDataHandle==null)
		{
			webSocketDataHandle=new WebSocketDataHandle();
		}
		return webSocketDataHandle;
	}
	
	private Map<String, Object> objectMap=new HashMap<String, Object>();
	private static WebSocketDataHandle webSocketDataHandle=null;
	
	public void createSocket(final String url, final String commend,
			final Map<String, Object> headerMap,final WebSocketDataCallback callback)
	{
		// Only the latest callback is kept, and every registered socket reports to it.
		this.callback=callback;
		WebSocketClient socketClient;
		if(headerMap!=null&&headerMap.size()!=0)
		{
			socketClient=new WebSocketClient(url,commend,this);
			socketClient.createSocketWithHeader(headerMap);
		}else
			{
			socketClient=new WebSocketClient(url,commend,this);
			socketClient.createSocket();
		}
		objectMap.put(url+commend, socketClient);
	}

	@Override
	public void setStringAvailable(String command,String s) {
		Log.d(TAG, "------>" + command + s);
		if(s==null||s.equals(""))
		{
			return;
		}
		Map<String, Object> map=JsonConvertor.getMap(s);
		if(callback!=null)
		{
			callback.onSocketData(command,map);
		}
	}

	@Override
	public void setDataAvailable(String command,DataEmitter emitter,
			ByteBufferList bb) {
		
	}

	@Override
	public void setOnCompleted(String command,Exception ex) {
		
	}

	@Override
	public void setClosedCallback(String command,Exception ex) {
		
	}
	public void removeSocket(String urlCommand)
	{
		// Drops the entry only and leaves the client connected. urlCommand must be non-null.
		if(objectMap!=null&&!urlCommand.equals(""))
		{
			objectMap.remove(urlCommand);
		}
	}
	public void stopSocket(String urlCommand)
	{
		if(objectMap!=null&&!urlCommand.equals(""))
		{
			WebSocketClient client=(WebSocketClient) objectMap.get(urlCommand);
			if(client!=null)
			{
				client.closeSocket(true);
			}
		}
	}
	public void sendCommand(String urlCommand,String command)
	{
		// The empty check is on command, not on urlCommand.
		if(objectMap!=null&&!command.equals(""))
		{
			WebSocketClient client=(WebSocketClient) objectMap.get(urlCommand);
			if(client!=null)
			{
				client.pushCommand(command);
			}
		}
	}
	public WebSocketClient getSocket(String urlCommand)
	{
		if(objectMap!=null&&!urlCommand.equals(""))
		{
			return (WebSocketClient) objectMap.get(urlCommand);
		}
		return null;
	}
	
}
