/*
 * Tag definition; its id is an int while TagStock.tagid is a String, so matching the two needs a
 * conversion.
 */
package com.obdenix.brokermarkclient.data.model.hottag;

public class TagDefine {

    public int id;
    public int portfolioid;
    public String tag_name;
    public String description;
    public int type;
    public int status;
    public long createtime;
}
