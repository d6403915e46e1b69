/*
 * Declares the watchlist and stock information contract. It covers subscriptions, hot and recently
 * read stocks, adding and removing stocks, paged information feeds, group management and quote
 * lookups. Numeric inputs such as subject, type, page, status and group index are ints here. List
 * results come back as concrete ArrayLists.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.CreateStockGroupPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySearchStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectReportResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockFragmentItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectStockItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchHotItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSearchLastReadItemPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.MyStockSubscribeResult;
import com.obdenix.brokermarkclient.data.model.mystock.StockQouteEntity;

import java.util.ArrayList;

public interface StockRepository {
    MyStockSubscribeResult getMyStockSubscribe(int subject);
    HttpResult saveMyStockSubscribe(String stockId,int subject,int subType);
    ArrayList<MyStockSearchHotItemPOJO> getHotStockListResult();
    ArrayList<MyStockSearchLastReadItemPOJO> getLastReadListResult();
    /**
     * addStock is overloaded: this form names a group id, while the one-argument form below
     * carries no group.
     */
    HttpResult addStock(String stockId, int groupid);
    HttpResult addStock(String stockId);
    /**
     * reduceStock has only the group form, so every removal names a group id.
     */
    HttpResult reduceStock(String stockId, int groupid);
    HttpResult getStockList();

    //我的资讯
    MyNoticesResult getMySelectNoticesFragmentResult(int type,int page);
    /**
     * Like the notices feed, this takes type before page, both as ints.
     */
    MyNewsResult getMySelectNewsFragmentResult(int type, int page);
    MySelectReportResult getMySelectReportFragmentResult( int type,int page);

    MyMeetResult getMyStockMeetResult( int page,int status);
    /**
     * Takes point_type, status, page in that order. getMyStockMeetResult takes page before status,
     * so argument order differs between these feeds.
     */
    MyPointResult getMySelectPointFragmentResult(int point_type, int status, int page);

    /**
     * Groups are addressed by an int index for rename and delete but created by name alone. Rename
     * and create both return CreateStockGroupPOJO.
     */
    CreateStockGroupPOJO renameStockGroup(int index, String name);

    HttpResult deleteStockGroup(int index);
    CreateStockGroupPOJO createStockGroup(String name);
    //我的自选
    ArrayList<MySelectStockItemPOJO> getMyselectListResult();
    ArrayList<MySelectStockFragmentItemPOJO> getMySelectStockFragmentResult();
    ArrayList<MySearchStockItemPOJO> getSearchStockList(String keyWorld,int index);
    /**
     * The company codes arrive as one String rather than as a collection.
     */
    ArrayList<StockQouteEntity> getMySelectStockQouteList(String companyCodeList);
}
