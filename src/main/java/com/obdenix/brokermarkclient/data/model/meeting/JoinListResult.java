/*
 * One roadshow join entry: the user, the join status and the times.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class JoinListResult {
    public String userCustomerName;
    public int userId;
    public long createTime;
    public int joinStatus;
    public int roadshowId;
    public long joinTime;
    public String userName;
}
