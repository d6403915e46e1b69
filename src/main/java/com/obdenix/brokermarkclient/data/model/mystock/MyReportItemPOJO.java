/*
 * Serializable report row with upper-case field names, holding broker, stock, rank, price and
 * document details. Its timestamps and dates are strings rather than the longs used in the other
 * item classes.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyReportItemPOJO implements Serializable {

    private static final long serialVersionUID = -2808612036989263178L;


    public int STATUS;
    public int INVESTRANK;
    public int LASTDOCID;
    public String WRITETIME;
    public int OBJID;
    public String BROKERNAME;
    /**
     * Primitive doubles default to 0.0, so an unassigned price cannot be told apart from a real
     * zero.
     */
    public double MINPRICE;
    public String TITLE;
    public int ATTACHMENTFLAG;
    public int RN1;
    public int RN3;
    public int INDUSTRYRANK;
    public int DOCCOLUMNID;
    public int BROKERID;
    public double TARGETPRICE;
    public String ORIGINALTITLE;
    public String UPDATETIMESTAMP;
    public int RN2;
    public String INVESTRANKORIGIN;
    public String STKCODE;
    public int DOCTYPEID;
    public String ORIGINALAUTHOR;
    public String INVESTRANKORIGIN2;
    public String CREATETIMESTAMP;
    public int PAGENUM;
    public int IMAGEFLAG;
    public String DOCCOLUMNDESC;
    public int LASTINVESTRANK;
    public String STKNAME;
    public String LASTDOCTIME;
    public String LASTINVESTRANKORIGIN;
    public String DOCTYPENAME;
}
