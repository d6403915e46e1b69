/*
 * Pairs a news list with commentNewsMap, whose keys are Strings.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;
import java.util.Map;

public class NewsItemResult extends HttpResult{
    public List<NewsItemPOJO> news;
    /**
     * A get with an Integer key compiles yet returns null, and unboxing that null throws
     * NullPointerException.
     */
    public Map<String,Integer> commentNewsMap;
}
