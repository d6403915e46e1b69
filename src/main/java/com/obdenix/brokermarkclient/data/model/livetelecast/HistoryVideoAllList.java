/*
 * Wraps a list of AllVideosEntity in the object field of an HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class HistoryVideoAllList extends HttpResult {
    public List<AllVideosEntity> object;
}
