/*
 * Response for one news item that adds to HttpResult the item itself, a flag for whether the user
 * is invited, and the linked apply record.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class ReadNewsInfoEntityResult extends HttpResult {

    /** 资讯信息bean*/
    public ReadNewsInfoEntity news;

    /** 判断是否受邀用户*/
    public boolean invited;

    /** 资讯扩展信息bean*/
    public ReadNewsApplyEntity newsApply;
}
