/*
 * One template record in TemplateList.templateList; its fields are a subset of IndustryResult's,
 * without summary, detail, subscribe or templateSearch.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:模板Savedsearchdto的对象
 */
public class TemplateData extends HttpResult {
    public String name;

    public String keytype;

    public boolean changed;

    public int userId;

    public long createTime;

    public long updateTime;

    public int dateRangType;

    public int type;

    public int id;

    public int sorted;

}
