/*
 * Declares three calls: a recent meeting lookup returning ConfsListResult, a user authorization
 * check, and an open request that takes a contact name.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;

public interface ToIRExRepository {
    ConfsListResult findRecentConf();

    HttpResult getUserAuth();

    HttpResult applyUserOpen(String contactName);
}
