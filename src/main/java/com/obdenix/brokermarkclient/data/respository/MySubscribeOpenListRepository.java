package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;

/**
 * page and type are strings. A delete needs both commentid and externalid, plus the username.
 */
public interface MySubscribeOpenListRepository {
    /**
     * 得到开放列表数据
     *
     * @param page
     * @param type
     * @param username
     * @return
     */
    SubscribeOpenListResult getMySubscribeOpenDataList(String page, String type, String username);

    /**
     * 删除开放列表数据
     *
     * @param commentid
     * @param externalid
     * @param username
     * @return
     */
    HttpResult getMySubscribeOpenDelete(String commentid, String externalid, String username);


}
