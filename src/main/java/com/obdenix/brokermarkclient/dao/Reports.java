/*
 * Holds one report record, and turns JSON text into a list of such records. getReportsList takes
 * the "reports" array from a wrapping object, while getReportsListNoKey takes the array text
 * directly. Both pass ToolJson's result to getReprtL. getReprtL edits each report's attachments
 * list in place, keeping only names whose text after the last dot is pdf, doc, docx, ppt, pptx,
 * xls or xlsx in any letter case.
 */
package com.obdenix.brokermarkclient.dao;

import android.util.Log;

import com.obdenix.brokermarkclient.tool.ToolJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reports {

	private int OBJID;
	private String STKCODE;
	private String DATE1;
	private String DATE2;
	private String BROKERNAME;
	private String BROKERID;
	private String WRITETIME;
	private String ORIGINALAUTHOR;
	private String DOCID;
	private String READTYPE;
	private String CREATETIME;
	private String TITLE;
	private String ISSUEDATE;
	private boolean downloadbl;
	private String PAGENUM;
	private String RN2;
	private String RN3;
	/**
	 * ATTACHCOUNT is separate text that getReprtL does not update, so after filtering it can
	 * differ from attachments.size().
	 */
	private String ATTACHCOUNT;
	private List<Attachment> attachments;
	private String STATUS;
	
	/**
	 * V_ATTACH is a single Attachment held apart from the attachments list, and getReprtL does not
	 * filter it.
	 */
	private Attachment V_ATTACH;

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getDATE1() {
		return DATE1;
	}

	public void setDATE1(String dATE1) {
		DATE1 = dATE1;
	}

	public String getDATE2() {
		return DATE2;
	}

	public void setDATE2(String dATE2) {
		DATE2 = dATE2;
	}

	public Attachment getV_ATTACH() {
		return V_ATTACH;
	}

	public void setV_ATTACH(Attachment v_ATTACH) {
		V_ATTACH = v_ATTACH;
	}

	public String getISSUEDATE() {
		return ISSUEDATE;
	}

	public void setISSUEDATE(String iSSUEDATE) {
		ISSUEDATE = iSSUEDATE;
	}

	public String getSTKCODE() {
		return STKCODE;
	}

	public void setSTKCODE(String sTKCODE) {
		STKCODE = sTKCODE;
	}

	public boolean isDownloadbl() {
		return downloadbl;
	}

	public void setDownloadbl(boolean downloadbl) {
		this.downloadbl = downloadbl;
	}

	public String getDOCID() {
		return DOCID;
	}

	public void setDOCID(String dOCID) {
		DOCID = dOCID;
	}

	public String getREADTYPE() {
		return READTYPE;
	}

	public void setREADTYPE(String rEADTYPE) {
		READTYPE = rEADTYPE;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getBROKERNAME() {
		return BROKERNAME;
	}

	public void setBROKERNAME(String bROKERNAME) {
		BROKERNAME = bROKERNAME;
	}

	public String getBROKERID() {
		return BROKERID;
	}

	public void setBROKERID(String bROKERID) {
		BROKERID = bROKERID;
	}

	public String getWRITETIME() {
		return WRITETIME;
	}

	public void setWRITETIME(String wRITETIME) {
		WRITETIME = wRITETIME;
	}

	public String getORIGINALAUTHOR() {
		return ORIGINALAUTHOR;
	}

	public void setORIGINALAUTHOR(String oRIGINALAUTHOR) {
		ORIGINALAUTHOR = oRIGINALAUTHOR;
	}

	public String getPAGENUM() {
		return PAGENUM;
	}

	public void setPAGENUM(String pAGENUM) {
		PAGENUM = pAGENUM;
	}

	public String getRN2() {
		return RN2;
	}

	public void setRN2(String rN2) {
		RN2 = rN2;
	}

	public String getRN3() {
		return RN3;
	}

	public void setRN3(String rN3) {
		RN3 = rN3;
	}

	public String getATTACHCOUNT() {
		return ATTACHCOUNT;
	}

	public void setATTACHCOUNT(String aTTACHCOUNT) {
		ATTACHCOUNT = aTTACHCOUNT;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public static List<Reports> getReportsList(String jcontent){
		
		List<Reports> listReport = new ArrayList<Reports>();
		try {
			// Malformed text throws here, and the catch prints it. The empty list built above then
			// goes to getReprtL, so bad input, or input without a "reports" key, yields an empty
			// list.
			JSONObject jsonObject = new JSONObject(jcontent);
			if(jsonObject.has("reports")){
				JSONArray reportsArr = jsonObject.getJSONArray("reports");
				listReport = ToolJson.inStance().getReportsList(reportsArr.toString());
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return getReprtL(listReport);
		
	}
	
	
	/**
	 * jcontent must itself be the array text. If ToolJson throws, the empty list is what gets
	 * filtered and returned.
	 */
	public static List<Reports> getReportsListNoKey(String jcontent){
		
		List<Reports> listReport = new ArrayList<Reports>();
		try {
			listReport = ToolJson.inStance().getReportsList(jcontent);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return getReprtL(listReport);
		
	}
	
	
	

	/**
	 * Returns the same list object it was given. If list is null, size() throws, the inner catch
	 * prints the error, and null is returned.
	 */
	public static List<Reports> getReprtL(List<Reports> list){
		try {
			
		
		try {
			for (int j = 0; j < list.size(); j++) {
				Reports reports=list.get(j);
				int size;
				
				
				// A report with a null attachments list is skipped. A null NAME throws. The catch below then stops
				// filtering the remaining reports but still returns the partly filtered list.
				if(reports!=null && reports.getAttachments()!=null) {
					size=reports.getAttachments().size();
					for (int i = 0; i < size; i++) {
						// Logs the report index at error level, once for each attachment checked.
						Log.e("getAttachments-->", j+"");
						
						String attName = reports.getAttachments().get(i).getNAME();
						// For "q3.summary.PDF", lastIndexOf gives 10 and the type is "PDF", which
						// is kept. A name with no dot gives -1, so the whole name is compared:
						// "notes" is removed, while a bare "doc" is kept.
						String attType = attName.substring(attName.lastIndexOf(".") + 1);
						//pdf,doc,docx,ppt,pptx,xls,xlsx
						if (attType.equalsIgnoreCase("pdf")||attType.equalsIgnoreCase("doc")||attType.equalsIgnoreCase("docx")||attType.equalsIgnoreCase("ppt")
								||attType.equalsIgnoreCase("pptx")||attType.equalsIgnoreCase("xls")||attType.equalsIgnoreCase("xlsx")) {
						}else{
							
							// remove shifts later attachments one place left, so size drops by one
							// and i steps back to check the same index again. For example, in
							// [a.pdf, b.txt, c.doc], removing b.txt at index 1 moves c.doc to
							// index 1, which would be skipped without i--.
							reports.getAttachments().remove(i);
							size--;
							i--;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		} catch (Throwable e) {
		}
		// The outer catch swallows any Throwable that is not an Exception without printing
		// anything. The list, filtered as far as the loop got, is still returned.
		return list;
	
	}

	public int getOBJID() {
		return OBJID;
	}

	public void setOBJID(int oBJID) {
		OBJID = oBJID;
	}

}
