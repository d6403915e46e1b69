/*
 * Point-to-point action message with the ACTION verb and USER_ACTION type. getInstance() lets the
 * copy logic build a fresh object of this type.
 */
package com.obdenix.chat.socket.pojo.message;

/**
 * @description 点对点动作消息
 */

public class UserActionMessage extends ActionMessage {
    public UserActionMessage() {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "ACTION";
        this.type = Message.MESSAGE_TYPE_USERACTION;
    }

    /**
     * Same setup as the no-argument constructor, plus a command.
     */
    public UserActionMessage(String command) {
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "ACTION";
        this.type = MESSAGE_TYPE_USERACTION;
        this.command = command;
    }

    @Override
    ActionMessage getInstance() {
        return new UserActionMessage();
    }
}
