/*
 * Response that carries a list of Eents records in events.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class MeetingDataPOJO extends HttpResult {


    public List<Eents> events;

}
