/*
 * Runs one research-demand or roadshow request, chosen by mActionId. A constructor stores the
 * strings that action needs in shared fields. run passes some of those fields to one
 * ResearchDemandRepository method, and onComplete posts the returned object through mMainThread to
 * the callback, tagged with the action id. A field the chosen constructor did not set is still
 * null when run passes it along, so each action id must be paired with the constructor that fills
 * the fields its branch reads. An action id with no branch posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.respository.ResearchDemandRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * Title: The implement of ResearchDemandInteractor.
 *
 */
public class ResearchDemandInteractorImpl extends AbstractInteractor implements ResearchDemandInteractor {
    /**
     * Set once by a constructor and never changed. It selects the branch in run and is sent back
     * with the result.
     */
    private int mActionId;
    private Callback mCallback;
    private ResearchDemandRepository demandRepository;

    /**
     * One field for every request parameter across all actions. Each constructor fills only some
     * of them, and openid and type are filled by more than one constructor. pages and pageSizes
     * carry whatever the two-string constructor was given, which is not always paging data.
     */
    private String keyword, rowstart, rowend, dateitem, notshowexpired, notshowclosed, showjoined, starterid, type,
            roadshowid, title, description, close, expiretime, groupids, openid, openLevel, stocks, customerids, userids,
            concept, toopenids, pages, pageSizes, status, startTime, endTime, attachIds, path;


