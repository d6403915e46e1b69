/*
 * Holds one keyword record on top of HttpResult; its seven fields match TagDefine's by name and
 * type, but the two types are unrelated.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class BannerKeywordResult extends HttpResult{
    public int id;
    public int portfolioid;
    public String tag_name;
    public String description;
    public int type;
    public int status;
    public long createtime;
}
