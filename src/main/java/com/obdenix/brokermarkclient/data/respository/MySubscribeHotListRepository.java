package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;

/**
 * 热门订阅
 */
public interface MySubscribeHotListRepository {
    /**
     * 获取热门订阅数据
     *
     * @param description 仅IfqueueWxsubscribeConf配置档中生效
     * @param type        订阅范围
     * @param page        页码
     * @return
     */
    HotIfQueueAlertResult getHotIfQueueList(String description, int type, int page);

}
