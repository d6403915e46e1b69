/*
 * Holds one report row in public, mutable fields that callers read directly. Three constructors
 * fill a growing set of fields: the first sets eight, the second also sets DOCCOLUMN, and the
 * third also sets b_image2 and id. Fields a constructor skips keep Java defaults (null, 0 or
 * false).
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class PlateReportVO {
    public String TITLE;
    public String BROKERNAME;
    public String ORIGINALAUTHOR;
    public int PAGENUM;
    public String DOCTYPENAME;
    public String DOCCOLUMNDESC;
    public String UPDATETIMESTAMP;
    public int BROKERID;
    /**
     * Separate from BROKERNAME; no constructor assigns it, so it stays null until set directly.
     */
    public String brokerName;
    public int DOCCOLUMN;
    public boolean b_image2;
    public String id;
    /**
     * Leaves DOCCOLUMN at 0, b_image2 false and id null.
     */
    public PlateReportVO(String title, String brokername, String originalAuthor,
                         int Pagenum, String doctypename, String doccolumndesc,
                         String updatetimestamp, int brokerid) {
        this.TITLE = title;
        this.BROKERNAME = brokername;
        this.ORIGINALAUTHOR = originalAuthor;
        this.PAGENUM = Pagenum;
        this.DOCTYPENAME = doctypename;
        this.DOCCOLUMNDESC = doccolumndesc;
        this.UPDATETIMESTAMP = updatetimestamp;
        this.BROKERID = brokerid;
    }

    /**
     * Leaves b_image2 false and id null.
     */
    public PlateReportVO(String title, String brokername,
                         String originalAuthor, int pagenum, String doctypename,
                         String doccolumndesc, String updatetimestamp, int brokerid,
                         int doccolumn) {
        this.TITLE = title;
        this.BROKERNAME = brokername;
        this.ORIGINALAUTHOR = originalAuthor;
        this.PAGENUM = pagenum;
        this.DOCTYPENAME = doctypename;
        this.DOCCOLUMNDESC = doccolumndesc;
        this.UPDATETIMESTAMP = updatetimestamp;
        this.BROKERID = brokerid;
        this.DOCCOLUMN = doccolumn;
    }

    /**
     * The only constructor that sets b_image2 and id; the image flag comes before ids in the
     * argument order.
     */
    public PlateReportVO(String title, String brokername,
                         String originalAuthor, int pagenum, String doctypename,
                         String doccolumndesc, String updatetimestamp, int brokerid,
                         int doccolumn, boolean image, String ids) {
        this.TITLE = title;
        this.BROKERNAME = brokername;
        this.ORIGINALAUTHOR = originalAuthor;
        this.PAGENUM = pagenum;
        this.DOCTYPENAME = doctypename;
        this.DOCCOLUMNDESC = doccolumndesc;
        this.UPDATETIMESTAMP = updatetimestamp;
        this.BROKERID = brokerid;
        this.DOCCOLUMN = doccolumn;
        this.b_image2 = image;
        this.id = ids;
    }
}
