/*
 * Declares the data operations behind the subscription feature. Each method takes plain strings or
 * booleans and returns a value directly instead of through a callback. Reads of templates,
 * subscriptions, plates, industries and organizations return their own result types. Create,
 * update, toggle, delete and push-check calls return the generic HttpResult.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateList;

public interface MySubscribeRepository {
    HttpResult getOpenTemplate(String deviceId);

    TemplateList getTemplateListData();

    SubscribesResult getMySubscribeDataList();

    PlateResult getPlateListDate();

    /**
     * The date range and source filter are strings, so any formatting of the times happens before
     * this call.
     */
    PlateDateResult getDateListDate(String startTime,String endTime,String sourceId);

    /**
     * getIndustryList and getOrganizationList share the IndustryResult type. Only the industry
     * call takes a page size, and it takes that size as a String.
     */
    IndustryResult getIndustryList(String pageSize);

    IndustryResult getOrganizationList();

    /**
     * Create calls take the push choice as a boolean, whereas getTogglePush takes it as a String.
     */
    HttpResult getCreatePlateColumn(String columnId,String conditionParam,boolean isPush);

    HttpResult getCreatePlateIndustry(String industryId,String organizationId,boolean isPush);

    HttpResult getCreateAnalystSubscribe(String deviceId, String name,boolean isPush);

    HttpResult getCreateKeyWord(String deviceId, String name,boolean isPush);

    /**
     * Each update call takes the id of the entry to remove first. The fields of the matching
     * create call follow it, minus the push flag.
     */
    HttpResult getUpdatePlateColumn(String deleteColumnId, String columnId,String conditionParam);

    HttpResult getUpdatePlateIndustry(String deleteIndustryId,String industryId,String organizationId);

    HttpResult getUpdateKeyWord(String deleteFollowId,String deviceId, String name);

    HttpResult getUpdateAnalystSubscribe(String deleteFollowId,String deviceId,String name);

    HttpResult getTogglePush(String id,String isPush);

    HttpResult getChangeToMySearch(String id);

    HttpResult getDeleteSubscribe(String id);

    HttpResult getMorning(String startTime,String endTime,String status,String sort);

    HttpResult getDeleteSubSearch(String deviceId);

    HttpResult getIsPush(String userName, boolean keyword);
}
