/*
 * Holds the state of one chat entry as plain fields: last-message details, group settings, unread
 * and offline counts, and identity values. Every field is a String, int or boolean, so Java
 * serialization through Serializable covers the whole object. Fields that were never set read as
 * null, 0 or false. Six fields carry Gson's @Expose. When a Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation, only those six are read and written; otherwise the
 * annotation has no effect and every field is mapped. No accessor validates or derives anything,
 * so each getter returns exactly what the last setter stored.
 */
package com.obdenix.brokermarkclient.dao;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ChatUserEntity implements Serializable {

    /**
     * With an Expose-only Gson, this field and the four Strings below it are the only Strings that
     * survive a JSON round trip. The other String fields come back as null.
     */
    @Expose
    private String lastMsgType;
    @Expose
    private String offlineMsgTime;
    @Expose
    private String lastFrom;
    @Expose
    private String lastContent;
    @Expose
    private String lastFromName;
    private int customerId;
    private String groupCreateTime;
    private boolean joinApprove;
    private boolean hasCover;
    /**
     * The field keeps the "is" prefix while its accessors are isJoinGroup and setJoinGroup. A
     * mapper that goes by field name sees isJoinGroup, and a bean tool that goes by accessor name
     * sees joinGroup.
     */
    private boolean isJoinGroup;
    private String groupid;
    /**
     * This has the same split as isJoinGroup: the field name is isGroup, while isGroup and
     * setGroup give the bean property group.
     */
    private boolean isGroup;
    private int memberCount;
    private boolean publicGroup;
    /**
     * Both counts are stored exactly as given, negative values included. No code here keeps them
     * in step with each other.
     */
    private int unreadMessageCount;
    private int offlineMsgCount;
    /**
     * lastMsgId is an int, so when it was never set it reads 0 rather than null, unlike the
     * annotated String fields above.
     */
    @Expose
    private int lastMsgId;
    private String pubKey;
    private String requstlog_id;  // 好友申请记录Id
    private boolean online;
    private String userId;
    private String realName;
    private String loginId;
    private String groupMembersName;
    private int appId;
    private String customerName;
    private int connectionId;

    public String getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(String lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public String getOfflineMsgTime() {
        return offlineMsgTime;
    }

    public void setOfflineMsgTime(String offlineMsgTime) {
        this.offlineMsgTime = offlineMsgTime;
    }

    public int getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(int lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getLastFrom() {
        return lastFrom;
    }

    public void setLastFrom(String lastFrom) {
        this.lastFrom = lastFrom;
    }

    public String getLastFromName() {
        return lastFromName;
    }

    public void setLastFromName(String lastFromName) {
        this.lastFromName = lastFromName;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getRequstlog_id() {
        return requstlog_id;
    }

    public void setRequstlog_id(String requstlog_id) {
        this.requstlog_id = requstlog_id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isPublicGroup() {
        return publicGroup;
    }

    public void setPublicGroup(boolean publicGroup) {
        this.publicGroup = publicGroup;
    }

    public boolean isJoinApprove() {
        return joinApprove;
    }

    public void setJoinApprove(boolean joinApprove) {
        this.joinApprove = joinApprove;
    }

    public boolean isHasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(String groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public boolean isJoinGroup() {
        return isJoinGroup;
    }

    public void setJoinGroup(boolean joinGroup) {
        isJoinGroup = joinGroup;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGroupMembersName() {
        return groupMembersName;
    }

    public void setGroupMembersName(String groupMembersName) {
        this.groupMembersName = groupMembersName;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
