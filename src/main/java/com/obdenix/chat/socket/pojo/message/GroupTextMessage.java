/*
 * A group text message: CommonUserMessage plus an exposed groupMessageId. The constructor stamps
 * the current time, the MESSAGE verb and the GROUP type.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

/**
 * @description 组消息
 */

public class GroupTextMessage extends CommonUserMessage implements GroupMessage {
    @Expose
    private int groupMessageId;

    public GroupTextMessage() {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "MESSAGE";
        this.type = Message.MESSAGE_TYPE_GROUPMESSAGE;
    }


    @Override
    public GroupTextMessage clone() {
        // Built field by field rather than through super.clone(). createTime is not copied, so the
        // copy carries its own construction time.
        GroupTextMessage r = new GroupTextMessage();
        r.setToUser(toUser);
        r.setToGroup(toGroup);
        r.setFromUser(fromUser);
        r.setSequence_id(sequence_id);
        r.setContent(content);
        r.setContentType(contentType);
        r.setType(type);
        r.setGroupMessageId(groupMessageId);

        return r;
    }

    @Override
    public int getGroupMessageId() {
        return groupMessageId;
    }

    @Override
    public void setGroupMessageId(int groupMessageId) {
        this.groupMessageId = groupMessageId;
    }
}
