/*
 * Holds one list item's text fields plus a Boolean isNews flag, set through one of two
 * constructors that differ only in whether attachObjid is filled. All values are stored as given,
 * including numeric-looking ones such as page and commentNum, which stay Strings.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class KybHotVo {
    public String title;
    public String broker;
    public String author;
    public String industry;
    public String field;
    public String time;
    public String attach_type;
    public String page;
    /**
     * isNews is a boxed Boolean, so it can be null; unboxing a null value in a condition throws
     * NullPointerException.
     */
    public Boolean isNews;
    public String docid;
    public String id;
    public String commentNum;
    public String type;
    public String attachObjid;

    /**
     * Leaves attachObjid null. The last parameter is named types but is stored in the type field.
     */
    public KybHotVo(String title, String broker, String author, String industry, String field,
                    String time, String attach_type, String page, Boolean isNews, String docid,
                    String id,String commentNum,String types) {
        this.title = title;
        this.broker = broker;
        this.author = author;
        this.industry = industry;
        this.field = field;
        this.time = time;
        this.attach_type = attach_type;
        this.page = page;
        this.isNews = isNews;
        this.docid = docid;
        this.id = id;
        this.commentNum= commentNum;
        this.type= types;
    }

    /**
     * Makes the same assignments as the thirteen-argument constructor plus attachObjid. Neither
     * constructor delegates via this(...), so a change to one's assignments must be repeated in
     * the other.
     */
    public KybHotVo(String title, String broker, String author, String industry, String field,
                    String time, String attach_type, String page, Boolean isNews, String docid,
                    String id, String commentNum, String types, String attachObjid){
        this.title = title;
        this.broker = broker;
        this.author = author;
        this.industry = industry;
        this.field = field;
        this.time = time;
        this.attach_type = attach_type;
        this.page = page;
        this.isNews = isNews;
        this.docid = docid;
        this.id = id;
        this.commentNum= commentNum;
        this.type= types;
        this.attachObjid = attachObjid;
    }
}
