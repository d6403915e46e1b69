/*
 * HttpResult that wraps a list of SummaryNewsResult items under news.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class MeetingSummaryNewsResult extends HttpResult {
    public List<SummaryNewsResult> news;
}
