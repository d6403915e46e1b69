/*
 * Declares one fetch of the settings list and two calls that each send a single status string and
 * return SubscribeSetData.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingResult;

public interface MySubscribeSettingRepository {

    SubscribeSettingResult getMySubscribeSettingDataList();

    SubscribeSetData getSubscribeSaveReportData(String save_status);

    SubscribeSetData getSubscribeDeleteReportData(String delete_status);
}
