/*
 * Retrofit interface for portfolios: listing, deleting, creating and adjusting them and reading
 * their details. Each call is a POST that puts all of its arguments in the URL query string, and
 * most calls are keyed by a portfolio id string. Creating a portfolio has separate form,
 * name-check and save calls. Adjusting a portfolio has a form call and a save call, and both take
 * the same portfolio id and adjustment date.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CombinationService {

    //获取组合列表
    String COMBINATION_LIST_URL = "newsadapter/publishportfolio/findPortfolio.json";

    @POST(COMBINATION_LIST_URL)
    Call<AlPortfoliosListResult> getCombinationList(@Query("openIds") String openids, @Query("name") String name, @Query("startDate") String startDate, @Query("endDate") String endDate);

    //删除组合列表
    String DELETE_COMBINATION_URL = "newsadapter/publishportfolio/deleteportfolio.json";

    /**
     * The Java parameter is named operation, but it is sent under the portfolioid key, so it must
     * hold the id of the portfolio to delete.
     */
    @POST(DELETE_COMBINATION_URL)
    Call<HttpResult> getDeleteCombination(@Query("portfolioid") String operation);

    //调整表单数据接口
    String CONF_USAGE_SNIP_URL = "newsadapter/publishportfolio/createPortfolioForm.json";

    @POST(CONF_USAGE_SNIP_URL)
    Call<CombinationEntityResult> getCombinationInfo(@Query("portfolioid") String portfolioid);

    //建仓对比名称是否有重复
    String COMPARE_COMBINATION_NAME = "newsadapter/publishportfolio/checkPortfolioExistExceptSelf.json";

    /**
     * Sends the name together with exceptId, the id of the portfolio that the ExceptSelf path
     * leaves out of the duplicate check.
     */
    @POST(COMPARE_COMBINATION_NAME)
    Call<HttpResult> getCompareCombinationName(@Query("name") String name, @Query("exceptId") String exceptId);

    //建仓保存接口
    String CREATE_COMBINATION_URL = "newsadapter/publishportfolio/createPortfolioSave.json";

    /**
     * Several Java names differ from the keys that are sent: conftitle goes as name, openTime as
     * startStr and privilege as openLevel. stkcodes, weights and remarks are each one string, so
     * the caller packs the values for all stocks into each of them.
     */
    @POST(CREATE_COMBINATION_URL)
    Call<HttpResult> getCreateCombination(@Query("portfolioid") String portfolioid, @Query("name") String conftitle, @Query("startStr") String openTime, @Query("openLevel") String privilege,
                                           @Query("stkcodes") String stkcodes, @Query("weights") String weights, @Query("remarks") String remarks, @Query("description") String description, @Query("openId") String openId, @Query("groupIds") String groupIds, @Query("inviteCustomerIds") String inviteCustomerIds);

    //组合详细信息
    String COMBINATION_ADJUST_DETAILS_URL = "newsadapter/portfolio/adjust_details.json";

    @POST(COMBINATION_ADJUST_DETAILS_URL)
    Call<AdjustDetailsResult> getCombinationAdjustDetails(@Query("portfolioid") String portfolioid);

    //组合摘要数据接口
    String BALANCE_SNIP_COMBINATION_URL = "newsadapter/portfolio/balance_snip.json";

    @POST(BALANCE_SNIP_COMBINATION_URL)
    Call<CombinationDetailsResult> getCombinationDetailsInfo(@Query("portfolioid") String portfolioid, @Query("indexcode") String indexcode);

    //组合调整表单数据接口
    String ADJUST_COMBINATION_URL = "newsadapter/publishportfolio/adjustPortfolioForm.json";

    /**
     * Loads the adjustment form for one portfolio on the date in adjustdateStr as an
     * AdjustStockResult.
     */
    @POST(ADJUST_COMBINATION_URL)
    Call<AdjustStockResult> getAdjustCombinationInfo(@Query("portfolioid") String portfolioid, @Query("adjustdateStr") String adjustdateStr);

    //组合发布保存接口
    String SAVE_ADJUST_COMBINATION_URL = "newsadapter/publishportfolio/adjustPortfolioSave.json";

    /**
     * Uses the same portfolioid and adjustdateStr keys as the form call above, and adds the new
     * stkcodes, weights and remarks strings and an adjust_remark note.
     */
    @POST(SAVE_ADJUST_COMBINATION_URL)
    Call<HttpResult> getSaveAdjustCombinationInfo(@Query("portfolioid") String portfolioid, @Query("adjustdateStr") String adjustdateStr,
                                                  @Query("stkcodes") String stkcodes, @Query("weights") String weights, @Query("remarks") String remarks, @Query("adjust_remark") String adjust_remark);
}
