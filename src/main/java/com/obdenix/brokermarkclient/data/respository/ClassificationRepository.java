package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;

/**
 * The overloads share a name, but their int type codes mean different things per their Javadoc, so
 * check which overload is called before passing a type.
 */
public interface ClassificationRepository {
    /**
     * 获取分类数据
     *
     * @param page  页数
     * @param type  0首页数据，1期权进展，2策略观点，3期权关注
     * @param front 0分类数据，1研究报告
     * @return 分类对象数据
     */
    ClassificationResult getClassificationResult(int page, int type, String front);


    /**
     * 获取分类数据
     *
     * @param type      0波动率策略，1风险管理策略，2商品策略
     * @param suiji     随机数
     * @param page      页数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    ClassificationResult getClassificationResult(int type, String suiji, int page, String startTime, String endTime);

    /**
     * 获取分类数据
     *
     * @param type     0股票期权、1ETF期权，2 50ETF期权、3 300ETF期权
     * @param code     期权品种，如：50ETF期权（510050）,沪深300ETF（510300）
     * @param numLimit 动态IV条数
     * @param suiji    随机数
     * @return
     */
    ClassificationResult getClassificationResultFutures(int type, String code, int numLimit, String suiji);
}
