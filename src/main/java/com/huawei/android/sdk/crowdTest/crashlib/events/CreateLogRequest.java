/*
 * Wraps a list of LogFileEntry objects into a "createLog" request map that also carries device id,
 * user id and package info, using the application context captured at construction.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.DeviceIdProvider;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreateLogRequest implements Serializable
{
	private List events;
	private Context context;

	public CreateLogRequest(@org.msgpack.annotation.NotNullable List list)
	{
		this.events = list;
		this.context = DevEcoBetaInnerClass.getsApp();
	}

	public Map toMap()
	{
		// The TreeMap keeps keys sorted, and package info added afterwards overwrites any fixed
		// key with the same name.
		Map protocolItem = new TreeMap();
		protocolItem.put("deviceId", DeviceIdProvider.getDeviceId(context));
		protocolItem.put("userId", AppUtils.getUserId(context));
		protocolItem.put("type", "createLog");
		protocolItem.putAll(DevEcoBetaInnerClass.getPackageInfo());

		// A null list gives an empty array, and each element must be a LogFileEntry or the cast
		// fails.
		Object[] eventArray = new Object[(events != null) ? events.size() : 0];

		if ((events != null) && (events.size() > 0))
		{
			for (int i = 0; i < events.size(); i++)
			{
				eventArray[i] = ((LogFileEntry) events.get(i)).toMap();
			}
		}

		protocolItem.put("createLog", eventArray);
		return protocolItem;
	}
}
