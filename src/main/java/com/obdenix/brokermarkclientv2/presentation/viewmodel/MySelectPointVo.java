/*
 * Holds one point item's values as passed. The constructor takes createTime third, before name and
 * imageUrl, so positional calls must follow the signature rather than the field list.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MySelectPointVo {
    public int id;
    public String title;
    public long createTime;
    public String name;
    public String imageUrl;
    public String attach_type;

    public MySelectPointVo(int id, String title, long createTime, String name, String imageUrl, String attach_type) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.createTime = createTime;

        this.attach_type =attach_type;
        this.imageUrl = imageUrl;
    }
}
