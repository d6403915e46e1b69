/*
 * Registers the app with the server and records the outcome in RegisterPreferences. execute()
 * skips all network work while the local force-close flag is set. Otherwise it posts device and
 * package info, and on an ok reply marks the app registered and turns all three send switches on.
 * onConnected and onDisconnected put the job on, or take it off, the dispatcher queue given by
 * getListener().
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.util.Log;

import com.huawei.android.sdk.crowdTest.crashlib.ConnectionListener;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.DeviceStaticRequestBuilder;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.RequestBuilder;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class RegisterJob extends BaseJob implements ConnectionListener {

	private final AppIdRequestListener listener2;
	private final RequestBuilder httpClient;
	private RegisterPreferences prefs;
	private static final String tag = RegisterJob.class.getName();
	private volatile boolean registering; // marks whether RegisterJob has been enqueued

	public RegisterJob(AppIdRequestListener listener, String host) {
		super("App Register Task");
		this.listener2 = listener;
		this.httpClient = new DeviceStaticRequestBuilder(host);
		this.prefs = new RegisterPreferences(DevEcoBetaInnerClass.getsApp());
	}

	private void sendAppIdRequest(AppIdRequestListener listener) {
		// Used both as the request timeout and as the delay set after an exception.
		int maxSendEffort = 15000;
		try {
			Map deviceInfo = DevEcoBetaInnerClass.getDeviceInfo();
			Map packageInfo = DevEcoBetaInnerClass.getPackageInfo();
			HttpResponse response = httpClient.buildRequest(
					deviceInfo, packageInfo, null).execute2(maxSendEffort);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == 200) {

				Map resp = httpClient.decodeResponse(response.getEntity());
				// A null decoded reply leaves the preferences and the delay unchanged.
				if (resp == null)
					return;

				if (resp.containsKey("status") && resp.get("status").equals("ok")) {
					setDelay(0);
					// The flag is checked again because stop() may have set it while the request
					// was in flight; in that case the listener is not told.
					if (prefs.isLocalForceClose()) {
						prefs.setRegistered(false);
					} else {
						Log.e(tag, "send appid successed"); 
						prefs.setRegistered(true);
						// 每次注册成功后，开启所有发送开关
						prefs.setSendLogs(true);
						prefs.setSendCheckpoints(true);
						prefs.setSendCrashes(true);
						if (listener != null)
							listener.onAppIDRequestEnd(this, resp);
					}
				} else {
					// A non-ok status clears registration without calling either listener.
					prefs.setRegistered(false);
					Log.e(tag, "Send App Id Info failed, "
							+ resp.get("message"));
				}

			} else {
				Log.e(tag, "Send App Id Info failed  status code "
						+ statusCode);
				// 不需要重试，直接下线
				setDelay(0);
				// Reports valid false to listener2 even when execute() passed null as the
				// listener.
				notifyInvalid();
				EntityUtils.consume(response.getEntity());
			}
		} catch (final Exception e) {
			Log.e(tag, "Send App ID Info failed, retry in "
					+ maxSendEffort + " ms");
			setDelay(maxSendEffort);
		}
	}

	@Override
	protected int getJobId() {
		return 10001;
	}

	private Map buildRegisterStatus() {
		Map status = new HashMap();
		status.put("status", "ok");
		status.put("send_checkpoints", prefs.isSendCheckpoints());
		status.put("send_crashes", prefs.isSendCrashes());
		status.put("send_logs", prefs.isSendLogs());
		return status;
	}

	private void notifyInvalid() {
		Map map = new HashMap(1);
		map.put("valid", false);
		listener2.onAppIDRequestEnd(this, map);
	}

	@Override
	public void onConnected() {
		JobListener listener = getListener();
		// The flag keeps repeated connect events from enqueuing the job more than once until
		// onDisconnected clears it.
		if (listener != null && !registering) {
			registering = true;
			listener.enqueue(this);
		}
	}
        
        @Override
	protected void execute() {
        	if (prefs.isLocalForceClose()) {
        		prefs.setRegistered(false);
			} else {
				// A registered app hears at once from the cached flags, then re-registers with a
				// null listener, so the listener is not called a second time on success.
				if (prefs.isRegistered()) {
					listener2.onAppIDRequestEnd(this, buildRegisterStatus());
					sendAppIdRequest(null);
				} else {
					sendAppIdRequest(listener2);
				}
			}
        }

	@Override
	public void onDisconnected() {
		JobListener listener = getListener();
		if (listener != null) {
			registering = false;
			listener.cancel(this);
		}
	}
}
