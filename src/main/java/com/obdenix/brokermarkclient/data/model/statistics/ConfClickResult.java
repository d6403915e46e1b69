/*
 * One point of a click series: a time x, a value y and a name, added to HttpListResult.
 */
package com.obdenix.brokermarkclient.data.model.statistics;

import com.obdenix.brokermarkclient.data.model.HttpListResult;

public class ConfClickResult extends HttpListResult{
    //点击时间
    public long x;
    public double y;
    public String name;
}
