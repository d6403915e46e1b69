/*
 * Holds the query and paging state behind the news_pr part of PlateDateResult; it has no logic and
 * does not extend HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.util.List;

/**
 * 类描述:服务器返回的研报的数据对象
 */
public class NewPrResult {
    public boolean asc;
    public int userid;
    public int spanPage;

    public List<Integer> cjtypes;

    public String sources;

    public int pageSize;

    public int keyid;

    public boolean highlighted;

    public int page;

    public int doccolumns;

    public int totalPage;

    public List<String> searches;

    public String analysts;

    public String startTime;

    public String subject;
    public int totalResults;
}
