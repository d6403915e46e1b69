/*
 * Response carrying one PortfolioEntity with its holdings and invites, a start value kept as a
 * String, and lists of UserOpenEntity and InviteGroupsResult records.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;

import java.util.List;

public class CombinationEntityResult extends HttpResult {

    public PortfolioEntity portfolio;
    public String start;
    public List<UserOpenEntity> userOpen;
    public List<InviteGroupsResult> inviteGroups;


}
