package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.util.bean.subscribes.Subscribe;

import java.util.List;

/**
 * Checks the user's subscriptions (user/mySubscribes.json, as MySubscribesActivity reads them) for
 * new reports off the main thread. When their new counts add up to more than 0, the listener gets
 * that total on the main thread; no answer, a failed one or no new reports call nothing.
 */
public class CheckMySubsribesManager {

	public interface OnCheckCompleteListener {
		void OnCheckComplete(int type);
	}

	private Context mContext;
	private OnCheckCompleteListener onCheckCompleteListener;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (onCheckCompleteListener != null) {
				onCheckCompleteListener.OnCheckComplete(msg.what);
			}
		}
	};

	public CheckMySubsribesManager(Context context) {
		mContext = context;
	}

	/**
	 * The listener may be set after checkNew: the answer always arrives later, on the main thread.
	 */
	public void setOnCheckCompleteListener(OnCheckCompleteListener listener) {
		onCheckCompleteListener = listener;
	}

	public void checkNew() {
		new Thread() {
			@Override
			public void run() {
				int newCount = 0;
				try {
					String json = HttpUtil.getRequest(HttpUtil.MYSUBSCRIBES_URL, mContext);
					if (json != null) {
						List<Subscribe> subscribes = new Gson().fromJson(JsonConvertor.getMap(json).get("subscribes").toString(),
								new TypeToken<List<Subscribe>>() {
								}.getType());
						for (Subscribe subscribe : subscribes) {
							newCount += subscribe.getNewCount();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (newCount > 0) {
					handler.sendEmptyMessage(newCount);
				}
			}
		}.start();
	}
}
