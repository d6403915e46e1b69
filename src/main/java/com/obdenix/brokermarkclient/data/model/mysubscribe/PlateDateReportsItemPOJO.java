/*
 * One report row in PlateDateResult.reports, with upper-case field names; CREATETIMESTAMP,
 * UPDATETIMESTAMP and WRITETIME are Strings, and FAANALYSTID is a String while BROKERID and OBJID
 * are ints.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;

/**
 * 类描述:研报信息内的对象
 */
public class PlateDateReportsItemPOJO implements Serializable {
    private static final long serialVersionUID = 3479720066813197683L;

    public int INDUSTRYRANK;

    public String FAANALYSTNAME;

    public int ATTACHMENTFLAG;

    public int BROKERID;

    public String BROKERNAME;

    public String CREATETIMESTAMP;

    public int READ_LOG;

    public String WRITETIME;

    /**
     * RN1, RN2 and RN3 are independent ints; nothing here keeps any order between them.
     */
    public int RN2;

    public int RN3;

    public int RN1;

    public String TITLE;

    public int IMAGEFLAG;

    public String ORIGINALAUTHOR;

    public String UPDATETIMESTAMP;

    public String DOCCOLUMNDESC;

    public int DOCTYPEID;

    public int DOCCOLUMNID;

    public String DOCTYPENAME;

    public int STATUS;

    public int INVESTRANK;

    public int OBJID;

    public String FAANALYSTID;

    public String ORIGINALTITLE;

    public int PAGENUM;

}
