/*
 * Response that carries the same fields as OriginalPublishPOJO directly on the HttpResult, instead
 * of wrapping them in an object field as OriginalPublishResult does. A field added to one of these
 * types does not appear in the other.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class OriginalPublishPOJOResult extends HttpResult {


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
