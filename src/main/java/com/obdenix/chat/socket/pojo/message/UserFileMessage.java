/*
 * A file message sent to one user: the MESSAGE verb and USER_FILE type. It can optionally start
 * with a ready FileInfo, and getNewInstance() gives clone() a fresh object of this type.
 */
package com.obdenix.chat.socket.pojo.message;

import com.obdenix.chat.socket.pojo.FileInfo;

public class UserFileMessage extends FileMessage {
    public UserFileMessage(){
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "MESSAGE";
        this.type = MESSAGE_TYPE_USERFILE;
    }

    public UserFileMessage(FileInfo fileInfo) {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "MESSAGE";
        this.type = MESSAGE_TYPE_USERFILE;
        this.fileInfo = fileInfo;
    }

    @Override
    FileMessage getNewInstance() {
        return new UserFileMessage();
    }
}
