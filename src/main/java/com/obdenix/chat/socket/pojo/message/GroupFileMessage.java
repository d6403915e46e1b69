/*
 * A file message sent to a group, adding a groupMessageId to FileMessage. Its constructors set the
 * MESSAGE verb and the GROUP_FILE type. The second constructor takes a ready FileInfo instead of
 * building one with createFileInfo().
 */
package com.obdenix.chat.socket.pojo.message;

import com.obdenix.chat.socket.pojo.FileInfo;

public class GroupFileMessage extends FileMessage implements GroupMessage{
    private int groupMessageId;
    public GroupFileMessage(){
        this.createTime = System.currentTimeMillis()+"";
        this.verb = "MESSAGE";
        this.type = Message.MESSAGE_TYPE_GROUPFILE;
    }

    public GroupFileMessage(FileInfo fileInfo) {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "MESSAGE";
        this.type = Message.MESSAGE_TYPE_GROUPFILE;
        this.fileInfo = fileInfo;
    }

    @Override
    public int getGroupMessageId() {
        return this.groupMessageId;
    }

    @Override
    public void setGroupMessageId(int groupMessageId) {
        this.groupMessageId = groupMessageId;
    }

    @Override
    public GroupFileMessage clone() {
        // The cast holds because FileMessage.clone() builds its copy through getNewInstance(),
        // which returns a GroupFileMessage.
        GroupFileMessage r = (GroupFileMessage)super.clone();
        r.setGroupMessageId(this.groupMessageId);
        return r;
    }

    @Override
    FileMessage getNewInstance() {
        return new GroupFileMessage();
    }
}
