/*
 * Serializable news summary and the element type of MeetingSummaryNewsResult.news. It repeats many
 * ConfNews fields but adds brokerName, push and isCompare.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * 热点公告、热点访谈和今日推荐 的通用的 实体类
 */

public class SummaryNewsResult implements Serializable {
    //文章发送者 Id
    public int brokerId;
    public String realName;
    //文章发送者名字
    public String brokerName;
    public int commend;
    public long cjdate;
    public String title;
    public long dtime;
    //文章摘要
    public String abstract_text;
    public long createTime;
    public String author;
    public int readCount;
    //文章 id
    public int id;
    public int userId;
    //所属客户名字
    public String openName;
    /**
     * cjtype and commendTime have the same names and types as in ConfNews.
     */
    public int cjtype;
    public long commendTime;
    public boolean highlight;
    public int push;
    /**
     * newsAttachment is List<?>, so its element type is not checked here and any reader must cast
     * the elements.
     */
    public List<?> newsAttachment;
    //是否为比较页
    public boolean isCompare;
    //所属客户 id
    public int openId;
    public String scode_list;
    public String keyword;
    public int keyid;
    public boolean image2;
    public String attach_type;
    public int redirect;
    public String attach_file;
    public boolean image;
}
