package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;

/**
 * Only page is passed; page size is not a parameter here. Both cover calls take type before page.
 */
public interface KanYanBaoDataRepository {


    /**
     * 我的精选
     *
     * @param page
     * @return
     */
    KybMySelectData getMySelectReportItem(int page);


    /**
     * 热门报告
     *
     * @param page
     * @return
     */
    KybDataItem getHotReportItem(int page);


    /**
     * 上调报告
     *
     * @param page
     * @return
     */
    KybDataItem getUpGradeReportItem(int page);


    /**
     * 荐股报告
     *
     * @param page
     * @return
     */
    KybDataItem getSellReportItem(int page);


    /**
     * 今日封面
     *
     * @param page
     * @param type
     * @return
     */
    KybDataItem getKybFirstCoverData(String type, int page);


    /**
     * 今日精选
     *
     * @param page
     * @param type
     * @return
     */
    FirstCoverDataItem getKybFirstResearchData(String type, int page);
}
