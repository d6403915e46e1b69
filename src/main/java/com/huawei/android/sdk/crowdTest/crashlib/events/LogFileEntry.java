/*
 * Holds one log attachment with its content, file type, event type, session id, sequence number,
 * timestamp and an optional file path, both for saving and for listing in a createLog request.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import java.util.HashMap;
import java.util.Map;

public class LogFileEntry
{

	/**
	 * 文件类型
	 */
	private String fileType;

	/**
	 * 事件类型
	 */
	private String eventType;
	private String sessionId;
	private String seqno;
	private String timestamp;
	private String filePath;
	private String content;

	public LogFileEntry(final String sessionId, final String seqno, final String fileType, final String eventType, final String timestamp, final String content, final String filePath)
	{
		this.content = content;
		this.filePath = filePath;
		this.fileType = fileType;
		this.eventType = eventType;
		this.sessionId = sessionId;
		this.seqno = seqno;
		this.timestamp = timestamp;

	}

	public String getFileType()
	{
		return fileType;
	}

	/**
	 * The path is null when CrashEvent builds an entry, and this is the one field that can change
	 * after construction.
	 */
	public void setFilePath(final String filePath)
	{
		this.filePath = filePath;
	}

	public String getEventType()
	{
		return eventType;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getSeqno()
	{
		return seqno;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Only path, file type, event type, session id and sequence number go into the map; content
	 * and timestamp are left out.
	 */
	public Map toMap()
	{
		Map entryItem = new HashMap();
		entryItem.put("filePath", filePath);
		entryItem.put("fileType", fileType);
		entryItem.put("eventType", eventType);
		entryItem.put("sessionId", sessionId);
		entryItem.put("seqno", seqno);
		return entryItem;
	}

}
