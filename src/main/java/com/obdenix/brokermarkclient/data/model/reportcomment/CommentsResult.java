/*
 * Holds one comment on a report as the server sends it: the author, the document it belongs to,
 * the time it was created and updated, its like count and its text. It also holds the list of
 * replies to the comment as Follows objects. It does not extend HttpResult, so it carries no
 * status of its own. It is used as an element of ReportCommentResult.comments.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import java.util.List;

public class CommentsResult {
    /**
     * 用户ID
     */
    public int userId;

    /**
     * 原始跟帖评论用户名称
     */
    public String original_nick_name;

    /**
     * 来源信息类型
     */
    public String content_type;

    public String docIdType;

    /**
     * 用户标示，跟帖或发文用户时为true,普通用户访问为false
     */
    public boolean anonymous;

    /**
     * 标示。服务器错误保存跟帖使用
     */
    public int content_flag;

    /**
     * docId
     */
    public int docId;

    /**
     * 更新时间
     */
    public long updatetime;

    /**
     * 点赞数
     */
    public int like_count;

    /**
     * ID
     */
    public int id;

    /**
     * 进来的客户端IP
     */
    public String clientIp;

    /**
     * 用户类型
     */
    public String commentType;

    /**
     * 属性
     */
    public List<?> commentAnalysts;

    /**
     * 名人名称
     */
    public String realName;

    /**
     * 用户头像（用户的分组名）
     */
    public String customerName;

    /**
     * 报告标示
     */
    public String docTitle;

    /**
     * 创建时间
     */
    public long createtime;

    /**
     * 跟帖内容
     */
    public String content;

    /**
     * 原始跟帖评论用户ID
     */
    public int original_user_id;

    /**
     * 用户名称
     */
    public String nickName;

    /**
     * 原始跟帖评论用户显示
     */
    public boolean relaEmpty;

    /**
     * 报告标题
     */
    public String threadName;

    /**
     * 登陆方式
     */
    public String clientLoc;

    /**
     * 跟帖
     */
    public List<Follows> follows;
}
