package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇率、黄金、dailydata、快速启动
 */
public interface HomeDataRepository {
    /**
     * 获取首页轮播图数据
     *
     * @return
     */
    NewsResult getNewsBanner();

    /**
     * 获取首页资讯简报数据
     *
     * @return
     */
    NewsItemResult getNewsListDaily();

    /**
     * 获取首页资讯列表数据
     * <p>
     *
     * @return
     */
    NewsItemResult getNewsListComment();

    /**
     * 获取黄金汇率数据
     *
     * @return
     */
    ArrayList<List<String>> getKanYanBaoIndex();

    /**
     * 获取黄金汇率涨跌百分比数据
     *
     * @return
     */
    ArrayList<List<String>> getKanYanBaoIndexPercent();

    /**
     * 获取首页配置信息
     *
     * @return
     */
    HomeStartPageResult getHomeStartPage();

    /**
     * 获取未读推送信息
     *
     * @return
     */
    HttpResult getSiteMessageData();

    /**
     * 获取信息中心数据
     *
     * @return
     */
    InfoCenterResult getInfoCenterResult();

    /**
     * 信息中心资讯本地缓存(投资视角和本地资讯第一次获取什么数据为最后一条标识)
     *
     * @param result
     * @param date
     * @param isFirstOrLast
     */
    void setInfoCenterLocalResult(String result, String date, boolean isFirstOrLast, boolean isDeleteOrSave);

    /**
     * 加载本地信息中心数据
     *
     * @return
     */
    String getInfoCenterLocalResult();

    /**
     * 获取Banner关键词
     *
     * @return
     */
    ArrayList<BannerKeywordResult> getNewsBannerKeyword();

    /**
     * 获取用户是否有主播端权限
     *
     * @return
     */
    HttpResult getCheckLicenseData();
}
