/*
 * One conference record: schedule, place, contact and stock details, counters, an embedded
 * ConfNews, and four child lists of contacts, joins, invites and attachments.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import java.util.List;

public class ConfsResult {
    public String typename;
    public String techsuport;
    public String stkcode;
    public long createTime;
    public int mktcode;
    /**
     * begin, end, end_db, createTime and joinTime are longs; beginStr is a separate String, and
     * this class does not derive it from begin.
     */
    public long end;
    public long joinTime;
    public String city;
    public String contact;
    public long end_db;
    public String guests;
    public int joinCount;
    public int confId;
    public int userId;
    public int openId;
    public String location;
    public String phoneOrUrl;
    public int readCount;
    public String openName;
    public boolean tele_conf;
    public int valid;
    public int typeid;
    public ConfNews news;
    public int id;
    public String password;
    public int accessCount;
    public String stkname;
    public String subject;
    public long begin;
    public String addressMap;
    public String meetingName;
    public String topic;
    public int joined;
    public String sponsor;
    public String inputername;
    public String signupno;
    public int inputerid;
    public int customerId;
    public String beginStr;
    public int openLevel;
    public int docId;
    public int groupId;
    /**
     * Each of the four child lists stays null until assigned. The ConfJoinsEntity, ConfInvitesBean
     * and ConfAttachmentEntity samples all carry confId 112, which links them back to this
     * conference.
     */
    public List<MeetingContactEntity> confContacts;
    public List<ConfJoinsEntity> confJoins;
    public List<ConfInvitesBean> confInvites;
    public List<ConfAttachmentEntity> confAttachment;
    public boolean showMonth;

    /**
     * Invitation row nested in the conference; it holds customerId, groupId, openId and userId but
     * no join times.
     */
    public static class ConfInvitesBean {
        /**
         * confId : 112
         * createTime : 1474970908000
         * customerId : 345
         * customerName :
         * groupId : 0
         * id : 0
         * openId : 0
         * realName :
         * userId : 1913
         */

        public int confId;
        public long createTime;
        public int customerId;
        public String customerName;
        public int groupId;
        public int openId;
        public String realName;
        public int userId;
    }
}
