/*
 * Manual checks that print their results to the debug log instead of asserting. testDecode and
 * testEncode exercise the MsgPack codec on collected device and app info. testJobScheduler and
 * testSessionJob start a JobDispatcher, queue a job followed by a TerminateJob, and sleep so the
 * dispatcher thread can run before the method returns. Each sleep ignores interruption.
 */
package com.huawei.android.sdk.crowdTest.crashlib.external;

import android.app.Application;

import com.huawei.android.sdk.crowdTest.crashlib.AppInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;
import com.huawei.android.sdk.crowdTest.crashlib.Log.AndroidLogger;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.ResponseDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.events.LogLine;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionBeginEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEndEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;
import com.huawei.android.sdk.crowdTest.crashlib.job.AppIdRequestListener;
import com.huawei.android.sdk.crowdTest.crashlib.job.Job;
import com.huawei.android.sdk.crowdTest.crashlib.job.JobDispatcher;
import com.huawei.android.sdk.crowdTest.crashlib.job.RegisterJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.SessionJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.TerminateJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;

public class TestCrashLib {

	static {
		// Runs once when the class is loaded, so the logger is set up before any test method logs.
		AndroidLogger.init("DevEco BetaTest SDK");
	}

	public static void testDecode(Application application) {
		ResponseDecoder decoder = new MsgPackDecoder();

		// A TreeMap, so the decoded result, cast to TreeMap, can be compared entry by entry with
		// Map.equals; rst is true only when the round trip kept every key and value.
		Map deviceMap = new TreeMap();
		DeviceInfoCollector.putStaticDeviceInfo(application, deviceMap);
		BaseLogger.debug("TestDecode", " original device map: "
				+ deviceMap.toString());
		HttpEntity encoded = new MsgPackEncoder().encode(deviceMap);
		boolean rst;
		try {
			if (false) {
				throw (DecodeException) null;
			}

			TreeMap decodeMap = (TreeMap) decoder.decode(encoded);
			rst = decodeMap.equals(deviceMap);
			BaseLogger.debug("TestDecode", "decoded Map: "
					+ decodeMap.toString());
			BaseLogger.debug("TestDecode",
					"compare decodeMap and original map: " + rst);
		} catch (DecodeException e) {
			BaseLogger.debug("TestDecode", "decode failed: " + e.toString());
		}
	}

	public static void testEncode(Application application) {

		TreeMap testMap = new TreeMap();
		AppInfoCollector.collectAppInfo(application,
				"aabbccdd-1122-3344-5566-778899eeff00", testMap);

		BaseLogger.debug("TestEncode", "orinal value: " + testMap.toString());

		MsgPackEncoder enc = new MsgPackEncoder();
		HttpEntity entity = enc.encode(testMap);
		// The entity's toString() output is logged as is, along with its content length.
		String rawHex = entity.toString();
		BaseLogger.debug("TestEncode", "len: "
				+ entity.getContentLength() + " encoding: " + rawHex);

	}

	public static void testJobScheduler() {
		JobDispatcher dispatcher = new JobDispatcher();
		// The listener ignores the result, so only the job's own log output shows what happened.
		RegisterJob appIdJob = new RegisterJob(new AppIdRequestListener() {
			@Override
			public void onAppIDRequestEnd(Job job, Map status) {
				// no op
			}
		}, "http://203.0.113.10:8080/BetaTestWeb/webtest/msgpack/filetype");

		// The dispatcher must be started first, because sendJob drops any job while the handler is
		// still null.
		dispatcher.start();
		dispatcher.enqueue(appIdJob);
		dispatcher.enqueue(new TerminateJob(dispatcher));

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}

	public static void testSessionJob(Application application) {
		JobDispatcher dispatcher = new JobDispatcher();
		DevEcoBetaInnerClass.DevEcoBetaListener sessionJobListener = new DevEcoBetaInnerClass.DevEcoBetaListener();

		TreeMap appInfo = new TreeMap();
		AppInfoCollector.collectAppInfo(application,
				"aabbccdd-1122-3344-5566-778899eeff00", appInfo);

		// create a local instance of SessionJob
		DevEcoBetaInnerClass.generateSessionID();
		SessionEvent.resetBaseTime();
		// The session id and event base time are reset just above, before the job and its events
		// are created.
		SessionJob job = new SessionJob(application, sessionJobListener,
				"http://203.0.113.10:8080/BetaTestWeb/webtest/msgpack/filetype",
				appInfo);

		// now add session events

		job.addEvent(new SessionBeginEvent(application));

		// log entries
		String logEntry1 = new LogLine("hello log1", new Throwable()
				.getStackTrace()[1]).format();
		// Raw list of formatted log lines that is handed to SessionEndEvent.
		List logEntries = new ArrayList();
		logEntries.add(logEntry1);

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		String logEntry2 = new LogLine("hello log2", new Throwable()
				.getStackTrace()[1]).format();

		logEntries.add(logEntry2);

		// The current time becomes the end time, taken after both log lines exist.
		job.addEvent(new SessionEndEvent(System.currentTimeMillis(), logEntries));

		// now execute the SessionJob
		dispatcher.start();
		dispatcher.enqueue(job);
		try {
			// Gives the dispatcher thread time to run the session job before TerminateJob is
			// queued behind it.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		dispatcher.enqueue(new TerminateJob(dispatcher));
	}
}
