/*
 * One analyst found by search, collected in SearchAnalystResult.analysts; its fields are those of
 * NewWealthResult.AnalystBean plus mobile, yet the two are separate types.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:搜索分析师
 */
public class SearchAnalyst extends HttpResult {
    public String area;
    public int stkcount;
    public boolean xcf;
    public String phone;
    public int lastDocId;
    public String brokerName;
    public int brokerId;
    public String prefix;
    public String industryCode;
    public String name;
    public String position;
    public int id;
    public String pinyin;
    public String mobile;
    public int total;
    public String email;
    public String dispName;
    public boolean pic;
    public String lastDocDate;
    public String fullPinyin;
    public String lastDocTitle;
    public String industryName;
}
