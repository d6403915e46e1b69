/*
 * Bundles the parts of a conference view into one HttpResult: a single conf and news item, a
 * roadshow, and lists of confs, replies, invite groups and user opens.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class ConfsDefaultInfoResult extends HttpResult {
    public boolean removed;
    public Object inviteGroupsMap;
    public ConfNews news;
    public RoadShowEntity roadshow;
    public List<ConfsResult> confs;
    public List<ReplyListEntity> replylist;
    public List<InviteGroupsResult> inviteGroups;
    public List<UserOpenEntity> userOpen;
    public ConfsResult conf;
    public StatusResult status;
    public String body_html;
}
