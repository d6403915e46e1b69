/*
 * Runs one statistics request, chosen by an action code, on the executor's thread and passes the
 * repository's result to the callback on the main thread. The constructor fixes the action, the
 * repository, the callback and the sort, paging and openId arguments, so each instance serves a
 * single request. run() picks the repository call, and onComplete posts the result, tagged with
 * the action id, through mMainThread.
 */
package com.obdenix.brokermarkclient.domain.interactors.statistics;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;
import com.obdenix.brokermarkclient.data.respository.DataStatisticsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;

public class DataStatisticsInteractorImpl extends AbstractInteractor implements DataStatisticsInteractor {
    /**
     * Selects the branch in run(); a value that matches none of the eight codes makes run() do
     * nothing and never call back.
     */
    private int mActionId;
    private DataStatisticsRepository dataStatisticsRepository;
    private DataStatisticsInteractor.Callback mCallBack;
    private String sort;
    private String sortType;
    private String openId;
    private String page;
    private String pageSize;

    /**
     * Not every action uses all five strings: the join-log and industry-rank calls take only sort
     * and sortType, the click-log calls add openId, and the usage-snip calls also take page and
     * pageSize.
     */
    public DataStatisticsInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, DataStatisticsRepository dataStatisticsRepositorys, DataStatisticsInteractor.Callback callBack, final String sort, final String sortType, final String openId, final String page, final String pageSize) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        dataStatisticsRepository = dataStatisticsRepositorys;
        mCallBack = callBack;
        this.sort = sort;
        this.sortType = sortType;
        this.openId = openId;
        this.page = page;
        this.pageSize = pageSize;


    }

    /**
     * Wraps the callback in a Runnable so that it runs on the main thread, not on the worker
     * thread that called run().
     */
    public <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onComplete(mActionId, result);
            }
        });
    }

    /**
     * Posts a fixed error result for this action to the callback on the main thread.
     */
    public void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == GET_CONF_USAGE_SNIP_ACTION) {
            DataStatisticsResult result = dataStatisticsRepository.getConfUsageSnip(sort, sortType, openId, page, pageSize);
            onComplete(result);

        } else if (mActionId == GET_CONF_CLICK_LOG_ACTION) {
            ArrayList<ConfClickResult> result = dataStatisticsRepository.getConfClickLog(sort, sortType, openId);
            onComplete(result);

        } else if (mActionId == GET_CONF_JOIN_LOG_ACTION) {
            ArrayList<ConfClickResult> result = dataStatisticsRepository.getConfJoinLog(sort, sortType);
            onComplete(result);

        } else if (mActionId == GET_CJNEWS_USAGE_SNIP_ACTION) {
            HttpResult result = dataStatisticsRepository.getCjnewsUsageSnip(sort, sortType, openId, page, pageSize);
            onComplete(result);

        } else if (mActionId == GET_CJNEWS_CLICK_LOG_ACTION) {
            ArrayList<ConfClickResult> result = dataStatisticsRepository.getCjnewsClickLog(sort, sortType, openId);
            onComplete(result);

        } else if (mActionId == GET_CONF_CLICK_LOG_ITCUSTOMER_ACTION) {

            // Makes the same repository call as GET_CONF_CLICK_LOG_ACTION; only the action id
            // passed to the callback differs, so the callback can handle the two apart.
            ArrayList<ConfClickResult> result = dataStatisticsRepository.getConfClickLog(sort, sortType, openId);
            onComplete(result);

        } else if (mActionId == GET_CJNEWS_CLICK_LOG_ITCUSTOMER_ACTION) {

            // Likewise repeats the GET_CJNEWS_CLICK_LOG_ACTION call under its own action id.
            ArrayList<ConfClickResult> result = dataStatisticsRepository.getCjnewsClickLog(sort, sortType, openId);
            onComplete(result);

        } else if (mActionId == GET_RANK_BYINDUSTRY_ACTION) {
            HttpResult result = dataStatisticsRepository.getRankByindustry(sort, sortType);
            onComplete(result);
        }
    }
}
