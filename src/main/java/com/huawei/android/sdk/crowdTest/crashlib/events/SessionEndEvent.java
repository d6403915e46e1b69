/*
 * Marks a session's end; serializing it also writes the recorded log lines to a file and uploads
 * it when reporting is enabled and pending events exist.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SessionEndEvent extends SessionEvent {

	private static final String TYPE = "sessionEnd";

	private final List pendingEvents;

	public SessionEndEvent(long timeStamp, List pendingEvents) {
		super(timeStamp, TYPE);
		this.pendingEvents = pendingEvents;
	}

	@Override
	public Map toMap() {
		final Map map = super.toMap();
		String fileName = null;

		if (DevEcoBetaInnerClass.needReportLogs()
				&& pendingEvents != null
				&& pendingEvents.size() > 0) {
			fileName = buildLogFileName();

			// Uploads happen only after the write succeeds, and the file named by
			// DevEcoBetaInnerClass.logFileName is uploaded as well if it exists.
			if (saveLogFile(fileName)) {
				AppUtils.uploadImage(fileName);

				if (DevEcoBetaInnerClass.logFileName != null) {
					File file = new File(DevEcoBetaInnerClass.logFileName);

					if (file.exists()) {
						AppUtils.uploadImageFile(DevEcoBetaInnerClass.logFileName, false);
					}
				}
			}
		}

		return map;
	}

}
