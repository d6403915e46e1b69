/*
 * Wraps the list of HotAnalyst entries carried under the most_read field.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:热门分析师
 */
public class HotAnalystResult extends HttpResult {
    public List<HotAnalyst> most_read;
}
