/*
 * Carries one report row as public fields, assigned one to one by a sixteen-argument constructor
 * with no checks or conversion.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class ClassificationVO {
    public String type;//结构化是DOCTYPENAME 行业分析是DOCCOLUMNDESC
    public int id;
    public String title;
    public String createTime;
    public boolean isHuiXingZhen;
    public String originaLauthor;
    public String BROKERNAME;
    public int pageunm;//结构化页数PAGENUM 行业首页是INDUSTRYRANK
    /**
     * INVESTRANKORIGIN and INDUSTRYRANKORIGIN are Strings kept alongside the int INVESTRANK and
     * INDUSTRYRANK; both forms are stored as given, and neither is derived from the other.
     */
    public String INVESTRANKORIGIN;
    public String STKNAME;
    public String STKCODE;
    public String DOCTYPENAME;
    public String DOCCOLUMNDESC;
    public String INDUSTRYRANKORIGIN;
    public int INVESTRANK;
    public int INDUSTRYRANK;

    /**
     * Argument order is not field order. pageunm follows originaLauthor, INVESTRANKORIGIN and
     * INVESTRANK are split by the stock and document names, and BROKERNAME comes last. With this
     * many adjacent Strings a swapped pair compiles without error, so match calls to this
     * signature.
     */
    public ClassificationVO(String type, int id, String title, String createTime, boolean isHuiXingZhen,
                            String originaLauthor,int pageunm,
                            String INVESTRANKORIGIN,String STKNAME,String STKCODE,String DOCTYPENAME,String DOCCOLUMNDESC,int INVESTRANK,
                            String INDUSTRYRANKORIGIN,int INDUSTRYRANK,String BROKERNAME
                            ) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.isHuiXingZhen = isHuiXingZhen;
        this.originaLauthor = originaLauthor;
        this.BROKERNAME=BROKERNAME;
        this.pageunm=pageunm;
        this.INVESTRANKORIGIN=INVESTRANKORIGIN;
        this.STKNAME=STKNAME;
        this.STKCODE=STKCODE;
        this.DOCTYPENAME=DOCTYPENAME;
        this.DOCCOLUMNDESC=DOCCOLUMNDESC;
        this.INVESTRANK=INVESTRANK;
        this.INDUSTRYRANKORIGIN=INDUSTRYRANKORIGIN;
        this.INDUSTRYRANK=INDUSTRYRANK;
    }
}
