/*
 * Runs one home-screen fetch, chosen at construction by an action id, and hands the repository's
 * result to the Callback. run() maps each id to a single repository method. onCompleted wraps the
 * callback in a Runnable posted through the inherited mMainThread instead of calling it directly.
 * The object holds one action id, so each request needs its own instance.
 */
package com.obdenix.brokermarkclient.domain.interactors.home;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;
import com.obdenix.brokermarkclient.data.respository.HomeDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;
import java.util.List;

public class HomeInteractorImpl extends AbstractInteractor implements HomeInteractor {

    private HomeDataRepository mHomeDataRepository;
    /**
     * Consulted only for GET_KYB_INFO_CENTER_LOCAL_NUM_ACTION; every other action reads
     * mHomeDataRepository.
     */
    private HomeDataRepository mHomeDataLocalRepository;
    private Callback mCallback;
    /**
     * Fixed for the instance's lifetime; it decides the branch in run() and is echoed back in
     * every callback.
     */
    private int mActionId;

    public HomeInteractorImpl(Executor threadExecutor, MainThread mainThread,
                              int actionId, Callback callback,
                              HomeDataRepository homeDataRepository,
                              HomeDataRepository homeDataLocalRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        mCallback = callback;
        mHomeDataRepository = homeDataRepository;
        mHomeDataLocalRepository = homeDataLocalRepository;
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * Generic so each branch can pass its own result type; final lets the anonymous Runnable
     * capture the value.
     */
    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {

        // Results are passed on without a null or error check, so the listener sees whatever the
        // repository returns, including null. An id outside 0 to 10 matches no branch and posts no
        // callback.
        if (mActionId == GET_BANNER_ACTION) {
            NewsResult newsResult = mHomeDataRepository.getNewsBanner();
            onCompleted(newsResult);
        } else if (mActionId == GET_NEWS_TYPE1_ACTION) {
            NewsItemResult newsResult = mHomeDataRepository.getNewsListDaily();
            onCompleted(newsResult);
        } else if (mActionId == GET_NEWS_TYPE2_ACTION) {
            NewsItemResult newsResult = mHomeDataRepository.getNewsListComment();
            onCompleted(newsResult);
        } else if (mActionId == GET_KYB_INDEX_ACTION) {
            ArrayList<List<String>> newsResult = mHomeDataRepository.getKanYanBaoIndex();
            onCompleted(newsResult);
        } else if (mActionId == GET_KYB_INDEX_PERCENT_ACTION) {
            ArrayList<List<String>> newsResult = mHomeDataRepository.getKanYanBaoIndexPercent();
            onCompleted(newsResult);
        } else if (mActionId == GET_KYB_INFO_CENTER_LOCAL_NUM_ACTION) {
            // This is the only branch that reads the local repository. For example, actionId 7
            // delivers a String from it, while actionId 6 delivers an InfoCenterResult from
            // mHomeDataRepository.
            String localResult = mHomeDataLocalRepository.getInfoCenterLocalResult();
            onCompleted(localResult);
        } else if(mActionId == GET_KYB_INFO_CENTER_NUM_ACTION){
            InfoCenterResult newsResult = mHomeDataRepository.getInfoCenterResult();
            onCompleted(newsResult);
        }else if(mActionId == GET_BANNER_KEYWORDS_ACTION){
            ArrayList<BannerKeywordResult> newsResult = mHomeDataRepository.getNewsBannerKeyword();
            onCompleted(newsResult);
        }else if(mActionId == GET_SITE_MESSAGE_ACTION){
            // Site-message and license checks deliver the raw HttpResult, which leaves it to the
            // listener to decide between success and error.
            HttpResult newsResult = mHomeDataRepository.getSiteMessageData();
            onCompleted(newsResult);
        }else if(mActionId == GET_CHECK_LICENSE_ACTION){
            HttpResult newsResult = mHomeDataRepository.getCheckLicenseData();
            onCompleted(newsResult);
        }else if(mActionId == GET_START_PAGE_ACTION){
            HomeStartPageResult newsResult = mHomeDataRepository.getHomeStartPage();
            onCompleted(newsResult);
        }
    }
}
