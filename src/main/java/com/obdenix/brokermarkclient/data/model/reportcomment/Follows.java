/*
 * Holds one reply inside CommentsResult.follows. It repeats the author, time, text and like-count
 * fields of a top-level comment and adds threadId. It has none of the document or original-author
 * fields that a top-level comment has.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

public class Follows {
    /**
     * 用户ID
     */
    public int userId;

    /**
     * 标示。服务器错误保存跟帖使用
     */
    public int content_flag;

    /**
     * 跟帖tId
     */
    public int threadId;

    /**
     * 名人名称
     */
    public String realName;

    /**
     * 创建时间
     */
    public long createtime;

    /**
     * 用户名称
     */
    public String nickName;

    /**
     * 用户标示，跟帖或发文用户时为true,普通用户访问为false
     */
    public boolean anonymous;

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
     * 更新时间
     */
    public long updatetime;

    /**
     * 跟帖内容
     */
    public String content;

    /**
     * 来源信息类型
     */
    public String content_type;

    /**
     * 登陆方式
     */
    public String clientLoc;
}
