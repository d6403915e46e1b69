/*
 * Fetches usage and click statistics for conferences and news items and pushes them to a view.
 * Each request method picks an action id and builds a DataStatisticsInteractorImpl with the
 * repository, itself as callback, and five string arguments whose meaning depends on the request.
 * It then executes the interactor. onComplete branches on those ids. Usage summaries and the
 * industry ranking go straight to the view, monthly click logs go through a
 * DataStatisticsConverter instance, and customer logs go through its static getSectorChart.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;
import com.obdenix.brokermarkclient.data.respository.DataStatisticsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.statistics.DataStatisticsInteractor;
import com.obdenix.brokermarkclient.domain.interactors.statistics.DataStatisticsInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.DataStatisticsConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataStatisticsPresenterImpl extends AbstractPresenter implements DataStatisticsInteractor.Callback {

    private View mView;
    private DataStatisticsRepository dataStatisticsRepository;

    public DataStatisticsPresenterImpl(Executor executor, MainThread mainThread, View view, DataStatisticsRepository dataStatisticsRepositorys) {
        super(executor, mainThread);
        this.mView = view;
        this.dataStatisticsRepository = dataStatisticsRepositorys;
    }

    @Override
    public void resume() {
        super.resume();
    }

    public interface View extends BaseView {
        void showConfUsageSnip(DataStatisticsResult result);

        void showConfClickLog(List<Map<String, Object>> chartTendency, int maxMonthReport, ArrayList<String> list, ArrayList<Integer> listItem, ArrayList<String> listItemYear);

        void showConfJoinLog(ArrayList<ConfClickResult> result);

        void showConfJoinLogCustomer(List<Map<String, Object>> chartTendency);

        void showCjnewsUsageSnip(DataStatisticsResult result);

        void showRankByindustryData(HttpResult result);
    }

    /**
     * Action id 1; the page arrives from the caller as a string, and the last argument fixes the
     * page size at "20".
     */
    public void getConfUsageSnip(String sort, String sortType, String openId, String page) {
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, 1
                , dataStatisticsRepository, this, sort, sortType, openId, page, "20");
        toIRexInteractor.execute();
    }

    /**
     * Only an itCustomer of exactly "true" gives id 6, whose result becomes a sector chart via
     * showConfJoinLogCustomer; any other value gives id 2, whose result becomes a monthly click
     * chart via showConfClickLog. A null itCustomer throws NullPointerException at equals before
     * any request is built. The flag is also forwarded as the third argument.
     */
    public void getConfClickLog(String confId, String openId, String itCustomer) {
        int actionId = 2;
        if (itCustomer.equals("true")) {
            actionId = 6;
        }
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, actionId
                , dataStatisticsRepository, this, confId, openId, itCustomer, "", "");
        toIRexInteractor.execute();
    }

    /**
     * Action id 3; the trailing slots get empty strings, and the result reaches showConfJoinLog as
     * a raw list without conversion.
     */
    public void getConfJoinLog(String confId, String openId) {
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, 3
                , dataStatisticsRepository, this, confId, openId, "", "", "");
        toIRexInteractor.execute();

    }

    public void getCjnewsUsageSnip(String sort, String sortType, String openId, String page) {
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, 4
                , dataStatisticsRepository, this, sort, sortType, openId, page, "20");
        toIRexInteractor.execute();
    }

    /**
     * Same flag rule as getConfClickLog, but with ids 5 and 7; their results reach the same view
     * methods as conference ids 2 and 6, so the view cannot tell news data from conference data by
     * the callback alone.
     */
    public void getCjnewsClickLog(String newsId, String openId, String itCustomer) {
        int actionId = 5;
        if (itCustomer.equals("true")) {
            actionId = 7;
        }
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, actionId
                , dataStatisticsRepository, this, newsId, openId, itCustomer, "", "");
        toIRexInteractor.execute();
    }

    /**
     * Action id 8; the response reaches the view as the plain HttpResult, with no conversion.
     */
    public void getRankByindustryJson(String yearMonth, String openId) {
        DataStatisticsInteractor toIRexInteractor = new DataStatisticsInteractorImpl(mExecutor, mMainThread, 8
                , dataStatisticsRepository, this, yearMonth, openId, "", "", "");
        toIRexInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            mView.showConfUsageSnip((DataStatisticsResult) result);
        } else if (actionId == 2) {
            ArrayList<ConfClickResult> result1 = (ArrayList) result;
            // The converter is built from the list and then read for the five values that
            // showConfClickLog takes together: the chart map list, the maximum monthly report
            // value and three further lists from the same instance.
            DataStatisticsConverter dataStatisticsConverter = new DataStatisticsConverter(result1);
            mView.showConfClickLog(dataStatisticsConverter.getListMap(), dataStatisticsConverter.getMaxMonthReport(), dataStatisticsConverter.getList(), dataStatisticsConverter.getListItem(),
                    dataStatisticsConverter.getListItemYear());
        } else if (actionId == 3) {
            mView.showConfJoinLog((ArrayList) result);
        } else if (actionId == 4) {
            mView.showCjnewsUsageSnip((DataStatisticsResult) result);
        } else if (actionId == 5) {
            ArrayList<ConfClickResult> result1 = (ArrayList)result;
            DataStatisticsConverter dataStatisticsConverter = new DataStatisticsConverter(result1);
            mView.showConfClickLog(dataStatisticsConverter.getListMap(), dataStatisticsConverter.getMaxMonthReport(), dataStatisticsConverter.getList(), dataStatisticsConverter.getListItem(),
                    dataStatisticsConverter.getListItemYear());
        }else if (actionId==6){
            ArrayList<ConfClickResult> result1 = (ArrayList)result;
            // getSectorChart is static, so ids 6 and 7 are converted without creating a converter
            // instance.
            mView.showConfJoinLogCustomer(DataStatisticsConverter.getSectorChart(result1));
        }else if (actionId==7){
            ArrayList<ConfClickResult> result1 = (ArrayList)result;
            mView.showConfJoinLogCustomer(DataStatisticsConverter.getSectorChart(result1));
        }else if(actionId==8){
            HttpResult result1= (HttpResult)result;
            mView.showRankByindustryData(result1);
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult result) {

    }

}
