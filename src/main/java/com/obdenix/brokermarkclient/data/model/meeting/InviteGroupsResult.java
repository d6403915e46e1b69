/*
 * Describes one invite group. The constructor sets six fields, so description, groupType, allType
 * and both name fields stay null or 0 until assigned directly.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class InviteGroupsResult {
    public int id;
    public int userId;
    public String name;
    public int removed;
    public String description;
    public long createTime;
    public int groupType;
    public int allType;
    public String groupTypeName;
    public String allTypeName;
    public boolean isOpen;

    public InviteGroupsResult(int id, int userId, String name, int removed, long
            createTime,boolean isOpens) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.removed = removed;
        this.createTime = createTime;
        // The parameter isOpens is stored into isOpen.
        this.isOpen=isOpens;
    }
}
