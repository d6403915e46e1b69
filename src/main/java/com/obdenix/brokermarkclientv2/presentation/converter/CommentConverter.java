/*
 * Flattens comment threads into one list in which each thread row, marked commentType "THREAD", is
 * followed straight away by its follow-up rows, marked "FOLLOW". Each output row is a new
 * CommentsResult whose fields are copied one by one from the source thread or follow. The order is
 * thread, its follows, next thread and so on. Null or empty input gives an empty list, and null
 * thread entries are skipped.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.Follows;

import java.util.ArrayList;
import java.util.List;

public class CommentConverter {

    /**
     * Example: thread A with follows A1 and A2, then thread B with none, gives A, A1, A2, B.
     * Follow rows depend on their position right after their thread.
     */
    public static ArrayList<CommentsResult> convertCommentList(ArrayList<CommentsResult> commentResults) {
        ArrayList<CommentsResult> result = new ArrayList<>();
        if (commentResults != null && commentResults.size() != 0) {
            for (int idx = 0; idx < commentResults.size(); idx++) {
                CommentsResult newsItemPOJO = commentResults.get(idx);
                if (newsItemPOJO != null) {
                    // follows is not among the copied fields, so replies reach the caller only as
                    // separate rows, not nested under the thread row.
                    CommentsResult vo = new CommentsResult();
                    vo.id = newsItemPOJO.id;
                    vo.userId = newsItemPOJO.userId;
                    vo.anonymous = newsItemPOJO.anonymous;
                    vo.clientIp = newsItemPOJO.clientIp;
                    vo.clientLoc = newsItemPOJO.clientLoc;
                    vo.commentAnalysts = newsItemPOJO.commentAnalysts;
                    vo.content = newsItemPOJO.content;
                    vo.content_flag = newsItemPOJO.content_flag;
                    vo.content_type = newsItemPOJO.content_type;
                    vo.createtime = newsItemPOJO.createtime;
                    vo.customerName = newsItemPOJO.customerName;
                    vo.docId = newsItemPOJO.docId;
                    vo.docIdType = newsItemPOJO.docIdType;
                    vo.like_count = newsItemPOJO.like_count;
                    vo.nickName = newsItemPOJO.nickName;
                    vo.realName = newsItemPOJO.realName;
                    vo.relaEmpty = newsItemPOJO.relaEmpty;
                    vo.updatetime = newsItemPOJO.updatetime;
                    vo.original_user_id = newsItemPOJO.original_user_id;
                    vo.original_nick_name = newsItemPOJO.original_nick_name;
                    // The thread row is added before its follows so that they come right after it
                    // in the result.
                    vo.commentType = "THREAD";
                    result.add(vo);
                    String threadName;
                    // A follow row's threadName comes from its parent thread: the location text
                    // when the thread is anonymous, otherwise the nickname.
                    if (newsItemPOJO.anonymous) {
                        threadName = newsItemPOJO.clientLoc;
                    } else {
                        threadName = newsItemPOJO.nickName;
                    }
                    if (newsItemPOJO.follows != null && newsItemPOJO.follows.size() > 0) {
                        List<Follows> followList = newsItemPOJO.follows;
                        for (int i = 0; i < followList.size(); i++) {
                            Follows follows = followList.get(i);
                            CommentsResult vo1 = new CommentsResult();
                            vo1.id = follows.id;
                            vo1.userId = follows.userId;
                            vo1.anonymous = follows.anonymous;
                            vo1.clientIp = follows.clientIp;
                            vo1.clientLoc = follows.clientLoc;
                            vo1.content = follows.content;
                            vo1.content_flag = follows.content_flag;
                            vo1.content_type = follows.content_type;
                            vo1.createtime = follows.createtime;
                            // docId is filled from the follow's threadId rather than the thread's
                            // docId, and docIdType is set to "REPORT" instead of being copied.
                            vo1.docId = follows.threadId;
                            vo1.docIdType = "REPORT";
                            vo1.like_count = follows.like_count;
                            vo1.nickName = follows.nickName;
                            vo1.realName = follows.realName;
                            vo1.updatetime = follows.updatetime;
                            vo1.commentType = "FOLLOW";
                            // threadName is set only on follow rows; thread rows leave it unset.
                            vo1.threadName = threadName;
                            result.add(vo1);
                        }
                    }
                }
            }
        }
        return result;
    }
}
