/*
 * Serializable industry chain entry with names, keys, a count and last-document info, plus a
 * selection flag used on the client.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

/**
 * 获取产业链
 */
public class ResearchIndustoryItemVo implements Serializable {

    private static final long serialVersionUID = -2787926903523769741L;
    public String name;
    public String pinyin;
    public String key;
    public int total;
    public int lastDocId;
    public String lastDocDate;
    public String dispName;
    public String dispKey;
    public String showSpaceName;//是否显示我的产业链，产业链标题
    /**
     * Starts unselected for every new instance.
     */
    public boolean selected = false;//默认不选中
}
