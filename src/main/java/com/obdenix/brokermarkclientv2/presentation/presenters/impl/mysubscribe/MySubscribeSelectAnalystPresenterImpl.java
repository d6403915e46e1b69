/*
 * Loads the data for the analyst-selection screen. Each public request method builds a
 * MySubscribeSelectAnalystInteractorImpl with a numeric action id and runs it. The ids are 0 for
 * hot analysts, 1 for new wealth, 2 for search and 3 for industries. onComplete receives the
 * outcome under the same id, casts and converts it with MySelectAnalystDataConverter, and hands it
 * to one View method. The industry list from action 3 is kept in a field so that
 * getsearchIndustryData can filter it locally without another request. A failed request produces
 * no view call.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalystResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalystResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSelectAnalystRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeSelectAnalystInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeSelectAnalystInteractorImpl;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.converter.MySelectAnalystDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.List;

public class MySubscribeSelectAnalystPresenterImpl extends AbstractPresenter implements MySubscribeSelectAnalystInteractor.Callback {

    /**
     * Each method receives one converted list. onComplete calls the first four for one action id
     * each, and getsearchIndustryData calls displayIndustrySearchData directly.
     */
    public interface View extends BaseView {

        void showHotAnalystList(List<GroupEntity> mySubscribeList);

        void showNewWealthData(List<UserEntity> user);

        void showSearchListData(List<UserEntity> searchAnalyst);

        void displayIndustrydata(List<UserEntity> searchinfo);

        void displayIndustrySearchData(List<UserEntity> industryData);
    }

    private View view;
    private MySubscribeSelectAnalystRepository mySubscribeRepository;
    /**
     * Set only when action 3 completes with a non-null result. getsearchIndustryData filters this
     * list, so getIndustry has to have completed before a search.
     */
    private List<UserEntity> industryList;
    /**
     * Holds the matches of the latest local industry search. getsearchIndustryData empties it
     * again at its end.
     */
    private List<UserEntity> industrySearchList;
    public MySubscribeSelectAnalystPresenterImpl(Executor executor, MainThread mainThread, View view, MySubscribeSelectAnalystRepository mySubscribeRepositorys) {
        super(executor, mainThread);
        this.view = view;
        this.mySubscribeRepository = mySubscribeRepositorys;
    }

    public void getHotAnalystList() {
        // Action id 0 with an empty string argument; onComplete casts its result to
        // HotAnalystResult and converts the most_read field.
        MySubscribeSelectAnalystInteractor mySubscribeInteractor = new MySubscribeSelectAnalystInteractorImpl(
                this.mExecutor, this.mMainThread, 0, this,"",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void getNewWealthAnalystData() {
        MySubscribeSelectAnalystInteractor mySubscribeInteractor = new MySubscribeSelectAnalystInteractorImpl(
                this.mExecutor, this.mMainThread, 1, this,"",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }


    /**
     * templateId goes in the interactor's string slot with action 2; the reply is a
     * SearchAnalystResult whose analysts field is converted.
     */
    public void getSearchAnalystData(String templateId) {
        MySubscribeSelectAnalystInteractor mySubscribeInteractor = new MySubscribeSelectAnalystInteractorImpl(
                this.mExecutor, this.mMainThread, 2, this,templateId,mySubscribeRepository);
        mySubscribeInteractor.execute();
    }


    public void getIndustry() {
        MySubscribeSelectAnalystInteractor mySubscribeInteractor = new MySubscribeSelectAnalystInteractorImpl(
                this.mExecutor, this.mMainThread, 3, this,"",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Filters the cached industry list in memory and makes no request. Spaces are stripped first,
     * so "ba nk" becomes "bank". StringUtils.isChar then picks the pinyin matcher or the
     * Chinese-character matcher.
     */
    public void getsearchIndustryData(String search) {
        search = search.replace(" ", "");
        if (StringUtils.isChar(search))
        {
               industrySearchList = MySelectAnalystDataConverter.getSearchIndustryPinYin(industryList, search);
        }
        else
        {
            industrySearchList = MySelectAnalystDataConverter.getSearchIndustryHanzi(industryList, search);
        }
        Log.i("zl","industrySearchList.size="+industrySearchList.size());
        view.displayIndustrySearchData(industrySearchList);
        // Runs only after displayIndustrySearchData has returned, so the view sees the filled list
        // during that call.
        industrySearchList.clear();
    }
    @Override
    public <T> void onComplete(int actionId,T result) {
        // The cast in each branch must match the type the interactor delivers for that action id,
        // or a ClassCastException follows. An id outside 0 to 3 matches no branch.
        if(actionId==0) {
            HotAnalystResult result1=(HotAnalystResult)result;
            List<GroupEntity> mySubscribeVoList =MySelectAnalystDataConverter.convertSelectListData(result1.most_read);
            view.showHotAnalystList(mySubscribeVoList);
        }else if(actionId==1)
        {
            List<NewWealthResult> templateList = (List<NewWealthResult>) result;
            List<UserEntity> myTemplateList=MySelectAnalystDataConverter.convertSelectNewWealthListData(templateList);
            view.showNewWealthData(myTemplateList);
        }else if(actionId==2)
        {
            SearchAnalystResult templateList = (SearchAnalystResult) result;
            List<UserEntity> myTemplateList=MySelectAnalystDataConverter.convertSelectSearchListData(templateList.analysts);
            view.showSearchListData(myTemplateList);
        }else if(actionId==3)
        {
            IndustrySearchResult result1=(IndustrySearchResult)result;
            // Only this branch checks for null. On null the view shows an error message and the
            // previous industryList is kept.
            if (result1 == null) {
                view.showError("请求异常");
                return;
            }
            industryList =MySelectAnalystDataConverter.getIndustryData(result1);
            view.displayIndustrydata(industryList);
        }

    }
    @Override
    public <T> void onFailure(int actionId,HttpResult errresult) {

    }

}
