/*
 * On every broadcast it receives, builds a fresh WeChat API handle from the given context and
 * registers the fixed app ID with WeChat; nothing is kept between broadcasts.
 */
package com.obdenix.brokermarkclient.wxshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		//需设置为你申请得到的APP_ID
		final String APP_ID="YOUR_WECHAT_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		//将应用的APP_ID导入到微信中，第三方应用只要调用registerApp接口就可以实现分享
		api.registerApp(APP_ID);
	}

}
