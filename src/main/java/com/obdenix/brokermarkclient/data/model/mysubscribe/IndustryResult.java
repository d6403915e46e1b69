/*
 * Holds one saved search or subscription row, nesting its filter detail in an
 * IndustryDetailItemPOJO and its subscription state in an IndustrySubscribeItemPOJO; both nested
 * types are Serializable, so a serialized IndustryResult carries them along.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;

/**
 * 类描述:搜索结果和订阅内容的数据对象
 */
public class IndustryResult extends HttpResult implements Serializable {
    private static final long serialVersionUID = 4644751145163031757L;

    public String summary;

    public String name;

    public int userId;

    public String keytype;

    public long updateTime;

    public long createTime;

    public IndustryDetailItemPOJO detail;

    public int id;

    public boolean changed;

    public int sorted;

    public int dateRangType;

    public int templateSearch;

    public int type;

    public IndustrySubscribeItemPOJO subscribe;
}
