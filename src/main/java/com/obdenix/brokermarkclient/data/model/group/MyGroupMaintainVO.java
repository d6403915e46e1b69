package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 组维护的 srq object 2级 部分
 */
public class MyGroupMaintainVO implements Serializable{

    public String id;
    /**
     * "id": "wC2rrEHw12345615",
     * "userId": "2987023",
     * "groupName": "父用户测试-1",
     * "groupType": 1,
     * "groupDescription": "",
     * "allType": 591614,
     * "memberCount": 3,
     * "groupTypeName": "默认",
     * "createTime": "2014-09-22",
     * "removed": "N",
     * "groupMemberList": [],
     * "groupOpens": [],
     * "shareLevel": 0
     */

    public String userId;

    public String groupName;

    public int groupType;

    public String groupDescription;

    public int allType;

    /**
     * memberCount comes as sent and is not recomputed from groupMemberList here.
     */
    public int memberCount;

    public String groupTypeName;

    public String createTime;

    /**
     * Kept as text, "N" in the sample above.
     */
    public String removed;

    /**
     * 组对应的 userid
     */
    public ArrayList<MySelectMemberGroupVO> groupMemberList;

    /**
     * Each OpenBean pairs int ids, so missing values read as 0.
     */
    public ArrayList<OpenBean> groupOpens;

    public int shareLevel;
}
