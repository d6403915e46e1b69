/*
 * Serializable record for one item in MyPointResult. It carries fields like those of
 * OriginalPublishPOJO plus read count, broker id and name, analysts_id and subject. Unlike there,
 * id is a primitive int and defaults to 0.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyPointItemPOJO implements Serializable {

    private static final long serialVersionUID = 4042278112169573926L;

    public int id;
    public int userId;
    public long cjdate;
    public long createTime;
    public String sname_list;
    public String scode_list;
    public String title;
    public boolean highlight;
    public int keyid;
    public int cjtype;
    public int doccolumn;
    public boolean image;
    public boolean image2;
    public int readCount;
    public String author;
    public long dtime;
    public String attach_file;
    public String attach_type;
    public int brokerId;
    public String analysts_id;
    public String subject;
    public String brokerName;
}
