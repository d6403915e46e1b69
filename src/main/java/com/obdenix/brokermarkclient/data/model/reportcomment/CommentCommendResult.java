/*
 * Response model that adds two counts to HttpResult: GOOD for positive ratings and BAD for
 * negative ratings.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class CommentCommendResult extends HttpResult {

    /**
     * 好评数
     */
    public int GOOD;

    /**
     * 坏评数
     */
    public int BAD;
}
