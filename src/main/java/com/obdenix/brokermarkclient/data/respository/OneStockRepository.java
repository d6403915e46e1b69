/*
 * Declares the per-stock fetches, each keyed by a code string. Five of them page their results
 * with an int page and page size, and each returns its own POJO type. getOneStockData returns a
 * single record, and getFormerComplexRights returns raw rows.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewResultPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResultPOJO;

import java.util.ArrayList;
import java.util.List;

public interface OneStockRepository {

    OneStockViewResultPOJO getOneStockResult(String code, int page, int pageSize);

    OneStockNoticePOJO getOneStockNoticeResult(String code,int page,int pageSize);

    OneStockNewPOJO getOneStockNewsResult(String code,int page,int pageSize);

    ReportsDataResultPOJO getReportsDataResult(String code,int page,int pageSize);

    MeetingDataPOJO getOneStockMeetingResult(String code,int page,int pageSize);

    OneStockData getOneStockData(String code);

    /**
     * The declared return type is the concrete ArrayList, so an implementation must build an
     * ArrayList rather than any other List.
     */
    ArrayList<List<String>> getFormerComplexRights(String code,String tableColumnValueAction);

}
