package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;

import java.util.ArrayList;

/**
 * Dates are plain strings, unchecked here. Click and join logs return ArrayList<ConfClickResult>,
 * usage snips return DataStatisticsResult, and the industry rank returns HttpResult.
 * getConfJoinLog takes no sort.
 */
public interface DataStatisticsRepository {
    /**
     * 获取行业排名
     *
     * @param startDate
     * @param endDate
     * @return
     */
    HttpResult getRankByindustry(String startDate, String endDate);

    /**
     * 资讯统计列表使用情况
     *
     * @param startDate
     * @param endDate
     * @param sort
     * @param order
     * @param keyword
     * @return
     */
    DataStatisticsResult getCjnewsUsageSnip(String startDate, String endDate,
                                            String sort, String order, String keyword);

    /**
     * 获取点击率
     *
     * @param startDate
     * @param endDate
     * @param sort
     * @return
     */
    ArrayList<ConfClickResult> getConfClickLog(String startDate, String endDate,
                                               String sort);

    /**
     * 获取参会率
     *
     * @param startDate
     * @param endDate
     * @return
     */
    ArrayList<ConfClickResult> getConfJoinLog(String startDate, String endDate);

    /**
     * 会议统计列表使用情况
     *
     * @param startDate
     * @param endDate
     * @param sort
     * @param order
     * @param keyword
     * @return DataStatisticsResult
     */
    DataStatisticsResult getConfUsageSnip(String startDate, String endDate,
                                          String sort, String order, String keyword);

    /**
     * 获取资讯点击统计
     *
     * @param startDate
     * @param endDate
     * @param sort
     * @return
     */
    ArrayList<ConfClickResult> getCjnewsClickLog(String startDate, String endDate,
                                                 String sort);

}
