/*
 * Serializable record of one published item, with title, body HTML, author, URL, lists of stock
 * names and codes, and up to two attachments. OriginalPublishResult carries it as its payload.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;

public class OriginalPublishPOJO implements Serializable {

    /**
     * Boxed, so id can be null, while the primitive ints default to 0.
     */
    public Integer id;
    public int userId;
    public long cjdate;
    public long createTime;
    public String sname_list;
    public String scode_list;
    public String title;
    public boolean highlight;
    public int keyid;
    public int cjtype;
    public String body_html;
    public int doccolumn;
    public boolean image;
    public boolean image2;
    public String author;
    public String url;
    public long dtime;
    public String attach_file;
    public String attach_file2;
    public String attach_type;

}
