/*
 * HTTP result whose object field carries a list of member groups.
 */
package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class MyGroupMaintainResult extends HttpResult{
    public List<MySelectMemberGroupVO> object;
}
