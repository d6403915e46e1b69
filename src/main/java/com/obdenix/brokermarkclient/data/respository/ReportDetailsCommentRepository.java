/*
 * Declares the comment and follow operations for a report detail view. The comment list is paged
 * by int page and count and keyed by report id and template. Posting, deleting, saving a nickname
 * and saving or checking a follow return HttpResult. Counts, likes and the id lookup return their
 * own result types.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReportCommentResult;

public interface ReportDetailsCommentRepository {


    ReportCommentResult getReportCommentData(int page, int num,String repId,String template,String other);

    HttpResult getDeleteComment(String userId);

    /**
     * The keep choice is passed as a String here, whereas the comment post takes its anonymity
     * flag as a boolean.
     */
    HttpResult getSubscribeSaveorDeleteOpenSub(String openId,String source,String stockId,String is_keep);

    HttpResult getCheckOpenSub(String stockId,String openId,String search);

    /**
     * The signature requires the nickname and icon alongside the anonymity flag, so callers supply
     * all three on each post.
     */
    HttpResult getCommentsPostData(String userId,String repId,String content,String parentId,boolean isnymity,String nickname,String icon);

    CommentNumebrResult getCommentNumber(String repId,String template);

    HttpResult getSaveNickNameData(String nickName,String icon,String device,String mobile,String info3,String info4,String info5,String info6);

    CommentCommendResult getCommentCommendNumber(String repId,String userId,String like);

    ReadNewsInfoEntityResult get_userid_openid(String template);


}
