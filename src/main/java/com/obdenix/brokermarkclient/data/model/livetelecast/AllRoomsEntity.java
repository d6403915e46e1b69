/*
 * One room entry in MyChatResult.allRooms, combining room, roadshow, starter and message-count
 * fields; lastmessagetime and expiretime are Strings.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class AllRoomsEntity {
    public int userid;
    public String description;
    public String lastmessage;
    public String entitytype;
    public String conferencename;
    public String lastmessagetime;
    public int joinstatus;
    public int accepternewmsgs;
    public int roadshowid;
    public int hasaccepted;
    public String startname;
    public String startopenname;
    public String startcustomername;
    public String roadshowname;
    public int id;
    public String expiretime;
    public String openname;
    public String username;
    public int openid;
    /**
     * newmsgs, starternewmsgs and accepternewmsgs are separate int counters, and each reads as 0
     * when absent.
     */
    public int newmsgs;
    public int starternewmsgs;

}
