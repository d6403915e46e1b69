package com.obdenix.brokermarkclient.util.bean;

import java.io.Serializable;

/**
 * One original article (a viewpoint, comment or meeting summary) of the original lists, handed
 * to the detail screen as the "bean" extra. cjtype 4 marks a meeting summary (confId is its
 * meeting); attach_type tells text/plain from text/html.
 */
public class OriginalBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int cjtype;
    public int confId;
    public int userId;
    public int brokerId;
    public String brokerName;
    public int readCount;
    /** true when the article has a picture */
    public boolean image2;

    private String title;
    private String author;
    private String dtime;
    private String attach_type;
    private String abstract_text;
    private String openId;
    private String openName;
    private boolean highlight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(String attach_type) {
        this.attach_type = attach_type;
    }

    public String getAbstract_text() {
        return abstract_text;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenName() {
        return openName;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public OriginalBean() {
    }

    /**
     * A copy of a viewpoint of the IRex lists (data.model.meeting.OriginalBean) for the detail
     * screen, which reads the fields this class keeps.
     */
    public OriginalBean(String createTime, String cjdate, int readCount, String subject, String image,
                        int brokerId, String brokerName, String keyid, boolean image2, String doccolumn,
                        int cjtype, String attach_file, String id, String openId, String abstract_text,
                        String dtime, String title, String author, String attach_type, boolean highlight) {
        this.readCount = readCount;
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.image2 = image2;
        this.cjtype = cjtype;
        this.id = id;
        this.openId = openId;
        this.abstract_text = abstract_text;
        this.dtime = dtime;
        this.title = title;
        this.author = author;
        this.attach_type = attach_type;
        this.highlight = highlight;
    }
}
