/*
 * HttpResult whose object field carries one ConfsDetailInfoResult.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class ConfsDetailInfoResultVo extends HttpResult {
    public ConfsDetailInfoResult object;
}