    /**
     * The four constructors differ only in how many Strings they take (2, 10, 14, 17). The count
     * picks the overload, and inside it values bind by position, so two swapped strings still
     * compile.
     */
    public ResearchDemandInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int actionId,
                                        String page,
                                        String pageSize,
                                        Callback callback,
                                        ResearchDemandRepository researchDemandRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        // The invite branch reads both values as paging. The detail, delete, reply, cancel and
        // attachment-removal branches read only page. The shutdown, turn-status and upload
        // branches read both.
        this.pages = page;
        this.pageSizes = pageSize;
        this.mActionId = actionId;
        this.demandRepository = researchDemandRepository;
    }

    // 获取我的需求List,客户模式与销售需求
    public ResearchDemandInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int actionId,
                                        String keyword,
                                        String rowstart,
                                        String rowend,
                                        String dateitem,
                                        String notshowexpired,
                                        String notshowclosed,
                                        String showjoined,
                                        String openId,
                                        String type,
                                        String starterId,
                                        Callback callback,
                                        ResearchDemandRepository researchDemandRepository) {
        super(threadExecutor, mainThread);
        // Fills the filter fields read by actions 0, 4, 5 and 15. openId comes before type and
        // starterId in this parameter list, but getMyDemandList takes openid, starterid, type, so
        // only the field names keep them matched.
        this.mCallback = callback;
        this.keyword = keyword;
        this.rowstart = rowstart;
        this.rowend = rowend;
        this.dateitem = dateitem;
        this.notshowexpired = notshowexpired;
        this.notshowclosed = notshowclosed;
        this.showjoined = showjoined;
        this.starterid = starterId;
        this.openid = openId;
        this.type = type;
        this.mActionId = actionId;
        this.demandRepository = researchDemandRepository;
    }

    /**
     * 构建调研需求
     */
    public ResearchDemandInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int actionId,
                                        String roadshowid,
                                        String title,
                                        String description,
                                        String close,
                                        String expiretimes,
                                        String groupids,
                                        String openLevel,
                                        String openId,
                                        String type,
                                        String stocks,
                                        String customerids,
                                        String userids,
                                        String concept,
                                        String toopenids,
                                        Callback callback,
                                        ResearchDemandRepository researchDemandRepository) {
        // Fields for BUILD_RESEARCH_DEMAND_ACTION. expiretimes is stored as expiretime, and close
        // is set only here.
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.roadshowid = roadshowid;
        this.title = title;
        this.description = description;
        this.close = close;
        this.expiretime = expiretimes;
        this.groupids = groupids;
        this.openLevel = openLevel;
        this.openid = openId;
        this.type = type;
        this.stocks = stocks;
        this.customerids = customerids;
        this.userids = userids;
        this.concept = concept;
        this.toopenids = toopenids;
        this.mActionId = actionId;
        this.demandRepository = researchDemandRepository;
    }

    /**
     * 构建路演计划
     */
    public ResearchDemandInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        int actionId,
                                        String roadshowid,
                                        String title,
                                        String description,
                                        String status,
                                        String startTime,
                                        String endTime,
                                        String expiretimes,
                                        String groupids,
                                        String openLevel,
                                        String openId,
                                        String stocks,
                                        String customerids,
                                        String userids,
                                        String attachIds,
                                        String concept,
                                        String path,
                                        String toopenids,
                                        Callback callback,
                                        ResearchDemandRepository researchDemandRepository) {
        super(threadExecutor, mainThread);
        // Fills the fields for BUILD_ROADSHOW_PLAN_ACTION. status, startTime, endTime, attachIds
        // and path are set only here, and type is left null.
        this.mCallback = callback;
        this.roadshowid = roadshowid;
        this.title = title;
        this.description = description;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expiretime = expiretimes;
        this.groupids = groupids;
        this.openLevel = openLevel;
        this.openid = openId;
        this.stocks = stocks;
        this.customerids = customerids;
        this.userids = userids;
        this.attachIds = attachIds;
        this.concept = concept;
        this.path = path;
        this.toopenids = toopenids;
        this.mActionId = actionId;
        this.demandRepository = researchDemandRepository;
    }

    /**
     * Compares mActionId with each constant in turn, so at most one branch runs. Each branch makes
     * one repository call, gets its result as a return value and hands it to onComplete. Nothing
     * here catches exceptions, so if a repository call throws, the exception leaves run and this
     * class posts no callback.
     */
    @Override
    public void run() {
        // Action 0 sends starterid and type but not showjoined, while action 4 sends showjoined
        // and not starterid. Both depend on the list constructor.
        if (mActionId == RESEARCH_DEMAND_LIST_ACTION) {
            // 需求列表
            final ReceivedDemandList mySelfResult = demandRepository.getMyDemandList(keyword, rowstart, rowend, dateitem,
                    notshowexpired, notshowclosed, openid, starterid, type);
            onComplete(mySelfResult);
        } else if (mActionId == BUILD_RESEARCH_DEMAND_ACTION) {
            // 构建调研需求
            final HttpResult mySelfResult = demandRepository.getBuildResearchDemand(roadshowid, title, description,
                    close, expiretime, groupids, openLevel, openid, type, stocks, customerids, userids, concept, toopenids);
            onComplete(mySelfResult);
        } else if (mActionId == INVITE_PEOPLE_DEMAND_ACTION) {
            // Both values come from the two-string constructor, in the order page, then pageSize.
            final ConfsDefaultInfoResult mySelfResult = demandRepository.getInvitePeopleData(pages, pageSizes);
            onComplete(mySelfResult);
        } else if (mActionId == MY_RECEIVED_DEMAND_ACTION) {
            final HttpResult mySelfResult = demandRepository.getMyReceivedDemandList(keyword, rowstart, rowend, dateitem,
                    notshowexpired, notshowclosed, showjoined, openid, type);
            onComplete(mySelfResult);
        } else if (mActionId == RESEARCH_DEMAND_DETAIL_ACTION) {
            // Detail takes only the first two-string value, passed as page, so any pageSize given
            // to the constructor is ignored.
            final ConfsDetailInfoResultVo mySelfResult = demandRepository.getInviteDemandDetail(pages);
            onComplete(mySelfResult);
        } else if (mActionId == SELLER_DEMAND_DETAIL_ACTION) {
            // Reads showjoined, as the received list does.
            final ReceivedDemandList mySelfResult = demandRepository.getSellerMyDemandList(keyword, rowstart, rowend, dateitem,
                    notshowexpired, notshowclosed, openid, starterid, showjoined, type);
            onComplete(mySelfResult);
        } else if (mActionId == DELETE_RESEARCH_DEMAND_ACTION) {
            final HttpResult mySelfResult = demandRepository.getMyDemandDelete(pages);
            onComplete(mySelfResult);
        } else if (mActionId == SHUTDOWN_RESEARCH_DEMAND_ACTION) {
            // Shutdown passes both two-string values in constructor order, as turn status and
            // upload do.
            final HttpResult mySelfResult = demandRepository.getMyDemandShutdown(pages, pageSizes);
            onComplete(mySelfResult);
        } else if (mActionId == REPLY_RESEARCH_DEMAND_ACTION) {
            final DemandReplyHttpResult mySelfResult = demandRepository.getMyDemandReply(pages);
            onComplete(mySelfResult);
        } else if(mActionId == CANCEL_REPLY_RESEARCH_DEMAND_ACTION){
            // Reply and cancel-reply both take only pages and return DemandReplyHttpResult, like
            // the roadshow reply pair further down.
            final DemandReplyHttpResult mySelfResult = demandRepository.getCancelMyDemandReply(pages);
            onComplete(mySelfResult);
        } else if (mActionId == BUILD_ROADSHOW_PLAN_ACTION) {
            // The argument order here is not the constructor's order: status, startTime and
            // endTime follow description, and attachIds comes right before concept, path and
            // toopenids, so the roadshow constructor must be used and its fields must line up by
            // name.
            final HttpResult mySelfResult = demandRepository.getBuildRoadShowPlan(roadshowid, title, description, status,
                    startTime, endTime, groupids, openLevel, openid, stocks, customerids, userids, attachIds, concept, path, toopenids);
            onComplete(mySelfResult);
        } else if (mActionId == ROADSHOW_PLAN_DETAILS_ACTION) {
            final ConfsDetailInfoResultVo mySelfResult = demandRepository.getRoadShowPlanDetails(pages);
            onComplete(mySelfResult);
        } else if (mActionId == ROAD_SHOW_TURNSTATUS_ACTION) {
            final HttpResult mySelfResult = demandRepository.getRoadShowTurnstatusUrl(pages, pageSizes);
            onComplete(mySelfResult);
        } else if (mActionId == ROAD_SHOW_REPLY_ACTION) {
            final DemandReplyHttpResult mySelfResult = demandRepository.getReplyRoadShowUrl(pages);
            onComplete(mySelfResult);
        } else if (mActionId == CANCEL_ROAD_SHOW_REPLY_ACTION) {
            final DemandReplyHttpResult mySelfResult = demandRepository.getCancelReplyRoadShow(pages);
            onComplete(mySelfResult);
        } else if(mActionId == PREVIOUS_RESEARCH_DEMAND_LIST_ACTION){
            // Reads only rowstart, rowend and openid, all set by the list constructor; the other
            // filters it stored are ignored.
            final PreviousRoadshowResult mySelfResult = demandRepository.getRoadShowPreviousList(rowstart,rowend,openid);
            onComplete(mySelfResult);
        } else if(mActionId == REMOVE_PPT_ATTACH_ACTION) {
            final HttpResult mySelfResult = demandRepository.getRemoveAttachId(pages);
            onComplete(mySelfResult);
        } else if(mActionId == UPLOAD_PPT_ATTACH_ACTION){
            final HttpResult mySelfResult = demandRepository.getUploadAttachId(pages,pageSizes);
            onComplete(mySelfResult);
        }
    }

    /**
     * Posts the result to mMainThread, so the callback runs there and not on the thread running
     * run. result is final so the Runnable can capture it, and a null from the repository reaches
     * the callback as null. mActionId is read when the Runnable runs, and since it is set only in
     * constructors it still holds the id this instance was built with.
     */
    private <T> void onComplete(final T result) {

        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }


}
