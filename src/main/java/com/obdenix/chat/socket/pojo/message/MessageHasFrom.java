/*
 * Adds an exposed sender (fromUser) to BaseMessage and forces subclasses to provide a clone that
 * returns this type.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.user.FromUser;

public abstract class MessageHasFrom extends BaseMessage {
    @Expose
    protected FromUser fromUser;

    public FromUser getFromUser() {
        return fromUser;
    }

    public void setFromUser(FromUser fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public abstract MessageHasFrom clone();
}
