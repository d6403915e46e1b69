/*
 * Marks a user action message with the command "ACTION_GETDOC". getInstance() and clone() keep
 * this type when it is copied, and clone() also carries the action over.
 */
package com.obdenix.chat.socket.pojo.message;

import com.obdenix.chat.socket.pojo.message.action.ActionMessageAction;

public class GetDocUserActionMessage extends UserActionMessage implements ActionMessageAction{
    public GetDocUserActionMessage() {
        super();
        this.command = "ACTION_GETDOC";
    }

    @Override
    protected ActionMessage getInstance() {
        return new GetDocUserActionMessage();
    }

    @Override
    public GetDocUserActionMessage clone() {
        GetDocUserActionMessage r = (GetDocUserActionMessage) super.clone();

        r.setAction(action);
        return r;
    }
}
