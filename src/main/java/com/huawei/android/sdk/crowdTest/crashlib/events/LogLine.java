/*
 * Captures one log message with its creation time and the class and line of the given stack frame,
 * and formats it as a single readable line.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import com.huawei.android.sdk.crowdTest.common.AppUtils;

import java.io.Serializable;

public class LogLine implements Serializable
{
	public final String className;
	public final String lineNumber;
	public final String message;
	public final long timestamp;

	public LogLine(final String message, final StackTraceElement logInfo)
	{
		this.message = message;
		timestamp = System.currentTimeMillis();
		className = logInfo.getClassName();
		lineNumber = "" + logInfo.getLineNumber();
	}

	public String format()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.formatDate(timestamp)).append("   ").append(
				className).append("(").append(lineNumber).append(")").append("\uff1a  ").append(message);
		return sb.toString();
	}
}
