/*
 * Local implementation of HomeDataRepository. Its info-center methods keep and read the message
 * counts through the static ApplicationParams store, so a value written by
 * setInfoCenterLocalResult is seen by any later getInfoCenterLocalResult call that reads the same
 * store. Every other getter returns null, so callers that get this implementation must handle a
 * null result.
 */
package com.obdenix.brokermarkclient.data.local.impl;

import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;
import com.obdenix.brokermarkclient.data.respository.HomeDataRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeDataLocalRepositoryImpl implements HomeDataRepository {

    @Override
    public void setInfoCenterLocalResult(String count, String alertCount, boolean isReadGpgq, boolean isReadThg) {
        // Forwards all four values unchanged to ApplicationParams, which holds the shared state.
        ApplicationParams.setAppInfoCentenNum(count, alertCount, isReadGpgq, isReadThg);
    }

    @Override
    public String getInfoCenterLocalResult() {
        String count = ApplicationParams.getAppInfoCentenNum();
        String alertNum = ApplicationParams.getAppInfoCentenAlertNum();
        // Joins the two counts with a comma. For example, count "5" and alert count "2" give
        // "5,2"; a null count is written as the text "null" by string concatenation.
        return count + "," + alertNum;
    }

    @Override
    public ArrayList<BannerKeywordResult> getNewsBannerKeyword() {
        return null;
    }

    @Override
    public InfoCenterResult getInfoCenterResult() {
        return null;
    }

    @Override
    public ArrayList<List<String>> getKanYanBaoIndex() {
        return null;
    }

    @Override
    public ArrayList<List<String>> getKanYanBaoIndexPercent() {
        return null;
    }

    @Override
    public NewsResult getNewsBanner() {
        return null;
    }

    @Override
    public NewsItemResult getNewsListComment() {
        return null;
    }

    @Override
    public NewsItemResult getNewsListDaily() {
        return null;
    }

    @Override
    public HttpResult getCheckLicenseData() {
        return null;
    }

    @Override
    public HttpResult getSiteMessageData() {
        return null;
    }

    @Override
    public HomeStartPageResult getHomeStartPage() {
        return null;
    }
}
