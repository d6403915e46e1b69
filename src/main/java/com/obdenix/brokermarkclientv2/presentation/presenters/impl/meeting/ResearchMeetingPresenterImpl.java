/*
 * Runs research-meeting list, delete and calendar-date requests for one screen. Each public method
 * builds a new ResearchMeetingInteractorImpl and calls execute on it. The interactor gets an
 * action id, positional string arguments, this presenter as callback and the shared repository.
 * onComplete turns the id back into a cast and a View call. Several request methods share an id
 * and differ only in which strings and how many they pass, while their results reach the same View
 * method; ids 0, 3 and 4 all end in showConfsList.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.ResearchMeetingInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.ResearchMeetingInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

import java.util.List;

public class ResearchMeetingPresenterImpl extends AbstractPresenter implements ResearchMeetingInteractor.Callback {
    private ResearchMeetingPresenterImpl.View view;
    /**
     * Holds the ResearchMeetingRepository given to the constructor; every interactor built here
     * receives it.
     */
    private ResearchMeetingRepository mySubscribeSettingRepository;

    public interface View extends BaseView {
        void showConfsList(ConfsListResult subscribeResult);
        void showDeleteConfsStatus(HttpResult subscribeResult);
        void showAllMonthDate(List<MeetingDate> subscribeResult);
    }

    public ResearchMeetingPresenterImpl(Executor executor, MainThread mainThread, ResearchMeetingPresenterImpl.View view, ResearchMeetingRepository mySubscribeSettingRepository) {
        super(executor, mainThread);

        this.view = view;
        this.mySubscribeSettingRepository = mySubscribeSettingRepository;
    }

    /**
     * Action 0; the eight strings go to the interactor in this fixed order, and
     * getAllMonthConfsDate and getFindJoinConf reuse the same layout.
     */
    public void getConfsDataList(String page,String pagesize,String startTime,String endTime,String search,String type,String stkcode,String openIds) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                0, page,pagesize,startTime,endTime,search,type,stkcode,openIds,this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void getDeleteConfs(String id) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                1,id,this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Action 2 reuses the eight-string layout of getConfsDataList. Page, page size, stock code and
     * openIds become empty strings, startDate and endDate take the time slots, and month and type
     * take the search and type slots.
     */
    public void getAllMonthConfsDate(String startDate, String endDate, String month, String type) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                2, "","",startDate,endDate,month,type,"","", this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Also action 2, but with ten strings: the same eight as getAllMonthConfsDate, then an empty
     * string and mystock, matching the positions where getAllFindJoinConfMyStock passes joinData
     * and mystock.
     */
    public void getAllMonthConfsDateMyStock(String startDate, String endDate, String month, String type, String mystock) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                2, "","",startDate,endDate,month,type,"","", "", mystock,this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void getFindJoinConf(String pages,String pageSizes,String startDate,String endDate,String search,String type,String stkcode,String openid) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                3, pages,pageSizes,startDate,endDate,search,type,stkcode,openid,this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Action 4 adds joinData after openids; getAllFindJoinConfMyStock uses the same id with
     * mystock appended, so both show their list through showConfsList.
     */
    public void getAllFindJoinConf(String pages,String pageSizes,String startDate,String endDate,String search,String type,String stkcode,String openids,String joinData) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                4, pages,pageSizes,startDate,endDate,search,type,stkcode,openids,joinData,this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void getAllFindJoinConfMyStock(String pages,String pageSizes,String startDate,String endDate,String search,String type,String stkcode,String openids,String joinData,String mystock) {
        ResearchMeetingInteractor mySubscribeInteractor = new ResearchMeetingInteractorImpl(mExecutor, mMainThread,
                4, pages,pageSizes,startDate,endDate,search,type,stkcode,openids,joinData,mystock, this, this.mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Ids 0, 3 and 4 run identical branches; an id outside 0 to 4 is ignored, and a result of
        // the wrong type throws ClassCastException at the cast.
        if (actionId == 0) {
            ConfsListResult subscribeResult = (ConfsListResult) result;
            view.showConfsList(subscribeResult);
        }else if (actionId == 1) {
            HttpResult subscribeResult = (HttpResult) result;
            view.showDeleteConfsStatus(subscribeResult);
        }else if (actionId == 2) {
            // The cast to List<MeetingDate> is unchecked: because of erasure only the List type is
            // checked here, so wrong element types fail later, when the view reads them.
            List<MeetingDate> subscribeResult = (List<MeetingDate>) result;
            view.showAllMonthDate(subscribeResult);
        }else if (actionId == 3) {
            ConfsListResult subscribeResult = (ConfsListResult) result;
            view.showConfsList(subscribeResult);
        }else if (actionId == 4) {
            ConfsListResult subscribeResult = (ConfsListResult) result;
            view.showConfsList(subscribeResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
}
