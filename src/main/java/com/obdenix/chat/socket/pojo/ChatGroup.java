/*
 * Models a chat group with an in-memory member list and is serialized through its @Expose fields.
 * createChatGroup builds a group and seeds the creator as its first member; addMember and
 * removeMember then grow and shrink the list, and both look members up by user id through
 * findMember. The list, member_names and member_count change along separate paths: setMembers
 * rebuilds member_names, removeMember lowers member_count, and addMember touches neither.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.user.MessageUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChatGroup {
    public static final String GROUP_FILE_COVER = "COVER";
    public static final int GROUP_TYPE_USER = 1;
    public static final int GROUP_TYPE_ANALYST = 2;
    public static final int GROUP_TYPE_SYSTEM = 10;
    public static final int GROUP_TYPE_COMPANY = 5;
    public static final int GROUP_TYPE_KYB = 100;
    @Expose
    private int id;
    @Expose
    private int userId;
    @Expose
    private String name;
    /**
     * Stored apart from members.size(); only setMember_count and removeMember change it.
     */
    @Expose
    private int member_count;
    /**
     * Comma-joined real names, rebuilt by setMembers and used by getName as the fallback display
     * name.
     */
    @Expose
    private String member_names;
    @Expose
    private String note;
    @Expose
    private String memo;
    @Expose
    private boolean has_cover;
    @Expose
    private boolean public_group;
    @Expose
    private boolean join_approve;
    @Expose
    private String createTime;
    @Expose
    private String lastMemberTime;
    @Expose
    private String lastOfflineMessageTime;// 最新一条离线消息时间
    @Expose
    private int offlineMsgCount;// 离线消息数
    @Expose
    private List<ChatGroupMember> members;
    @Expose
    private int type;
    @Expose
    private GroupMemberResult memberResult;

    /**
     * Starts with an empty mutable list so addMember and findMember work before setMembers is ever
     * called.
     */
    public ChatGroup() {
        members = new ArrayList<ChatGroupMember>();
    }

    public ChatGroup(int id) {
        this.id = id;
        members = new ArrayList<ChatGroupMember>();
    }

    /**
     * 创建群
     *
     * @param user 创建人
     * @param type 群类型
     * @return 新建的群
     */
    public static ChatGroup createChatGroup(MessageUser user, int type) {

        // The new group keeps id 0, so the creator's member entry gets no group id here, and
        // member_count and member_names stay unset.
        ChatGroup chatGroup = new ChatGroup();

        chatGroup.setType(type);
        chatGroup.setUserId(user.getUserId());
        //创建人必须有权限
        chatGroup.getMembers().add(new ChatGroupMember(user.getUserId(), user.getRealName(), true));
        return chatGroup;
    }


    public ChatGroupMember addMember(MessageUser user) {
        // A user already in the list is returned as is, so adding the same user twice still leaves
        // one entry.
        ChatGroupMember member = findMember(user.getUserId());
        if (member == null) {
            member = new ChatGroupMember(user.getUserId(), user.getRealName(), false);
            // The group id is stamped only once the group has a positive id; members added while
            // the id is 0 are left without one here.
            if (this.id > 0) {
                member.setGroupId(this.id);
            }
            members.add(member);
        }
        return member;
    }

    /**
     * 从群中移除组员
     *
     * @param memberid 组员的用户id
     * @return 移除的人数
     */
    public int removeMember(int memberid) {
        // Only the first entry with this user id is removed, and member_count drops by one for
        // each removal, e.g. 5 becomes 4.
        ChatGroupMember m = findMember(memberid);
        if (m != null) {
            member_count--;
            members.remove(m);
            return 1;
        } else {
            return 0;
        }
    }

    public ChatGroupMember findMember(int userid) {
        // Linear scan in list order that returns the first match, or null when the user is absent
        // or the list is empty.
        for (ChatGroupMember m : members) {
            if (m.getUserId() == userid)
                return m;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public GroupMemberResult getMemberResult() {
        return memberResult;
    }

    public void setMemberResult(GroupMemberResult memberResult) {
        this.memberResult = memberResult;
    }

    public String getName() {

        // isNotBlank rejects null, empty and whitespace-only names, so a group named "  " whose
        // member_names is "Ann,Bo" reports "Ann,Bo"; if member_names was never built, the result
        // is null.
        return StringUtils.isNotBlank(name) ? name : member_names;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getMember_names() {
        return member_names;
    }

    public void setMember_names(String member_names) {

        this.member_names = member_names;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastMemberTime() {
        return lastMemberTime;
    }

    public void setLastMemberTime(String lastMemberTime) {
        this.lastMemberTime = lastMemberTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<ChatGroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<ChatGroupMember> members) {
        // The list is stored by reference, so later changes made through getMembers or addMember
        // do not refresh member_names.
        this.members = members;
        // Passing null leaves the previous member_names in place.
        if (members != null) {
            String m_names = "";
            for (ChatGroupMember mr : members) {
                // A member whose real name is null contributes the text null.
                m_names += mr.getRealName() + ",";
            }

            // Drops the single trailing comma, e.g. "Ann,Bo," becomes "Ann,Bo"; an empty list
            // yields no names.
            if (m_names.endsWith(",")) m_names = m_names.substring(0, m_names.length() - 1);

            this.member_names = m_names;
        }
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
    }

    public String getLastOfflineMessageTime() {
        return lastOfflineMessageTime;
    }

    public void setLastOfflineMessageTime(String lastOfflineMessageTime) {
        this.lastOfflineMessageTime = lastOfflineMessageTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPublic_group() {
        return public_group;
    }

    public void setPublic_group(boolean public_group) {
        this.public_group = public_group;
    }

    public boolean isJoin_approve() {
        return join_approve;
    }

    public void setJoin_approve(boolean join_approve) {
        this.join_approve = join_approve;
    }

    public boolean isHas_cover() {
        return has_cover;
    }

    public void setHas_cover(boolean has_cover) {
        this.has_cover = has_cover;
    }

    @Override
    public ChatGroup clone() {
        // Copies the group settings but not members, member_names, member_count, the offline
        // fields or memberResult, so the copy starts with an empty list. name is copied from the
        // field rather than through getName, so a blank name has no fallback on the copy.
        ChatGroup cg = new ChatGroup();
        cg.setId(this.id);
        cg.setName(this.name);
        cg.setUserId(this.userId);
        cg.setCreateTime(this.createTime);
        cg.setLastMemberTime(this.lastMemberTime);
        cg.setType(this.type);
        cg.setNote(this.note);
        cg.setMemo(this.memo);
        cg.setHas_cover(this.has_cover);
        cg.setPublic_group(this.public_group);
        cg.setJoin_approve(this.join_approve);
        return cg;
    }

}
