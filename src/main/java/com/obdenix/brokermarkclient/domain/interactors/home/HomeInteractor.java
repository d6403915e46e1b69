/*
 * Declares the home-screen request interactor: eleven int action ids, 0 through 10, select which
 * repository fetch an implementation runs, and Callback receives the result tagged with that same
 * id.
 */
package com.obdenix.brokermarkclient.domain.interactors.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface HomeInteractor extends Interactor {

    int GET_BANNER_KEYWORDS_ACTION=0;
    int GET_BANNER_ACTION=1;
    int GET_NEWS_TYPE1_ACTION=2;
    int GET_NEWS_TYPE2_ACTION=3;
    int GET_KYB_INDEX_ACTION=4;
    int GET_KYB_INDEX_PERCENT_ACTION=5;
    int GET_KYB_INFO_CENTER_NUM_ACTION=6;
    int GET_KYB_INFO_CENTER_LOCAL_NUM_ACTION=7;
    //站内资讯
    int GET_SITE_MESSAGE_ACTION=8;
    int GET_CHECK_LICENSE_ACTION=9;
    int GET_START_PAGE_ACTION=10;
    interface Callback {

        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);
    }

}
