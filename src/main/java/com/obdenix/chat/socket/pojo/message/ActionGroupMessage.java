/*
 * Declares no members; its only role is to be a subtype of GroupMessage.
 */
package com.obdenix.chat.socket.pojo.message;

public interface ActionGroupMessage extends GroupMessage {
}
