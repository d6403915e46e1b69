/*
 * Extends HttpResult with a String-to-String map held in the field object.
 */
package com.obdenix.brokermarkclient.data.model.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.Map;

public class DemandReplyHttpResult extends HttpResult {

    public Map<String,String> object;
}
