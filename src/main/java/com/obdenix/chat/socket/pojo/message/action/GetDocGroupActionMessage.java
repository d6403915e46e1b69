/*
 * A group action message whose constructor always sets the command to ACTION_GETDOC. clone relies
 * on the superclass copy and then writes this message's action onto the result.
 */
package com.obdenix.chat.socket.pojo.message.action;

import com.obdenix.chat.socket.pojo.message.ActionMessage;
import com.obdenix.chat.socket.pojo.message.GroupActionMessage;

public class GetDocGroupActionMessage extends GroupActionMessage  implements ActionMessageAction{

	public GetDocGroupActionMessage(){
		this.command="ACTION_GETDOC";
}

	protected ActionMessage getInstance() {
		return new GetDocGroupActionMessage();
	}

	@Override
    public GroupActionMessage clone() {
    	GetDocGroupActionMessage m = (GetDocGroupActionMessage)super.clone();
       	// The cast above succeeds only if the superclass clone returns this same runtime class.
       	m.setAction(action);
    	return m;
    }
	

}
