package com.obdenix.brokermarkclient.data.model.meeting;

/**
 * A viewpoint in the lists of ConfsListResult (news: the seller's, subsNews: the buyer's), as the
 * server sends it. The detail screen takes it copied into util.bean.OriginalBean.
 */
public class OriginalBean {
    public String id;
    public String title;
    public String author;
    public String openId;
    public String openName;
    public String dtime;
    public String createTime;
    public String cjdate;
    public int cjtype;
    public int readCount;
    public String subject;
    public String abstract_text;
    public String image;
    public boolean image2;
    public int brokerId;
    public String brokerName;
    public String keyid;
    public String doccolumn;
    public String attach_file;
    public String attach_type;
    public boolean highlight;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDtime() {
        return dtime;
    }

    public boolean isHighlight() {
        return highlight;
    }
}
