/*
 * Serializable news record made only of plain fields; createTime, cjdate and dtime are long, the
 * other numeric fields int.
 */
package com.obdenix.brokermarkclient.data.model.home;

import java.io.Serializable;

public class NewsItemPOJO implements Serializable {

    /**
     * Changing this makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4332642352563033636L;
    public int id;
    public long createTime;
    public int readCount;
    public boolean highlight;
    public String title;
    public int cjtype;
    public long cjdate;
    public long dtime;
    public String author;
    public String source;
    public int doccolumn;
    public int userId;
    public String attach_file;
    public String attach_type;
    /**
     * The 2-suffixed attachment fields and image2 form a second set alongside attach_file,
     * attach_type and image.
     */
    public String attach_file2;
    public String attach_type2;
    public int keyid;
    public boolean image;
    public boolean image2;
    public int brokerId;
    public String realName;
    public String openId;
    public String sname_list;
    public String openName;
    public String analysts_id;
    public String scode_list;
}
