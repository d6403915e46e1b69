/*
 * Keep-alive message with the PING verb and type and a creation time.
 */
package com.obdenix.chat.socket.pojo.message;

import com.obdenix.brokermarkclient.tool.Tool;

public class PingMessage extends BaseMessage{
    public PingMessage() {
        // Unlike other messages, createTime goes through Tool.toDate instead of staying a raw
        // millisecond string.
        this.createTime = Tool.instance().toDate(System.currentTimeMillis() + "");
        this.verb = "PING";
        this.type = MESSAGE_TYPE_PING;
    }
}
