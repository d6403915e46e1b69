/*
 * Wraps the analyst search hits as a list of SearchAnalyst entries.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:搜索结果　接口SearchAnalystResult
 */
public class SearchAnalystResult extends HttpResult {
    public List<SearchAnalyst> analysts;
}
