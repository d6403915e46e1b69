/*
 * Drives research-demand and roadshow-plan screens by starting a new ResearchDemandInteractorImpl
 * for each request, tagged with an action id from 0 to 17. Each job gets the shared repository and
 * this presenter as its callback. Arguments go by position to overloaded constructors of different
 * arity, and slots a request does not use are filled with empty strings. onComplete maps each id
 * to a cast and a View method, and several ids share one view method. For example, 3 and 10 both
 * show a detail result, and 8, 12, 13 and 14 all report reply state. A failure from any id goes to
 * showError.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.respository.ResearchDemandRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.demand.ResearchDemandInteractor;
import com.obdenix.brokermarkclient.domain.interactors.demand.ResearchDemandInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class ResearchDemandPresenterImpl extends AbstractPresenter implements ResearchDemandInteractor.Callback
{

    /**
     * Target of every result and error callback; it is never null-checked.
     */
    private View view;
    /**
     * Handed to each interactor as its last argument; the presenter never reads from it directly.
     */
    private ResearchDemandRepository researchDemandRepository;

    public ResearchDemandPresenterImpl(Executor executor, MainThread mainThread, View view, ResearchDemandRepository mySubscribeSettingRepository)
    {
        super(executor, mainThread);
        this.view = view;
        this.researchDemandRepository = mySubscribeSettingRepository;
    }


    public void getResearchDemandList(String keyword, String rowstart, String rowend,String dateitem,
                                      String notshowexpired,String notshowclosed,String openids,String showjoined,String type,String starterid)
    {
        // Action id 0. This method takes openids before showjoined, but it passes showjoined
        // first, so the constructor's slot order differs from this signature, and starterid fills
        // the final slot. The ReceivedDemandList it returns goes to showResearchDemandList.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                0, keyword, rowstart,
                rowend,dateitem,notshowexpired,notshowclosed,showjoined,openids,type,starterid,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getSellerResearchDemandList(String keyword, String rowstart, String rowend,String dateitem,
                                            String notshowexpired,String notshowclosed,String showjoined,String openids,String type){
        // Action id 5 uses the same ten-slot layout as id 0, with an empty starterid. Its result
        // goes to the same showResearchDemandList, so the view cannot tell from the callback which
        // of the two lists arrived.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                5, keyword, rowstart, rowend,dateitem,notshowexpired,
                notshowclosed,showjoined,openids,type,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getResearchDemandReceivedList(String keyword, String rowstart, String rowend,String dateitem,
                                              String notshowexpired,String notshowclosed,String showjoined,String openids,String type){
        // Action id 4; same layout as id 5. Its result is cast to HttpResult, not
        // ReceivedDemandList, and goes to showMyReceivedResearchDemand.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                4, keyword, rowstart, rowend,dateitem,notshowexpired,
                notshowclosed,showjoined,openids,type,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }


    public void getBuildResearchDemand(String roadshowid,String title,String description,String close,String expiretimes,String groupids,
                                       String openLevel,String openId,String type,String stocks,String customerids,String userid,String concept,
                                       String toopenids){
        // Action id 1 passes fourteen strings by position. Its HttpResult is shown through
        // showBuildResearchDemand, which it shares with id 9.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                1, roadshowid, title,description,close,expiretimes,groupids,openLevel,openId,type,stocks,customerids,userid,concept,toopenids,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Action id 9. Seventeen strings are passed by position, ending with attachIds, concept, path
     * and toopenids.
     */
    public void getBuildRoadShowPlan(String roadshowid,String title,String description,String status,String startTime,String endTime,
                                     String expiretimes,String groupids, String openLevel, String openId, String stocks, String customerids,
                                     String userids,String attachIds,String concept,String path,String toopenids){
        // Because ids 1 and 9 share a view method, the view receives demand-creation and
        // plan-creation outcomes through the same callback.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                9, roadshowid, title,description,status,startTime,endTime,expiretimes,groupids,openLevel,openId,stocks,customerids,
                userids,attachIds,concept,path,toopenids,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getInvitePeople(String roadshowid,String entitytype){
        // Action id 2; its second slot carries entitytype, and a ConfsDefaultInfoResult goes to
        // showInvitePeopleStatus.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                2, roadshowid, entitytype,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }
    public void getDemandDetail(String roadshowid){
        // Action id 3 uses the two-string constructor with an empty second slot. Ids 6, 8, 10, 12,
        // 13, 14 and 16 use this same form when they only need the roadshow id.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                3, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }
    public void getRoadShowPlanDetail(String roadshowid){
        // Action id 10 is displayed exactly like id 3, through showBuildResearchDemandDetail, as a
        // ConfsDetailInfoResultVo.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                10, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void deleteBuildResearchDemand(String roadshowid){
        // Action id 6; its HttpResult goes to showResearchDemandDelete.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                6, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void shutDownBuildResearchDemand(String roadshowid,String closeStatus){
        // Action id 7 puts closeStatus in the second slot, and its result shares
        // showResearchDemandShutdown with id 11.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                7, roadshowid,closeStatus,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getRoadShowTurnstatus(String roadshowid,String status){
        // Action id 11; status fills the second slot, and the result is handled like a shutdown,
        // as with id 7.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                11, roadshowid,status,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }


    public void getReplyResearchDemand(String roadshowid){
        // Action id 8; the result is cast to DemandReplyHttpResult, not plain HttpResult.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                8, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getReplyRoadShow(String roadshowid){
        // Action id 12; shown through showResearchDemandReply, the same method as ids 8, 13 and
        // 14.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                12, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getCancelReplyRoadShow(String roadshowid){
        // Action id 13; cancelling a roadshow reply reports through the same reply callback.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                13, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getCancelReplyResearchDemand(String roadshowid){
        // Action id 14; cancelling a demand reply also arrives at showResearchDemandReply.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                14, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getResearchRoadshowPreviousList(String rowstart, String rowend,String openids){
        // Action id 15 reuses the ten-string list form of id 0. Only rowstart, rowend and the
        // eighth slot (openids) are filled, and keyword, dateitem, the flag slots, type and
        // starterid are empty strings.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                15, "", rowstart, rowend, "", "", "","", openids, "", "",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }

    public void getRemoveAttachPPt(String roadshowid){
        // Action id 16; its HttpResult goes to showRemovePPt.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                16, roadshowid,"",this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }
    public void getUploadAttachPPt(String roadshowid,String path){
        // Action id 17; path fills the second slot, and the result goes to showUploadPPt.
        ResearchDemandInteractor mySubscribeInteractor = new ResearchDemandInteractorImpl(mExecutor, mMainThread,
                17, roadshowid,path,this, researchDemandRepository);
        mySubscribeInteractor.execute();
    }



    @Override
    public <T> void onComplete(int actionId, T result)
    {
        // The ids in the branches do not overlap, so their order does not matter. An id not
        // listed, for example 18, matches nothing and its result is dropped. Each cast depends
        // only on the id, so a result of another type throws ClassCastException.
        if(actionId==0)
        {
            ReceivedDemandList result1 = (ReceivedDemandList) result;
            view.showResearchDemandList(result1);
        }
        else if(actionId==2)
        {
            ConfsDefaultInfoResult result1 = (ConfsDefaultInfoResult) result;
            view.showInvitePeopleStatus(result1);
        }
        else if(actionId==1||actionId==9)
        {
            HttpResult result1 = (HttpResult) result;
            view.showBuildResearchDemand(result1);
        }
        else if(actionId==4)
        {
            HttpResult result1 = (HttpResult) result;
            view.showMyReceivedResearchDemand(result1);
        }

        else if(actionId==3||actionId==10)
        {
            ConfsDetailInfoResultVo result1 = (ConfsDetailInfoResultVo) result;
            view.showBuildResearchDemandDetail(result1);
        }
        else if(actionId==5)
        {
            ReceivedDemandList result1 = (ReceivedDemandList) result;
            view.showResearchDemandList(result1);
        }
        else if(actionId==6)
        {
            HttpResult result1 = (HttpResult) result;
            view.showResearchDemandDelete(result1);
        }
        else if(actionId==7||actionId==11)
        {
            HttpResult result1 = (HttpResult) result;
            view.showResearchDemandShutdown(result1);
        }
        else if(actionId==8||actionId==14||actionId==12||actionId==13)
        {
            // Four different reply and cancel actions end in the same view call, so the view
            // learns the outcome from the result's contents rather than from which request was
            // made.
            DemandReplyHttpResult result1 = (DemandReplyHttpResult) result;
            view.showResearchDemandReply(result1);
        }
        else if(actionId==15)
        {
            PreviousRoadshowResult result1 = (PreviousRoadshowResult) result;
            view.showResearchDemandPreviousList(result1);
        }else if(actionId==16)
        {
            HttpResult result1 = (HttpResult) result;
            view.showRemovePPt(result1);
        }else if(actionId==17)
        {
            HttpResult result1 = (HttpResult) result;
            view.showUploadPPt(result1);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult)
    {
        // actionId is ignored, so every failed request takes the same error path. A null errresult
        // produces an empty message instead of a NullPointerException.
        view.showError(errresult != null ? errresult.message : "");
    }


    /**
     * Screen contract for this presenter: eleven display methods cover eighteen action ids, plus
     * the showError inherited through BaseView and used by onFailure.
     */
    public interface View extends BaseView
    {
        void showResearchDemandList(ReceivedDemandList result);
        void showInvitePeopleStatus(ConfsDefaultInfoResult result);
        void showBuildResearchDemand(HttpResult result);
        void showMyReceivedResearchDemand(HttpResult result);
        void showBuildResearchDemandDetail(ConfsDetailInfoResultVo result);
        void showResearchDemandDelete(HttpResult result);
        void showResearchDemandShutdown(HttpResult result);
        void showResearchDemandReply(DemandReplyHttpResult result);
        void showResearchDemandPreviousList(PreviousRoadshowResult result);
        void showRemovePPt(HttpResult result);
        void showUploadPPt(HttpResult result);
    }

}
