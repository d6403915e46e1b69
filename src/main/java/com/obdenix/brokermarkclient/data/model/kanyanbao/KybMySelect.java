/*
 * One entry of the mySelects list in KybDataItem and the reports list in KybMySelectData; its
 * times are Strings, not the longs that KybReports uses.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class KybMySelect extends  HttpResult{
    public int RN1;
    public int RN3;
    public int STATUS;
    public int DOCCOLUMNID;
    public String ORIGINALAUTHOR;
    public int BROKERID;
    public String WRITETIME;
    public int ATTACHMENTFLAG;
    public String BROKERNAME;
    /**
     * A float holds only about seven significant digits, and an absent price reads as 0.0.
     */
    public float TARGETPRICE;
    public String DOCCOLUMNDESC;
    public int IMAGEFLAG;
    public String CREATETIMESTAMP;
    public int PAGENUM;
    public int RN2;
    public int INVESTRANK;
    public String ORIGINALTITLE;
    public String UPDATETIMESTAMP;
    public int INDUSTRYRANK;
    public String DOCTYPENAME;
    public int OBJID;
    public String TITLE;
    public int DOCTYPEID;
}
