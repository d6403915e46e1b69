/*
 * Declares four lookups and no write operations: a text search returning SearchAnalystResult, and
 * three parameterless fetches, one of which returns a plain List instead of a wrapper result.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAnalystResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustrySearchResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewWealthResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SearchAnalystResult;

import java.util.List;

public interface MySubscribeSelectAnalystRepository {

    SearchAnalystResult getSeacrhAnalystDate(String search);
    List<NewWealthResult> getNewWealthData();

    IndustrySearchResult getIndustryData();

    HotAnalystResult getHotAnalystDataList();
}
