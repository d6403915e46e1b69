/*
 * Contract for fetching Shanghai and Shenzhen index data as one result.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;

public interface ConsultDataRepository {
    /**
     * 获取沪深指数数据
     */
    ConsultIndexResult getSHSZIndexData();
}
