/*
 * Carries out one report-comment or open-subscription request chosen by the action id, calling
 * ReportDetailsCommentRepository and posting the result to ReportCommentInteractor.CallBack on the
 * main thread. The four constructors each fill a different subset of fields, and run reads only
 * the fields of its branch. The caller must therefore pick the constructor that sets what its
 * action sends; fields left unset stay null, 0 or false. Every matched branch makes one repository
 * call and posts once through onCompleted, while an unmatched id posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.reportcomment;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReportCommentResult;
import com.obdenix.brokermarkclient.data.respository.ReportDetailsCommentRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class ReportCommentInteractorImpl extends AbstractInteractor implements ReportCommentInteractor {

    private int mActionId;

    private ReportCommentInteractor.CallBack mCallback;

    private ReportDetailsCommentRepository reportDetailsCommentRepository;

    /**
     * page and pagesize are sent only by GET_REPORT_COMMENT_ACTION.
     */
    private int page;
    private int pagesize;
    private String type;
    private String idtype;
    private String docid;
    /**
     * Only the second constructor sets userId, which both open-subscription actions send.
     */
    private String userId;
    private String contenttext;
    private String originalUserId;
    private String analyst_id;
    private boolean test;
    /**
     * nickname through team_name are set only by the fourth constructor and are sent together by
     * GET_SAVE_NICK_NAME_ACTION.
     */
    private String nickname;
    private String city;
    private String department;
    private String position;
    private String duty;
    private String interest_area;
    private String research_subject;
    private String team_name;

    /**
     * Fills the paging and document fields, which is enough for actions 1, 2, 3, 6 and 9; userId
     * and the comment-text fields stay null.
     */
    public ReportCommentInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                       int actionId,
                                       ReportCommentInteractor.CallBack callback,
                                       int page, int pageszie, String type, String idtype, String docid, ReportDetailsCommentRepository reportDetailsCommentRepositorys) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.page = page;
        this.pagesize = pageszie;
        this.type = type;
        this.idtype = idtype;
        this.docid = docid;
        this.reportDetailsCommentRepository = reportDetailsCommentRepositorys;
    }

    /**
     * Adds userId to the first constructor's fields, as SUBSCRIBE_CHECK_OPEN_SUB and
     * SUBSCRIBE_SAVEORDELETE_OPEN_SUB need it.
     */
    public ReportCommentInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, ReportCommentInteractor.CallBack callback, int page, int pageszie, String type, String idtype, String docid, String userId, ReportDetailsCommentRepository reportDetailsCommentRepositorys) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.page = page;
        this.pagesize = pageszie;
        this.type = type;
        this.idtype = idtype;
        this.docid = docid;
        this.userId=userId;
        this.reportDetailsCommentRepository = reportDetailsCommentRepositorys;
    }
    //发表评论
    public ReportCommentInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                       int actionId,
                                       ReportCommentInteractor.CallBack callback,
                                       int paged,
                                       int pagesizes,
                                       String types,
                                       String idtypes,
                                       String docids,
                                       String contenttexts, String originalUserIds, String analyst_ids, boolean tests, ReportDetailsCommentRepository reportDetailsCommentRepositorys) {
        // Serves GET_COMMENT_POST_ACTION: besides docid it stores the comment text,
        // originalUserId, analyst_id and the test flag, which the post call sends along with
        // idtype and type.
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.page = paged;
        this.pagesize = pagesizes;
        this.type = types;
        this.idtype = idtypes;
        this.docid = docids;
        this.contenttext = contenttexts;
        this.originalUserId = originalUserIds;
        this.analyst_id = analyst_ids;
        this.test = tests;
        this.reportDetailsCommentRepository = reportDetailsCommentRepositorys;
    }

    /**
     * Sets only the profile fields; docid, type and idtype stay null, so this constructor fits
     * GET_SAVE_NICK_NAME_ACTION alone.
     */
    public ReportCommentInteractorImpl(Executor threadExecutor,
                                       MainThread mainThread,
                                       int actionId,
                                       ReportCommentInteractor.CallBack callback,
                                       String nickname, String city, String department, String position, String duty, String interest_area, String research_subject, String team_name, ReportDetailsCommentRepository reportDetailsCommentRepositorys) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.nickname = nickname;
        this.city = city;
        this.department = department;
        this.position = position;
        this.duty = duty;
        this.interest_area = interest_area;
        this.research_subject = research_subject;
        this.team_name = team_name;
        this.reportDetailsCommentRepository = reportDetailsCommentRepositorys;
    }


    /**
     * 失败了
     */
    private void onFailure() {
        // Posts a fixed ErrorHttpResult with a set message to onFailure on the main thread; the
        // branches of run report repository results, null included, through onCompleted.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * The result is captured as final for the Runnable and handed to OnComplete unchanged under
     * mActionId.
     */
    private <T> void onCompleted(final T httpResult) {
        //在主线程回调结果
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.OnComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        /**
         * 获取数据源
         */
        if (mActionId == GET_REPORT_COMMENT_ACTION) {
            // Paging values are passed straight through; no range check is made here.
            ReportCommentResult newsResult = reportDetailsCommentRepository.getReportCommentData(page, pagesize, type, idtype, docid);
            onCompleted(newsResult);
        } else if (mActionId == GET_COMMENT_COMMEND_ACTION) {
            // Needs type, idtype and docid only; the paging fields are not sent.
            CommentCommendResult newsResult = reportDetailsCommentRepository.getCommentCommendNumber(type, idtype, docid);
            onCompleted(newsResult);
        } else if (mActionId == GET_DELETE_COMMENT_ACTION) {
            HttpResult newsResult = reportDetailsCommentRepository.getDeleteComment(docid);
            onCompleted(newsResult);
        } else if (mActionId == GET_COMMENT_POST_ACTION) {
            // The argument order differs from the constructor: idtype and type go last, after the
            // test flag.
            HttpResult newsResult = reportDetailsCommentRepository.getCommentsPostData(docid, contenttext, originalUserId, analyst_id, test, idtype, type);
            onCompleted(newsResult);
        } else if (mActionId == GET_SAVE_NICK_NAME_ACTION) {
            HttpResult newsResult = reportDetailsCommentRepository.getSaveNickNameData(nickname, city, department, position, duty, interest_area, research_subject, team_name);
            onCompleted(newsResult);
        } else if (mActionId == GET_COMMENT_NUMBER_ACTION) {
            CommentNumebrResult newsResult = reportDetailsCommentRepository.getCommentNumber(idtype, docid);
            onCompleted(newsResult);
        }
        //订阅判断
        else if (mActionId == SUBSCRIBE_CHECK_OPEN_SUB) {
            // userId is null here unless the second constructor was used.
            HttpResult newsResult = reportDetailsCommentRepository.getCheckOpenSub(idtype, docid,userId);
            onCompleted(newsResult);
        } else if (mActionId == SUBSCRIBE_SAVEORDELETE_OPEN_SUB) {
            HttpResult newsResult = reportDetailsCommentRepository.getSubscribeSaveorDeleteOpenSub(type,idtype,docid,userId);
            onCompleted(newsResult);
        }else if (mActionId==GET_USERID_OPENID){
            // Only docid is sent, so any constructor that sets docid will do.
            HttpResult newsResult = reportDetailsCommentRepository.get_userid_openid(docid);
            onCompleted(newsResult);
        }
    }
}
