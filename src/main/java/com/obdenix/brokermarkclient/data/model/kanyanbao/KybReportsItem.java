/*
 * Report entry for ClassificationResult.reports; it uses the same names as part of KybReports but
 * holds its times as Strings.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class KybReportsItem  extends HttpResult{
    public int RN1;
    public int RN3;
    public int STATUS;
    public int RN2;
    public String CSR2012INDUSTRYCODE;
    public String STKNAME;
    public String SINITEKINDUSTRYCODE;
    public String INVESTRANKORIGIN2;
    public String CREATETIMESTAMP;
    public int DOCTYPEID;
    public String INVESTRANKORIGIN;
    public int OBJID;
    public String TITLE;
    public int IMAGEFLAG;
    public String DOCCOLUMNDESC;
    public String ORIGINALAUTHOR;
    public String WRITETIME;
    public int BROKERID;
    public String DOCTYPENAME;
    public String BROKERNAME;
    public String ORIGINALTITLE;
    /**
     * The only Integer field here, so it can be null and must be checked before unboxing; every
     * other number defaults to 0.
     */
    public Integer PAGENUM;
    public String STKCODE;
    public String UPDATETIMESTAMP;
    public int INDUSTRYRANK;
    public int ATTACHMENTFLAG;
    public int INVESTRANK;
    public int DOCCOLUMNID;
}
