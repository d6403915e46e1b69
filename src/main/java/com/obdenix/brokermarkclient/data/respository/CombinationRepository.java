package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;

/**
 * <p>
 * 我的组合的数据管理
 */
public interface CombinationRepository {
    /**
     * 获取组合列表
     *
     * @param startpage 开始页
     * @param pagesize  行数
     * @param mySort    0 最新组合（默认） 1 最对组合 SORTDESC为asc的时候 2 涨幅最高的组合 3 跌幅最高的组合
     * @param name      名字
     * @return AlPortfoliosListResult
     */
    AlPortfoliosListResult getCombinationList(String startpage, String pagesize, String mySort, String name);

    /**
     * 获取组合详细数据
     *
     * @param uuid 组合ID
     * @return CombinationEntityResult
     */
    CombinationEntityResult getCombinationInfo(String uuid);

    /**
     * 获取组合详细数据列表 type ==1 获取调仓详细数据 ；type==2获取组合评论数据
     *
     * @param uuid 组合ID
     * @param type 请求类型
     * @return CombinationDetailsResult
     */
    CombinationDetailsResult getCombinationDetailsInfo(String uuid, String type);

    /**
     * 删除组合
     *
     * @param uuid 组合ID
     * @return HttpResult
     */
    HttpResult getDeleteCombination(String uuid);

    /**
     * 调仓比较输入组合名字
     *
     * @param uuid 编号
     * @param name 最新调整的组合名字
     * @return HttpResult
     */

    HttpResult getCompareCombinationName(String uuid, String name);

    /**
     * 获取组合最新的一次调仓数据
     *
     * @param field1 type==1 根据portfolioId name 类型 查询调仓数据信息
     * @return AdjustStockResult
     */
    AdjustStockResult getAdjustCombinationInfo(String field1, String name);

    /**
     * 获取调仓记录
     *
     * @param memberName 组合名称
     * @return adjustDetailsResult
     */
    AdjustDetailsResult getCombinationAdjustDetails(String memberName);

    /**
     * 保存组合调仓数据
     *
     * @param field1 type==2 根据portfolioId id 评论 查询调仓数据信息
     * @param field2 type==3 根据portfolioId id 修改 查询调仓数据信息
     * @param field3 组合id
     * @param field4 组合名称
     * @param field5 组合的调整日期 （日期时间戳）
     * @param field6 组合的portfolioId
     * @return
     */
    HttpResult getSaveAdjustCombinationInfo(String field1, String field2, String field3,
                                            String field4, String field5, String field6);

    /**
     * 创建组合
     */
    HttpResult getCreateCombination(String id, String period, String margin, String name,
                                    String isforce, String note, String portId,
                                    String port, String fileNode,
                                    String upload, String delete);

}
