/*
 * Holds one feed item's values, filled by one of four constructors. Each adds parameters to the
 * end of the previous list: readCount, then openids, then realName and openName. Fields a
 * constructor does not take stay 0 or null, so readcount is 0 from the first constructor and
 * openid is null from the first two. None delegates to another, so a change to the shared
 * assignments must be made in all four.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class NormalItemVO {
    public String title;
    public String description;
    public String imgUrl;
    public String author;
    public int id;
    public boolean isDaily;
    //BROSEDITOR
    public String attach_type;
    public long dtime;
    public int commentCount;
    public int readcount;
    public String openid;
    public String realName;
    public String openName;

    public NormalItemVO(String title, String description, String imgUrl, String author, int id, boolean isDaily,String attach_type,long dtime,int commentCount) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.author = author;
        this.id = id;
        this.isDaily = isDaily;
        this.attach_type = attach_type;
        this.dtime=dtime;
        this.commentCount=commentCount;
    }

    /**
     * The parameter readCount is stored in the lower-case field readcount.
     */
    public NormalItemVO(String title, String description, String imgUrl, String author, int id, boolean isDaily,String attach_type,long dtime,int commentCount,int readCount) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.author = author;
        this.id = id;
        this.isDaily = isDaily;
        this.attach_type = attach_type;
        this.dtime=dtime;
        this.commentCount=commentCount;
        this.readcount = readCount;
    }

    /**
     * The parameter openids is stored in the singular field openid; realName and openName stay
     * null.
     */
    public NormalItemVO(String title, String description, String imgUrl, String author, int id, boolean isDaily, String attach_type, long dtime, int commentCount, int readCount, String openids) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.author = author;
        this.id = id;
        this.isDaily = isDaily;
        this.attach_type = attach_type;
        this.dtime=dtime;
        this.commentCount=commentCount;
        this.readcount = readCount;
        this.openid = openids;
    }

    /**
     * This is the only constructor that sets realName and openName.
     */
    public NormalItemVO(String title, String description, String imgUrl, String author, int id, boolean isDaily, String attach_type, long dtime, int commentCount, int readCount, String openids,String realName,String openName) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.author = author;
        this.id = id;
        this.isDaily = isDaily;
        this.attach_type = attach_type;
        this.dtime=dtime;
        this.commentCount=commentCount;
        this.readcount = readCount;
        this.openid = openids;
        this.realName = realName;
        this.openName = openName;
    }
}
