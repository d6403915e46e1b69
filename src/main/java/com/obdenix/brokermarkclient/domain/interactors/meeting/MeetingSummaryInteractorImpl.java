/*
 * Runs one of four meeting-summary repository calls, picked by an integer action id, and hands the
 * result to the caller's callback on the main thread. A constructor stores the request parameters,
 * and run reads them and calls the repository synchronously. run then passes whatever comes back
 * to onComplete, which posts the delivery through mMainThread. Each instance carries one action id
 * fixed at construction, so a new instance is built for each request.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class MeetingSummaryInteractorImpl extends AbstractInteractor implements MeetingSummaryInteractor{

    /**
     * Receives each result together with mActionId, so one listener can serve several actions and
     * tell them apart.
     */
    private Callback mCallback;
    private MeetingSummaryRepository meetingSummaryRepository;
    private String id;
    private String confId;
    /**
     * Set only by the second constructor; actions 0 and 3 pass it to the repository, so an
     * instance built with the first constructor sends null for it.
     */
    private String newsId;
    private String openId;
    private String cjtype;
    private String title;
    private String body_html;
    private String author;
    private String keyword;
    private String broker;
    private String dtime;
    private String abstract_text;
    private String body_file_text;
    private String body_type;
    private String stocks;
    private String openLevel;
    private String groupIds;
    private String inviteCustomerIds;
    private String itConfSummary;
    /**
     * Set only by the last constructor; with any other constructor it is null when action 1 passes
     * it to the repository.
     */
    private String path;
    /**
     * Selects the branch in run: 0 upload-form info, 1 build meeting with attachment, 2 remove
     * attachment, 3 summary news list; any other value matches no branch, so nothing is called and
     * no callback fires.
     */
    private int mActionId;

    /**
     * Sets only confId and id, which is all action 2 needs; used for action 0 or 3, newsId reaches
     * the repository as null.
     */
    public MeetingSummaryInteractorImpl(Executor threadExecutor,
                                               MainThread mainThread,
                                               int mActionId,
                                               String confId,
                                               String id,
                                               Callback callback,MeetingSummaryRepository meetingSummaryRepositorys) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.confId = confId;
        this.id = id;
        this.mActionId = mActionId;
        meetingSummaryRepository = meetingSummaryRepositorys;
    }

    /**
     * Adds newsId, which actions 0 and 3 pass to the repository after confId and id.
     */
    public MeetingSummaryInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int mActionId,
                                        String confId,
                                        String id,
                                        String newsId,
                                        Callback callback,MeetingSummaryRepository meetingSummaryRepositorys) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.confId = confId;
        this.id = id;
        this.newsId = newsId;
        this.mActionId = mActionId;
        meetingSummaryRepository = meetingSummaryRepositorys;
    }

    /**
     * Fills the form fields that action 1 sends, except path, which stays null.
     */
    public MeetingSummaryInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int mActionId,
                                        String itConfSummary, String confId, String id, String openId, String cjtype, String title, String author, String keyword,
                                        String broker, String dtime, String abstract_text, String body_html, String body_file_text, String body_type,
                                        String inviteCustomerIds,String stocks,String openLevel,String groupIds,
                                        Callback callback,MeetingSummaryRepository meetingSummaryRepositorys) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.itConfSummary = itConfSummary;
        this.confId = confId;
        this.id = id;
        this.openId = openId;
        this.cjtype = cjtype;
        this.title = title;
        this.author = author;
        this.keyword = keyword;
        this.broker = broker;
        this.dtime = dtime;
        this.abstract_text = abstract_text;
        this.body_html = body_html;
        this.body_file_text = body_file_text;
        this.body_type = body_type;
        this.inviteCustomerIds = inviteCustomerIds;
        this.stocks = stocks;
        this.openLevel = openLevel;
        this.groupIds = groupIds;
        this.mActionId = mActionId;
        meetingSummaryRepository = meetingSummaryRepositorys;
    }

    /**
     * Same as the previous constructor plus path, so action 1 sends every form field with path as
     * the caller gave it.
     */
    public MeetingSummaryInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int mActionId,
                                        String itConfSummary, String confId, String id, String openId, String cjtype, String title, String author, String keyword,
                                        String broker, String dtime, String abstract_text, String body_html, String body_file_text, String body_type,
                                        String inviteCustomerIds,String stocks,String openLevel,String groupIds,String path,
                                        Callback callback,MeetingSummaryRepository meetingSummaryRepositorys) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.itConfSummary = itConfSummary;
        this.confId = confId;
        this.id = id;
        this.openId = openId;
        this.cjtype = cjtype;
        this.title = title;
        this.author = author;
        this.keyword = keyword;
        this.broker = broker;
        this.dtime = dtime;
        this.abstract_text = abstract_text;
        this.body_html = body_html;
        this.body_file_text = body_file_text;
        this.body_type = body_type;
        this.inviteCustomerIds = inviteCustomerIds;
        this.stocks = stocks;
        this.openLevel = openLevel;
        this.groupIds = groupIds;
        this.path = path;
        this.mActionId = mActionId;
        meetingSummaryRepository = meetingSummaryRepositorys;
    }

    /**
     * Wraps the result in a Runnable posted to mMainThread so the callback runs there rather than
     * on the thread that ran run; result is final so the anonymous class can capture it, and a
     * null result is forwarded unchanged.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    /**
     * Calls the repository on the calling thread and waits for it to return; if the repository
     * throws, the exception leaves run and no callback is posted.
     */
    @Override
    public void run() {
        if (mActionId==0){
            ConfsDefaultInfoResult mySelfResult = meetingSummaryRepository.getUploadConfFormInfo(confId,id,newsId);
            onComplete(mySelfResult);
        } else if (mActionId==1){
            // Every argument is a String, so a swapped position would still compile; the order
            // follows the repository signature, not the order the fields are declared in.
            HttpResult mySelfResult = meetingSummaryRepository.getBuildMeetingAndAttachComeback(confId,id,openId,
                    cjtype,title,author,keyword,
                    broker,dtime,abstract_text,
                    body_html,body_file_text,body_type,
                    inviteCustomerIds,stocks,openLevel,
                    groupIds,path);
            onComplete(mySelfResult);
        } else if (mActionId==2){
            HttpResult mySelfResult = meetingSummaryRepository.removeMeetingAttach(confId,id);
            onComplete(mySelfResult);
        } else if (mActionId==3){
            MeetingSummaryNewsResult mySelfResult = meetingSummaryRepository.getMeetingSummaryNewsList(confId,id,newsId);
            onComplete(mySelfResult);
        }
    }
}
