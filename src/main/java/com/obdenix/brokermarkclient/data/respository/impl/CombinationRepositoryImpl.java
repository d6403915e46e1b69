/*
 * Reads and changes portfolio ("combination") data on the server: loading a portfolio and its
 * details, checking a name, deleting, listing, creating, and reading or saving position
 * adjustments. Every method follows the same path: build a Call on the CombinationService proxy
 * made at construction, run it through HttpReqBaseApi.executeHttp, and return the result, cast to
 * the specific result type where one is expected. No method keeps state between calls, so they may
 * be called in any order.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.net.CombinationService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.CombinationRepository;

import retrofit2.Call;

public class CombinationRepositoryImpl implements CombinationRepository {

    private CombinationService combinationService = HttpReqBaseApi.getInstance().createService(CombinationService.class);

    @Override
    public CombinationEntityResult getCombinationInfo(String portfolioud) {
        Call<CombinationEntityResult> call = combinationService.getCombinationInfo(portfolioud);
        CombinationEntityResult httpResult = (CombinationEntityResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * The index code is forwarded so the service can return details alongside that index.
     */
    @Override
    public CombinationDetailsResult getCombinationDetailsInfo(String portfolioud, String indexcode) {
        Call<CombinationDetailsResult> call = combinationService.getCombinationDetailsInfo(portfolioud, indexcode);
        CombinationDetailsResult httpResult = (CombinationDetailsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * Sends a proposed name together with the portfolio id; what counts as a clash is decided by
     * the server and reported in the HttpResult.
     */
    @Override
    public HttpResult getCompareCombinationName(String name, String portfolioud) {
        Call<HttpResult> call = combinationService.getCompareCombinationName(name, portfolioud);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    @Override
    public HttpResult getDeleteCombination(String portfolioud) {
        Call<HttpResult> call = combinationService.getDeleteCombination(portfolioud);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * List filter values, including the start and end date strings, are sent as given; their
     * format is whatever the service expects.
     */
    @Override
    public AlPortfoliosListResult getCombinationList(String openIds, String name, String startDate, String endDate) {
        Call<AlPortfoliosListResult> call = combinationService.getCombinationList(openIds, name, startDate, endDate);
        AlPortfoliosListResult httpResult = (AlPortfoliosListResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * stkcodes and weights arrive as single strings and are forwarded as such; any pairing of
     * codes with weights happens on the server.
     */
    @Override
    public HttpResult getCreateCombination(String portfolioud, String name, String startStr, String openLevel, String stkcodes, String weights, String remarks, String description, String openId, String groups, String inviteCustomerIds) {
        Call<HttpResult> call = combinationService.getCreateCombination(portfolioud, name, startStr, openLevel,
                stkcodes, weights, remarks, description, openId, groups, inviteCustomerIds);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * Loads the holdings of a portfolio as of the adjustment date given in adjustdateStr.
     */
    @Override
    public AdjustStockResult getAdjustCombinationInfo(String portfolioid, String adjustdateStr) {
        Call<AdjustStockResult> call = combinationService.getAdjustCombinationInfo(portfolioid, adjustdateStr);
        AdjustStockResult httpResult = (AdjustStockResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * Saves an adjustment for that date: new codes, weights and remarks plus a separate remark for
     * the adjustment itself.
     */
    @Override
    public HttpResult getSaveAdjustCombinationInfo(String portfolioid, String adjustdateStr, String stkcodes, String weights, String remarks, String adjust_remark) {
        Call<HttpResult> call = combinationService.getSaveAdjustCombinationInfo(portfolioid, adjustdateStr, stkcodes,
                weights, remarks, adjust_remark);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }

    /**
     * Returns the adjustment record of the portfolio as an AdjustDetailsResult.
     */
    @Override
    public AdjustDetailsResult getCombinationAdjustDetails(String portfolioid) {
        Call<AdjustDetailsResult> call = combinationService.getCombinationAdjustDetails(portfolioid);
        AdjustDetailsResult httpResult = (AdjustDetailsResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return httpResult;
    }
}
