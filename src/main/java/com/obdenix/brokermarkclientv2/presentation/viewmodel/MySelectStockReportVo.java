/*
 * Holds one report row with upper-case field names, set positionally by the only constructor.
 * OBJID and PAGENUM are the only ints, so a swapped pair among the neighbouring String arguments
 * compiles silently.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MySelectStockReportVo {
    public int OBJID ;
    public String UPDATETIMESTAMP ;
    public String DOCCOLUMNDESC ;
    public String BROKERNAME ;
    public String TITLE ;
    public String ORIGINALAUTHOR ;
    public int PAGENUM ;
    public String DOCTYPENAME ;
    /**
     * isAllData is the last constructor argument and is only stored; nothing in this class reads
     * it.
     */
    public boolean isAllData ;

    public MySelectStockReportVo(int OBJID, String UPDATETIMESTAMP, String DOCCOLUMNDESC, String BROKERNAME,
                                 String TITLE, String ORIGINALAUTHOR, int PAGENUM, String DOCTYPENAME, boolean isAllData) {
        this.OBJID = OBJID;
        this.UPDATETIMESTAMP = UPDATETIMESTAMP;
        this.DOCCOLUMNDESC = DOCCOLUMNDESC;
        this.BROKERNAME = BROKERNAME;
        this.TITLE = TITLE;
        this.ORIGINALAUTHOR = ORIGINALAUTHOR;
        this.PAGENUM = PAGENUM;
        this.DOCTYPENAME = DOCTYPENAME;
        this.isAllData = isAllData;
    }
}
