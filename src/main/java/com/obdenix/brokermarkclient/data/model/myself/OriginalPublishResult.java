/*
 * Response that wraps one OriginalPublishPOJO in its object field.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class OriginalPublishResult extends HttpResult{

    public OriginalPublishPOJO object;
}
