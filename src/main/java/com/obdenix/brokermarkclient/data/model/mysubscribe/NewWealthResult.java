/*
 * One ranked analyst entry: ranking fields sit at the top level and the analyst's full profile
 * sits in AnalystBean. Both classes extend HttpResult, so the nested profile also inherits those
 * fields.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:分析师列表数据返回结构
 */
public class NewWealthResult extends HttpResult {
    public int analystId;
    public String brokerName;
    public AnalystBean analyst;
    public String analystName;
    public int year;
    public int lastDocId;
    public int brokerId;
    public int rank;
    public String sector;
    public int personRank;

    /**
     * Static nested, so it can be created without a NewWealthResult instance; its brokerId and
     * brokerName repeat the outer ones, and nothing here keeps them in step.
     */
    public static class AnalystBean extends HttpResult{
        public int id;
        public int brokerId;
        public String name;
        public String position;
        public String area;
        public String industryName;
        public String industryCode;
        public int lastDocId;
        public String lastDocDate;
        public String lastDocTitle;
        public int total;
        public boolean pic;
        public boolean xcf;
        public String pinyin;
        public String email;
        public String phone;
        public String fullPinyin;
        public String dispName;
        public String prefix;
        public String brokerName;
        public int stkcount;
    }
}
