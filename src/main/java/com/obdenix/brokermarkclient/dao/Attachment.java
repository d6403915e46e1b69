/*
 * Describes one attachment of a document: file name, content type, ids, size, timestamps and page
 * number, all as strings. It also keeps local state: a read flag, a downloading flag and an
 * integer sync value. The only link between fields is in setFILENAME, which copies the file name
 * into NAME as well.
 */
package com.obdenix.brokermarkclient.dao;

public class Attachment {
	private String FILENAME;
	private String CONTENTTYPE;
	private String OBJID;
	private String DOCID;
	private String NAME;
	private String CONTENTSIZE;
	private String CREATETIMESTAMP;
	private String UPDATETIMESTAMP;
	private String PAGENUM;
	/**
	 * The two flags start false and change only through setRead and setDownloading; sync starts at
	 * 0 until setSync is called.
	 */
	private boolean isRead;
	private boolean isDownloading;
	private int sync;

	public String getFILENAME() {
		return FILENAME;
	}

	/**
	 * Also overwrites NAME. Calling setNAME before setFILENAME loses that name, so a different
	 * display name has to be set after the file name.
	 */
	public void setFILENAME(String fILENAME) {
		FILENAME = fILENAME;
		NAME = fILENAME;
	}

	public String getCONTENTTYPE() {
		return CONTENTTYPE;
	}

	public void setCONTENTTYPE(String cONTENTTYPE) {
		CONTENTTYPE = cONTENTTYPE;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public String getOBJID() {
		return OBJID;
	}

	public void setOBJID(String oBJID) {
		OBJID = oBJID;
	}

	public String getDOCID() {
		return DOCID;
	}

	public void setDOCID(String dOCID) {
		DOCID = dOCID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCONTENTSIZE() {
		return CONTENTSIZE;
	}

	public void setCONTENTSIZE(String cONTENTSIZE) {
		CONTENTSIZE = cONTENTSIZE;
	}

	public String getCREATETIMESTAMP() {
		return CREATETIMESTAMP;
	}

	public void setCREATETIMESTAMP(String cREATETIMESTAMP) {
		CREATETIMESTAMP = cREATETIMESTAMP;
	}

	public String getUPDATETIMESTAMP() {
		return UPDATETIMESTAMP;
	}

	public void setUPDATETIMESTAMP(String uPDATETIMESTAMP) {
		UPDATETIMESTAMP = uPDATETIMESTAMP;
	}

	public String getPAGENUM() {
		return PAGENUM;
	}

	public void setPAGENUM(String pAGENUM) {
		PAGENUM = pAGENUM;
	}

}
