/*
 * Serializable data holder for one broker's access rights: a broker id and name, three independent
 * booleans for listing, reading and downloading, and a source string. It has no logic of its own,
 * so callers fill it through the constructors or setters and read it back through the getters.
 */
package com.obdenix.chat.web.usermgr;

import java.io.Serializable;

public class AbstractBrokerRight implements Serializable {
	/**
	 * These one-letter codes are only declared here; nothing in this class checks that source
	 * holds one of the RIGHT_SOURCE_* values.
	 */
	public final static String RIGHT_SOURCE_BROKER = "B";
	public final static String RIGHT_SOURCE_CUSTOMER_SET = "C";
	public final static String RIGHT_SOURCE_CUSTOMER_AUTO = "A";
	public final static String RIGHT_SOURCE_USER_SET = "U";
	public final static String RIGHT_LIST = "L";
	public final static String RIGHT_READ = "R";
	public final static String RIGHT_DOWNLOAD = "D";
	
	protected String brokerName;
	protected int brokerId;
	protected boolean listable;
	protected boolean readable;
	protected boolean downloadable;
	protected String source;
	
	public AbstractBrokerRight() {
		super();
	}
	/**
	 * Sets the id and the three flags only, so brokerName and source stay null until their setters
	 * are called.
	 */
	public AbstractBrokerRight(int brokerId, boolean listable,
			boolean readable, boolean downloadable) {
		super();
		this.brokerId = brokerId;
		this.listable = listable;
		this.readable = readable;
		this.downloadable = downloadable;
	}
	public String getBrokerName() {
		return brokerName;
	}
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}
	public int getBrokerId() {
		return brokerId;
	}
	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}
	public boolean isListable() {
		return listable;
	}
	public void setListable(boolean listable) {
		this.listable = listable;
	}
	public boolean isReadable() {
		return readable;
	}
	public void setReadable(boolean readable) {
		this.readable = readable;
	}
	public boolean isDownloadable() {
		return downloadable;
	}
	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
}
