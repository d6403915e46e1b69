/*
 * Base class for the session event types. Each instance gets a timestamp in seconds, a duration
 * measured from a static base time, and a sequence number from a static counter that any
 * "sessionBegin" event resets to zero. toMap yields the common fields plus changeable device info,
 * and subclasses extend it. Equality and hashing use only persistenceId.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import com.huawei.android.sdk.crowdTest.common.FileUtils2;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionEvent implements Serializable
{
	/**
	 * Shared by all instances; getAndIncrement hands out 0, 1, 2 and so on after each reset.
	 */
	private static AtomicInteger sequenceCounter = new AtomicInteger(0);
	/**
	 * Set by resetBaseTime; while it is still 0, the duration equals the absolute timestamp in
	 * seconds.
	 */
	protected static long baseTimeSeconds = 0;
	protected final long timestamp;
	protected final long duration;
	protected final String type;
	protected final String sessionId;
	protected final int seqNo;

	/**
	 * -1 means no id has been assigned yet through the setters.
	 */
	protected long remoteId = -1;
	protected long persistenceId = -1;

	protected SessionEvent(final long timeStamp, final String sessionId,
			final String type)
	{
		super();
		this.type = type;
		// Milliseconds become whole seconds, so 5999 ms becomes 5, and with baseTimeSeconds 2 the
		// duration is 3.
		this.timestamp = timeStamp / 1000;
		this.duration = timestamp - baseTimeSeconds;
		this.sessionId = sessionId;

		// Resetting before getAndIncrement gives the begin event sequence number 0; the type check
		// ignores case.
		if ("sessionBegin".equalsIgnoreCase(type))
		{
			sequenceCounter.set(0);
		}

		this.seqNo = sequenceCounter.getAndIncrement();
	}

	protected SessionEvent(final long timeStamp, final String type)
	{
		super();
		this.type = type;
		this.timestamp = timeStamp / 1000;
		this.duration = timestamp - baseTimeSeconds;
		this.sessionId = DevEcoBetaInnerClass.getSessionID();

		if ("sessionBegin".equalsIgnoreCase(type))
		{
			sequenceCounter.set(0);
		}

		this.seqNo = sequenceCounter.getAndIncrement();
	}

	public SessionEvent(final String type)
	{
		this(System.currentTimeMillis(), type);
	}

	public static void putEvents(final SessionEvent[] events, final Map map)
	{
		// Null events stay null in the output array, which keeps positions aligned with the input.
		final Object[] e = new Object[events.length];

		for (int i = 0; i < events.length; i++)
		{
			if (events[i] == null)
			{
				e[i] = null;
			}
			else
			{
				e[i] = events[i].toMap();
			}
		}

		map.put("events", e);
	}

	public static void resetBaseTime()
	{
		baseTimeSeconds = System.currentTimeMillis() / 1000;
	}

	public Map toMap()
	{
		final Map map = new HashMap();
		map.put("sessionId", sessionId);
		map.put("type", type);
		map.put("timestamp", timestamp);
		map.put("duration", duration);
		map.put("sequenceNumber", seqNo);
		DeviceInfoCollector.putChangeableDeviceInfo(DevEcoBetaInnerClass.getsApp(), map);
		return map;
	}

	public void setPersistenceId(final long persistenceId)
	{
		this.persistenceId = persistenceId;
	}

	protected boolean saveLogFile(final String filePath)
	{
		return FileUtils2.writeLines(filePath, DevEcoBetaInnerClass.getLogRecorder());
	}

	public void setRemoteId(final long remoteId)
	{
		this.remoteId = remoteId;
	}

	public long getRemoteId()
	{
		return remoteId;
	}

	public long getPersistenceId()
	{
		return persistenceId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public int getSeqNo()
	{
		return seqNo;
	}

	public String getType()
	{
		return type;
	}

	protected String buildLogFileName()
	{
		// The name is "<timestamp seconds>-<type>-log.txt", such as "5-sessionEnd-log.txt", and
		// FileUtils2 resolves it to a full path.
		final String fileName = timestamp + "-" + type + "-log.txt";
		return FileUtils2.getLogPath(fileName);
	}

	@Override
	public boolean equals(final Object obj)
	{
		boolean result = false;

		if (null != obj)
		{
			if (obj == this)
			{
				result = true;
			}
			else if (this.getClass() == obj.getClass())
			{
				// Two distinct events of the same class that both keep the default -1 persistence
				// id compare equal.
				result = (((SessionEvent) obj).persistenceId == this.persistenceId);
			}
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit id into an int by XOR of its halves, consistent with equals.
		return 255 + (int) (persistenceId ^ (persistenceId >>> 32));
	}

	@Override
	public String toString()
	{
		return "SessionEvent [seqNo = " + seqNo + ", timestamp = "
				+ timestamp + ", duration = " + duration + ", type = " + type
				+ ", session_id = " + sessionId + ", persistence_id = "
				+ persistenceId + "]";
	}

}
