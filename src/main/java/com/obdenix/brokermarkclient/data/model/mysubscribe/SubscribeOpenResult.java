/*
 * One record from SubscribeOpenListResult.openSubs; it keeps a single keyword String and a
 * keywords list side by side, and nothing here keeps the two consistent.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:开放号搜索的输出
 */
public class SubscribeOpenResult extends HttpResult {

    public String industryCode3;
    public String industryCode2;
    public String name;
    public int itSub;
    public int attachSize;
    public String industryCode;
    public int id;
    public int status;
    public String createTime;
    public String updateTime;
    public String keyword;
    public String remark;
    public List<String> keywords;
}
