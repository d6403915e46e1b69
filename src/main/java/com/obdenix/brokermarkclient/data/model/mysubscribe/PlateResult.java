/*
 * Carries two lists, columns and industries, whose item types are both Serializable.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;

/**
 * 类描述:服务器返回的数据的对象
 */
public class PlateResult extends HttpResult {

    public ArrayList<PlateColumnsItemPOJO> columns;

    public ArrayList<PlateIndustriesItemPOJO> industries;
}
