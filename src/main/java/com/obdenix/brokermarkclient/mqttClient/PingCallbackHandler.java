package com.obdenix.brokermarkclient.mqttClient;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.paho.android.service.PingCallback;
import org.eclipse.paho.android.service.Status;

/**
 * Handler called when a ping is triggered.
 */
public class PingCallbackHandler implements PingCallback {

	private String TAG = "PingCallbackHandler";
	private Context context; // Application's context
	/**
	 * Used only to tag log lines.
	 */
	private String clientHandle; // the handle of the client making the
									// callback

	public PingCallbackHandler(Context context, String clientHandle) {
		this.context = context;
		this.clientHandle = clientHandle;
	}

	/**
	 * @see PingCallback#callbackToActivity(Status, Bundle)
	 */
	@Override
	public void callbackToActivity(Status status, Bundle dataBundle) {
		// called when a ping has been sent and a ping response has been received
		// or timed out.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		String time = simpleDateFormat.format(new Date());
		// Only OK and ERROR are logged. Other statuses pass silently, and no state changes here,
		// so a failed ping triggers nothing.
		if (status == Status.OK) {
			Log.i(TAG, "Ping Ok:" + clientHandle);
		}
		if (status == Status.ERROR) {
			Log.i(TAG, "Ping failed:" + clientHandle);
		}
	}
}
