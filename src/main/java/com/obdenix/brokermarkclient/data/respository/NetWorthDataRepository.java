/*
 * Declares chart and tag fetches keyed by a code string. Three of them return raw rows as lists of
 * string lists, and two of those also take start and end times as strings.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.hottag.HotTagResult;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;

import java.util.List;

public interface NetWorthDataRepository {

    List<List<String>> getKybIndexData(String code);

    List<List<String>> getSZData(String code,String startTime,String endTime);

    List<List<String>> getGEM_SZData(String code,String startTime,String endTime);

    NetWorthTimeResult getNetWorthTime(String code);

    HotTagResult getTagHotData(String code);
}
