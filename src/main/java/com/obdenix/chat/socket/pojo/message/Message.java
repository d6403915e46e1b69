/*
 * Root of the message hierarchy: the type constants, a verb, a cid and a type. Subclass
 * constructors fill in the verb and type, and toJson() hands the whole object to Util for JSON
 * output.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.Util;

public class Message {
    /**
     * Values for the type field; each concrete message assigns one in its constructor.
     */
    public static final String MESSAGE_TYPE_OTHER = "OTHER";
    public static final String MESSAGE_TYPE_CONTACT = "CONTACT";
    public static final String MESSAGE_TYPE_DELIVERY = "DELIVERY";
    public static final String MESSAGE_TYPE_NOTIFY = "NOTIFY";
    public static final String MESSAGE_TYPE_GROUPMESSAGE = "GROUP";
    public static final String MESSAGE_TYPE_GROUPFILE = "GROUP_FILE";
    public static final String MESSAGE_TYPE_GROUPACTION = "GROUP_ACTION";
    public static final String MESSAGE_TYPE_USERMESSAGE = "USER";
    public static final String MESSAGE_TYPE_USERFILE = "USER_FILE";
    public static final String MESSAGE_TYPE_USERACTION = "USER_ACTION";
    public static final String MESSAGE_TYPE_PING = "PING";
    public static final String MESSAGE_TYPE_CONNECT = "CONNECT";
    public static final String MESSAGE_TYPE_FAIL = "FAIL";

    public static final String MESSAGE_TYPE_CONTROL = "CONTROL";
    public static final String MESSAGE_TYPE_STATUS = "STATUS";
    public static final String MESSAGE_TYPE_SETTING = "SETTING";


    protected String verb;
    @Expose
    protected long cid;
    @Expose
    protected String type;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getVerb() {
        return verb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Passes this object, whatever its subclass, to Util.messageToJson.
     */
    public String toJson() {
        return Util.messageToJson(this);
    }
}
