/*
 * Turns a captured crash or ANR into a session event. The constructor strips tabs from the trace,
 * takes its first line as the exception and a cause line as the description, and copies attachment
 * texts from the InfoBean. It then saves each non-empty attachment through LogStore as a
 * LogFileEntry keyed by session id and sequence number. toMap adds these fields to the base map,
 * hashing the trace for "anr" events and using the given hashcode otherwise.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import android.text.TextUtils;

import com.huawei.android.sdk.crowdTest.common.modle.InfoBean;
import com.huawei.android.sdk.crowdTest.common.shareprefrence.LogStore;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.util.HashMap;
import java.util.Map;

public class CrashEvent extends SessionEvent {

	private String screenShot;
	private String logCat;
	private String crashStack;
	private String userDefineLog;
	private String anrTrace;
	private String primaryThread;
	private String eventType;

	private String exception;
	private String stackTrace;
	private String commonName;
	private String crashHashcode;
	private String logTag;
	private long timestamp2;
	/**
	 * Prefixes of framework frames or continuation lines that findCauseLine skips when looking for
	 * an application frame.
	 */
	private static String[] ignoreLines =
	{ "at android.", "at java.", "at com.android.", "at dalvik.", "android.",
			"java.", "com.android.", "dalvik.", "...", "Caused by:" };
	private String commonDesc;

	public CrashEvent(final String sessionId, final String eventType,
			final long timestamp, final String trace, final String commonName,
			final String threadName, final String hashcode, final String tag,
			final InfoBean infoBean)
	{
		super(timestamp, sessionId, eventType);
		this.timestamp2 = timestamp;
		primaryThread = threadName;
		this.eventType = eventType;
		this.commonName = commonName;
		stackTrace = trace;
		crashHashcode = hashcode;
		logTag = tag;
		// extractExceptionLine also sets commonDesc and strips tabs from stackTrace, so it must
		// run after stackTrace is assigned.
		exception = extractExceptionLine();
		logCat = infoBean.getTitle();
		userDefineLog = infoBean.getTimestamp();
		screenShot = infoBean.getContent();
		// Only one of anrTrace and crashStack is filled, chosen by event type, so at most one of
		// them is saved below.
		if (this.eventType.equals("anr"))
		{
			anrTrace = infoBean.getSource();
		}
		else
		{
			crashStack = infoBean.getCategory();
		}

		// Saving happens in the constructor, so every CrashEvent writes its non-empty attachments
		// at once; seqNo is already set by the super constructor.
		persistEvents();
	}

	// 取第一条非系统框架的堆栈行，没有则取第二行
	private String findCauseLine(final String[] stackTraceStringArray)
	{
		String line = "";

		if ((stackTraceStringArray != null) && (stackTraceStringArray.length >= 2))
		{
			// Index 0 holds the exception message, so the scan starts at the first frame: {"NPE",
			// "at android.view.View.x", "at com.app.Main.run"} yields "at com.app.Main.run".
			int i = 1;

			for (int n = stackTraceStringArray.length; i < n; i++)
			{
				line = stackTraceStringArray[i];

				for (final String prefix : ignoreLines)
				{
					if (stackTraceStringArray[i].startsWith(prefix))
					{
						line = "";
						break;
					}
				}

				if (!line.equals(""))
				{
					break;
				}
			}

			// If every frame matched a prefix, fall back to index 1; arrays shorter than two
			// return "".
			if (line.equals(""))
			{
				line = stackTraceStringArray[1];
			}

		}

		return line;
	}

	private void persistEvents()
	{
		final LogStore store = new LogStore(DevEcoBetaInnerClass.getsApp());
		String timestamp = Long.toString(timestamp2);

		if (!TextUtils.isEmpty(screenShot))
		{
			store.save(new LogFileEntry(sessionId, "" + seqNo, "screenShot", eventType, timestamp, screenShot, null));
		}

		if (!TextUtils.isEmpty(anrTrace))
		{
			store.save(new LogFileEntry(sessionId, "" + seqNo, "anrTrace", eventType, timestamp, anrTrace, null));
		}

		if (!TextUtils.isEmpty(crashStack))
		{
			store.save(new LogFileEntry(sessionId, "" + seqNo, "crashStack", eventType, timestamp, crashStack, null));
		}

		if (!TextUtils.isEmpty(logCat))
		{
			store.save(new LogFileEntry(sessionId, "" + seqNo, "logCat", eventType, timestamp, logCat, null));
		}

		if (!TextUtils.isEmpty(userDefineLog))
		{
			store.save(new LogFileEntry(sessionId, "" + seqNo, "userDefineLog", eventType, timestamp, userDefineLog, null));
		}
	}

	private String extractExceptionLine()
	{
		String exceptionLine = "";

		if (!TextUtils.isEmpty(stackTrace))
		{
			stackTrace = stackTrace.replaceAll("\t", "");
			final String[] stackTraceStringArray = stackTrace.split("\n");
			commonDesc = findCauseLine(stackTraceStringArray);

			if ((stackTraceStringArray != null))
			{
				if (stackTraceStringArray.length > 0)
				{
					exceptionLine = stackTraceStringArray[0];
				}
			}
		}

		return exceptionLine;
	}

	@Override
	public Map toMap()
	{
		final Map map = super.toMap();
		final HashMap stackTrace = new HashMap();
		stackTrace.put("primaryThread", primaryThread);
		map.put("stackTrace", stackTrace);
		map.put("crashType", "exception");
		map.put("exception", exception);
		map.put("crashSystemInfo", DeviceInfoCollector.getCurrentStatus());
		map.put("commonName", commonName);

		// Falls back to the exception line when no cause line was found, such as for a one-line
		// trace.
		if (TextUtils.isEmpty(commonDesc))
		{
			map.put("commonDesc", exception);
		}
		else
		{
			map.put("commonDesc", commonDesc);
		}

		if (eventType.equals("anr"))
		{
			// A null trace hashes as the empty string, which gives 0.
			if (this.stackTrace == null)
			{
				map.put("crashHashcode", "".hashCode());
			}
			else
			{
				map.put("crashHashcode", this.stackTrace.hashCode());
			}
		}
		else
		{
			map.put("crashHashcode", crashHashcode);
		}

		return map;
	}
}
