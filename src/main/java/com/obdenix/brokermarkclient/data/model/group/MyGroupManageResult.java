/*
 * HTTP result whose object field holds a list of group maintenance entries.
 */
package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class MyGroupManageResult extends HttpResult{
    public List<MyGroupMaintainVO> object;
}
