/*
 * Adds a single count; as an int it reads 0 when never set.
 */
package com.obdenix.brokermarkclient.data.model.hottag;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class CommentNumebrResult extends HttpResult{
    public int count;
}
