package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;

/**
 * Paging values are strings, so callers convert page numbers. sort takes updateTime or
 * publishTime.
 */
public interface GlobalFinanceRepository {
    /**
     * 获取经济数据
     * @param pageSize 每页数据条数
     * @param page 页数
     * @param queryString 搜索字段
     * @param sort 排序方式(updateTime/publishTime)
     * @param starttime 查询开始日期
     * @param endtime 查询结束日期
     * @return EconomicsAllResult
     */
    EconomicsAllResult getGlobalFinanceData(String pageSize, String page, String queryString,
                                            String sort, String starttime, String endtime);
}
