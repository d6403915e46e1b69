/*
 * Plain holder for one comment, with public fields and no logic; it does not extend HttpResult and
 * appears nested, as in CommentDataResult's list.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.util.List;

/**
 * 类描述:评论
 */
public class CommentResult {
    /**
     * Wildcard lists: elements read back as Object, and nothing but null can be added.
     */
    public List<?> follows;
    public String timesAgo;
    public int content_flag;
    public String clientLoc;
    public int docId;
    public String createtime;
    public String docTitle;
    public int id;
    public String content_type;
    public String customerName;
    public String clientIp;
    public String content;
    public String realName;
    public String docIdType;
    public String updatetime;
    public String nickName;
    public int userId;
    public int like_count;
    public boolean anonymous;
    public List<?> commentAnalysts;
}
