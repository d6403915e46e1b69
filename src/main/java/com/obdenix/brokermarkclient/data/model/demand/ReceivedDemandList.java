/*
 * Wraps one ObjectBean in the field object, which groups a customerid with a list of
 * DemandListEntity rows and a list of UserOpen entries.
 */
package com.obdenix.brokermarkclient.data.model.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class ReceivedDemandList extends HttpResult{

    public ObjectBean object;

    public static class ObjectBean {

        public int customerid;
        public List<DemandListEntity> roadshowlist;
        public List<UserOpen> useropens;

    }
}
