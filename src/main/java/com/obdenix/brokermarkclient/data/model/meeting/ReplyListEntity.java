/*
 * One reply session summary: unread count, last message, and the sending and receiving user and
 * customer ids.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class ReplyListEntity {
    public int hasreplyed;
    public String lastmessagetime;
    public int newmessagenum;
    public String lastmessage;
    public int delstatus;
    public int sessionid;
    public String username;
    public int userid;
    public int tocustomerid;
    public int touserid;
    public int openid;
    public String openname;
}
