/*
 * Base for messages that carry a command, an action and the original sender alongside the usual
 * sender and recipients. clone asks each subclass's getInstance for the right concrete type, then
 * copies the shared fields onto that instance.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.param.Action;
import com.obdenix.chat.socket.pojo.user.FromUser;

public abstract class ActionMessage extends CommonUserMessage {
    @Expose
    protected String command;
    @Expose
    protected FromUser original_from;
    @Expose
    protected Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public FromUser getOriginal_from() {
        return original_from;
    }

    public void setOriginal_from(FromUser original_from) {
        this.original_from = original_from;
    }

    /**
     * Each subclass returns a new instance of itself, and clone depends on this for the copy's
     * concrete type.
     */
    abstract ActionMessage getInstance();

    @Override
    public ActionMessage clone() {
        // Fields below are copied by reference, and the copy's sequence_id is overwritten; id,
        // type, status and the time fields stay as getInstance left them.
        ActionMessage m = this.getInstance();

        m.setCommand(this.command);
        m.setToUser(this.toUser);
        m.setToGroup(this.toGroup);
        m.setFromUser(this.fromUser);
        m.setSequence_id(this.sequence_id);
        m.setContent(this.content);
        m.setContentType(this.contentType);
        m.setOriginal_from(this.original_from);
        m.setAction(this.action);

        return m;
    }

}
