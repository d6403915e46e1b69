/*
 * Group action message that adds an exposed groupMessageId to ActionMessage. Both constructors
 * stamp the time, the ACTION verb and the GROUP_ACTION type; the second also sets a command.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

public class GroupActionMessage extends ActionMessage implements ActionGroupMessage {
    @Expose
    private int groupMessageId;

    public GroupActionMessage() {
        // createTime is the epoch time in milliseconds as a plain decimal string.
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "ACTION";
        this.type = Message.MESSAGE_TYPE_GROUPACTION;
    }

    public GroupActionMessage(String command) {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "ACTION";
        this.type = Message.MESSAGE_TYPE_GROUPACTION;
        this.command = command;
    }

    @Override
    public int getGroupMessageId() {
        return groupMessageId;
    }

    @Override
    public GroupActionMessage clone() {
        // The cast relies on getInstance() below returning a GroupActionMessage.
        GroupActionMessage r = (GroupActionMessage) super.clone();

        r.setGroupMessageId(groupMessageId);
        return r;
    }

    @Override
    public void setGroupMessageId(int groupMessageId) {
        this.groupMessageId = groupMessageId;
    }

    @Override
    ActionMessage getInstance() {
        return new GroupActionMessage();
    }
}
