/*
 * One report record in KybDataItem.reports; it carries every field name of KybReportsItem, plus
 * extras such as SEARCHTEXT, TAGLINE, STAR_COUNT, READUSERCOUNT, TARGETPRICE, PERIOD and the
 * analyst fields.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class KybReports  extends HttpResult{

    public int LANGUAGE;
    public int RN3;
    public int RN2;
    /**
     * WRITETIME and CREATETIMESTAMP are longs here but Strings in KybReportsItem, while
     * UPDATETIMESTAMP is a String in both, so one converter cannot treat all three alike.
     */
    public long WRITETIME;
    /**
     * A primitive int, so a missing value reads as 0, unlike the nullable Integer in
     * KybReportsItem.
     */
    public int PAGENUM;
    public String CSR2012INDUSTRYCODE;
    public String STKNAME;
    public String SEARCHTEXT;
    public String SINITEKINDUSTRYCODE;
    public String INVESTRANKORIGIN2;
    public long CREATETIMESTAMP;
    public String TAGLINE;
    public String INVESTRANKORIGIN;
    public int OBJID;
    public int STATUS;
    public String FAANALYSTID;
    public int READUSERCOUNT;
    public String TITLE;
    public int IMAGEFLAG;
    public String DOCCOLUMNDESC;
    public int STAR_COUNT;
    public long STATDATE;
    public String ORIGINALAUTHOR;
    public int RN1;
    public String ORIGINALINDUSTRYNAME;
    public int BROKERID;
    public int ATTACHMENTFLAG;
    public int INVESTRANK;
    public String DOCTYPENAME;
    public String BROKERNAME;
    public float TARGETPRICE;
    public String ORIGINALTITLE;
    public String FAANALYSTNAME;
    public String UPDATETIMESTAMP;
    public int INDUSTRYRANK;
    public String INDUSTRYRANKORIGIN;
    public int DOCTYPEID;
    public int PERIOD;
    public String STKCODE;
    public int DOCCOLUMNID;
}
