package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * One report row. Keys the sample shows as null map to String fields, which can hold null; int
 * fields such as STATUS cannot.
 */
public class ReportsDataResult extends HttpResult {

    /**
     * DOCCOLUMNDESC : 公司研究
     * TITLE : 【中信证券】超声电机：专注超声电机 等待行业高增长
     * DOCTYPENAME : 首次覆盖
     * DOCTYPEID : 12
     * LASTDOCID : 0
     * STKNAME : 超声电机
     * CREATETIMESTAMP : 2015-12-10 00:00:00
     * IMAGEFLAG : 0
     * CSR2012INDUSTRYCODE : null
     * STATUS : 1
     * INVESTRANK : 3.5
     * ORIGINALTITLE : 超声电机：专注超声电机 等待行业高增长
     * UPDATETIMESTAMP : 2015-12-10 12:25:57
     * INVESTRANKORIGIN2 : null
     * OBJID : 1097392009
     * FAANALYSTID : null
     * WRITETIME : 20151210
     * INDUSTRYRANK : 0
     * FAANALYSTNAME : null
     * PAGENUM : 20
     * LASTDOCTIME : null
     * TARGETPRICE : 0.0
     * ATTACHMENTFLAG : 1
     * LASTINVESTRANKORIGIN : null
     * LASTINVESTRANK : 0
     * INVESTRANKORIGIN : 中性
     * READ_LOG : 0
     * BROKERNAME : 中信证券
     * DOCCOLUMNID : 1
     * SINITEKINDUSTRYCODE : null
     * STKCODE : 600823
     */


    public String DOCCOLUMNDESC;
    public String TITLE;
    public String DOCTYPENAME;
    public int DOCTYPEID;
    public int LASTDOCID;
    public String STKNAME;
    public String CREATETIMESTAMP;
    public int IMAGEFLAG;
    public String CSR2012INDUSTRYCODE;
    public int STATUS;
    public int INVESTRANK;
    public String ORIGINALTITLE;
    public String ORIGINALAUTHOR;
    public String UPDATETIMESTAMP;
    public String INVESTRANKORIGIN2;
    public int OBJID;
    public String FAANALYSTID;
    /**
     * WRITETIME is a String here, while MyStockSearchHotItemPOJO.Lastdocs stores WRITETIME as a
     * long; parse accordingly.
     */
    public String WRITETIME;
    public int INDUSTRYRANK;
    public String FAANALYSTNAME;
    public int PAGENUM;
    public String LASTDOCTIME;
    /**
     * TARGETPRICE is a float here but a double in MySelectReportItemPOJO.Report.
     */
    public float TARGETPRICE;
    public int ATTACHMENTFLAG;
    public String LASTINVESTRANKORIGIN;
    public int LASTINVESTRANK;
    public String INVESTRANKORIGIN;
    public int READ_LOG;
    public String BROKERNAME;
    public int DOCCOLUMNID;
    public String SINITEKINDUSTRYCODE;
    public String STKCODE;
    public int BROKERID;
    public int RN1;
    public int RN2;
    public int RN3;

}
