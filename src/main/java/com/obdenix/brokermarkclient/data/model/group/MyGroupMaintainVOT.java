/*
 * Holds a list of group maintenance entries together with a single allType value, so both travel
 * as one Serializable object.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 这里model是为了保存 组维护服务器下发的各个直接点 集合和 服务器下发的 直接点的 所属用户类型, 方便传输
 */
public class MyGroupMaintainVOT implements  Serializable{

    public ArrayList<MyGroupMaintainVO> groupMemberList;

    public int allType;

    public MyGroupMaintainVOT(ArrayList<MyGroupMaintainVO> groupMemberList, int allType) {
        this.groupMemberList = groupMemberList;
        this.allType = allType;
    }

    /**
     * Leaves groupMemberList null and allType 0.
     */
    public MyGroupMaintainVOT() {
    }
}
