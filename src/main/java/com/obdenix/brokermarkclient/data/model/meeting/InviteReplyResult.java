/*
 * Summarises one reply conversation: unread count, last message and its time, and participants. It
 * is Serializable so it can travel inside ConfsDetailInfoResult.replylist.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import java.io.Serializable;

public class InviteReplyResult implements Serializable {
    public int hasmsg;
    public int sessionid;
    public int newmessagenum;
    public String lastmessagetime;
    /**
     * customerid is a String, while userid and openid are ints.
     */
    public String customerid;
    public String customername;
    public int openid;
    public int delstatus;
    public String openname;
    public String lastmessage;
    public int userid;
    public String username;
    public int hasreplyed;
    public String lastusercustomer;
    public String lastusername;

    /**
     * Sets only six fields; sessionid, userid, openid, hasmsg, hasreplyed and the name fields stay
     * 0 or null.
     */
    public InviteReplyResult(int newmessagenum, String lastmessagetime, String customerid, String
            customername, int delstatus, String lastmessage) {
        this.newmessagenum = newmessagenum;
        this.lastmessagetime = lastmessagetime;
        this.customerid = customerid;
        this.customername = customername;
        this.delstatus = delstatus;
        this.lastmessage = lastmessage;
    }


}
