/*
 * Status reply from a sender. It holds a command, the original command, an integer result code
 * (ret) and a text message kept in content. Both constructors stamp the time and the STATUS verb
 * and type.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

/**
 * @description 状态消息
 */

public class StatusMessage extends MessageHasFrom {
    @Expose
    private String command;
    @Expose
    private String original_command;
    /**
     * Result code, carried as given.
     */
    @Expose
    private int ret;

    public StatusMessage() {
        super();
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "STATUS";
        this.type = MESSAGE_TYPE_STATUS;
    }

    /**
     * msg is stored in the inherited content field. original_command has only a getter, so this
     * constructor and clone() are the only places it is set.
     */
    public StatusMessage(String command, String original_command, int ret, String msg) {
        super();
        this.createTime = System.currentTimeMillis() + "";
        this.verb = "STATUS";
        this.type = MESSAGE_TYPE_STATUS;
        this.command = command;
        this.original_command = original_command;
        this.ret = ret;
        this.content = msg;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public String getOriginal_command() {
        return original_command;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public StatusMessage clone() {
        // Copies the target, sender, sequence_id, content, command, original_command, type and
        // ret. createTime is not copied, so the copy gets its own timestamp from the no-argument
        // constructor.
        StatusMessage r = new StatusMessage();
        r.setToUser(toUser);
        r.setToGroup(toGroup);
        r.setFromUser(fromUser);
        r.setSequence_id(sequence_id);
        r.setContent(content);
        r.setCommand(command);
        r.original_command = original_command;
        r.setType(type);
        r.setRet(ret);

        return r;
    }
}
