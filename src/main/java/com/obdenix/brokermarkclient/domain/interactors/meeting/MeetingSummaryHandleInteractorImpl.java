/*
 * Runs one meeting-summary repository request chosen by the action id and posts its result to the
 * callback through the inherited mMainThread. The first constructor supplies openId, status, page,
 * pageSize and newsId for the list and approval calls. The second supplies only newsId and
 * applyMessage. run reads whichever fields its branch needs. page and pageSize stay strings and
 * are passed to the repository unparsed.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryHandleRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 会议纪要 InteractorImpl
 */
public class MeetingSummaryHandleInteractorImpl extends AbstractInteractor implements MeetingSummaryHandleInteractor {
    private MeetingSummaryHandleInteractor.Callback mCallback;
    private MeetingSummaryHandleRepository meetingSummaryHandleRepository;
    private int mActionId;
    private String openId;
    private String status;
    private String page;
    private String pageSize;
    private String newsId;
    private String applyMessage;

    /**
     * Leaves applyMessage null. This fits ids 0, 3 and 4, and also 2, since cancelling reads only
     * newsId.
     */
    public MeetingSummaryHandleInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String openId, String status, String page, String pageSize, String newsId, MeetingSummaryHandleInteractor.Callback callback, MeetingSummaryHandleRepository meetingSummaryRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.openId = openId;
        this.status = status;
        this.page = page;
        this.pageSize = pageSize;
        this.newsId = newsId;
        this.mActionId = mActionId;
        this.meetingSummaryHandleRepository = meetingSummaryRepository;
    }

    /**
     * Leaves openId, status, page and pageSize null, so it fits ids 1 and 2 only.
     */
    public MeetingSummaryHandleInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String newsId, String applyMessage, MeetingSummaryHandleInteractor.Callback callback, MeetingSummaryHandleRepository meetingSummaryRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.newsId = newsId;
        this.mActionId = mActionId;
        this.applyMessage = applyMessage;
        this.meetingSummaryHandleRepository = meetingSummaryRepository;
    }

    /**
     * t is final for capture by the Runnable. The callback receives the branch's result with the
     * stored action id.
     */
    private <T> void onComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, t);
            }
        });
    }

    @Override
    public void run() {
        // There is no branch for ids outside 0 to 4, so such an instance posts nothing.
        if (mActionId == MEETING_SUMMARY_HANDLE_INIT_ACTION) {
            // Ids 0 and 4 deliver a NewsAppliesResult, and the others an HttpResult. The callback
            // casts according to actionId.
            NewsAppliesResult meetingSummaryResult = meetingSummaryHandleRepository.getSummaryHandleList(openId, status,  page,  pageSize, newsId);
            onComplete(meetingSummaryResult);
        }else if (mActionId == MEETING_SUMMARY_HANDLE_APPLY_ACTION) {
            HttpResult meetingSummaryResult = meetingSummaryHandleRepository.getSummaryHandleApply(newsId, applyMessage);
            onComplete(meetingSummaryResult);
        }else if (mActionId == MEETING_SUMMARY_HANDLE_CANCEL_ACTION) {
            HttpResult meetingSummaryResult = meetingSummaryHandleRepository.getSummaryHandleCancel(newsId);
            onComplete(meetingSummaryResult);
        }else if (mActionId == MEETING_SUMMARY_HANDLE_ACTION) {
            // Reads the same openId and paging fields as id 0 but leaves out newsId.
            HttpResult meetingSummaryResult = meetingSummaryHandleRepository.getSummaryApproveHandle(openId, status, page, pageSize);
            onComplete(meetingSummaryResult);
        }else if (mActionId == MINE_SUMMARY_HANDLE_INIT_ACTION) {
            // Unlike id 0, this query takes neither openId nor newsId, only status and paging.
            NewsAppliesResult meetingSummaryResult = meetingSummaryHandleRepository.getMineSummaryHandleList(status, page,  pageSize);
            onComplete(meetingSummaryResult);
        }
    }
}
