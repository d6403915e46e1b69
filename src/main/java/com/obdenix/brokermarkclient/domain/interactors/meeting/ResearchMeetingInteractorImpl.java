/*
 * Fetches research meeting lists or per-month meeting dates, or deletes a meeting, choosing the
 * repository call by the action id fixed at construction. The four constructors set growing sets
 * of filter fields. run passes the fields its branch needs to the repository on the calling
 * thread, and onComplete posts the result through mMainThread to the callback, tagged with the
 * action id. Fields a constructor does not set stay null and are passed on as null.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.List;

public class ResearchMeetingInteractorImpl extends AbstractInteractor implements ResearchMeetingInteractor {

    private Callback mCallback;
    private ResearchMeetingRepository researchMeetingRepository;
    /**
     * Meeting id, set only by the first constructor and read only by CONF_DELETE_ACTION.
     */
    private String id;
    /**
     * Page number and size are kept as Strings and passed straight to the repository; nothing here
     * parses or range-checks them.
     */
    private String pages;
    private String pageSizes;
    private String startTime;
    private String endTime;
    private String search;
    private String type;
    private String stkcode;
    private String openIds;
    /**
     * Read only by GET_FIND_ALL_CONF_ACTION; the first two constructors leave it null.
     */
    private String joinData;
    /**
     * Read by GET_ALL_MONTH_DATE_ACTION and GET_FIND_ALL_CONF_ACTION and set only by the last
     * constructor; with any other constructor those actions send it as null.
     */
    private String mystock;
    private int mActionId;

    /**
     * Sets only id, which is all CONF_DELETE_ACTION uses; the paging and filter fields stay null.
     */
    public ResearchMeetingInteractorImpl(Executor threadExecutor,
                                                MainThread mainThread,
                                                int mActionId,
                                                String id,
                                                Callback callback,ResearchMeetingRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.mActionId = mActionId;
        this.researchMeetingRepository = mySubscribeSettingRepository;
    }

    /**
     * Sets the eight paging and filter values used by the list actions 0 and 3; joinData and
     * mystock stay null.
     */
    public ResearchMeetingInteractorImpl(Executor threadExecutor,
                                         MainThread mainThread,
                                         int mActionId,
                                         String page,
                                         String pageSize,
                                         String startTime,
                                         String endTime,
                                         String search,
                                         String type,
                                         String stkcode,
                                         String openIds,
                                         Callback callback,ResearchMeetingRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.pages = page;
        this.pageSizes = pageSize;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.search = search;
        this.stkcode = stkcode;
        this.openIds = openIds;
        this.mActionId = mActionId;
        this.researchMeetingRepository = mySubscribeSettingRepository;
    }

    /**
     * As the previous constructor plus joinData; mystock still stays null.
     */
    public ResearchMeetingInteractorImpl(Executor threadExecutor,
                                         MainThread mainThread,
                                         int mActionId,
                                         String page,
                                         String pageSize,
                                         String startTime,
                                         String endTime,
                                         String search,
                                         String type,
                                         String stkcode,
                                         String openIds,
                                         String joinData,
                                         Callback callback,ResearchMeetingRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.pages = page;
        this.pageSizes = pageSize;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.search = search;
        this.stkcode = stkcode;
        this.openIds = openIds;
        this.joinData = joinData;
        this.mActionId = mActionId;
        this.researchMeetingRepository = mySubscribeSettingRepository;
    }

    /**
     * Sets every filter field, which GET_FIND_ALL_CONF_ACTION needs; for example with action 2,
     * run calls getAllMonthDate with startTime, endTime, search, type and mystock and ignores the
     * paging, stkcode, openIds and joinData values.
     */
    public ResearchMeetingInteractorImpl(Executor threadExecutor,
                                         MainThread mainThread,
                                         int mActionId,
                                         String page,
                                         String pageSize,
                                         String startTime,
                                         String endTime,
                                         String search,
                                         String type,
                                         String stkcode,
                                         String openIds,
                                         String joinData,
                                         String mystock,
                                         Callback callback,ResearchMeetingRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.pages = page;
        this.pageSizes = pageSize;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.search = search;
        this.stkcode = stkcode;
        this.openIds = openIds;
        this.joinData = joinData;
        this.mystock = mystock;
        this.mActionId = mActionId;
        this.researchMeetingRepository = mySubscribeSettingRepository;
    }

    /**
     * Runs the callback through mMainThread rather than on the thread that ran run; the result is
     * captured as final and forwarded even if null.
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
     * An id outside 0 to 4 matches no branch, so no repository call is made and the callback never
     * fires; a repository exception leaves run before onComplete, so no callback fires then
     * either.
     */
    @Override
    public void run() {
        if (mActionId==RESEARCH_MEETING_LIST_ACTION){
            ConfsListResult mySelfResult = researchMeetingRepository.getMyConfListData(pages,pageSizes,startTime,endTime,search,type,stkcode,openIds);
            onComplete(mySelfResult);
        } else if (mActionId==CONF_DELETE_ACTION){
            HttpResult mySelfResult = researchMeetingRepository.getDeleteConfSuccess(id);
            onComplete(mySelfResult);
        } else if (mActionId==GET_ALL_MONTH_DATE_ACTION){
            // The only branch that delivers a raw List rather than a result object, and it takes
            // no paging arguments.
            List<MeetingDate> mySelfResult = researchMeetingRepository.getAllMonthDate(startTime,endTime,search,type,mystock);
            onComplete(mySelfResult);
        } else if (mActionId==GET_FIND_JOIN_CONF_ACTION){
            ConfsListResult mySelfResult = researchMeetingRepository.getFindJoinConf(pages,pageSizes,startTime,endTime,search,type,stkcode,openIds);
            onComplete(mySelfResult);
        } else if (mActionId==GET_FIND_ALL_CONF_ACTION){
            // Same eight leading arguments as actions 0 and 3, then joinData and mystock; all are
            // Strings, so a swapped position would still compile.
            ConfsListResult mySelfResult = researchMeetingRepository.getAllFindJoinConf(pages,pageSizes,startTime,endTime,search,type,stkcode,openIds,joinData,mystock);
            onComplete(mySelfResult);
        }
    }
}
