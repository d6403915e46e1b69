/*
 * A one-to-one text message that adds an exposed content_encrypted flag to CommonUserMessage and
 * marks the class Serializable. The constructor stamps the time, the MESSAGE verb and the USER
 * type.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @description 用户聊天消息
 */

public class UserTextMessage extends CommonUserMessage implements Serializable {
    /**
     * A field separate from FileMessage's flag of the same name; the two classes do not share it.
     */
    @Expose
    private boolean content_encrypted;

    public UserTextMessage() {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "MESSAGE";
        this.type = Message.MESSAGE_TYPE_USERMESSAGE;
    }

    public boolean isContent_encrypted() {
        return content_encrypted;
    }

    public void setContent_encrypted(boolean content_encrypted) {
        this.content_encrypted = content_encrypted;
    }

    @Override
    public UserTextMessage clone() {
        // Copies the target, sender, sequence_id, content, the encryption flag, contentType and
        // type. createTime is not copied, so it keeps the time the copy was constructed.
        UserTextMessage r = new UserTextMessage();
        r.setToUser(toUser);
        r.setToGroup(toGroup);
        r.setFromUser(fromUser);
        r.setSequence_id(sequence_id);
        r.setContent(content);
        r.setContent_encrypted(content_encrypted);
        r.setContentType(contentType);
        r.setType(type);

        return r;
    }

}
