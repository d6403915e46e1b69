/*
 * Extends HttpResult with a list of DemandListEntity rows held in the field object.
 */
package com.obdenix.brokermarkclient.data.model.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class DemandListHttpResult extends HttpResult {

    public List<DemandListEntity> object;
}
