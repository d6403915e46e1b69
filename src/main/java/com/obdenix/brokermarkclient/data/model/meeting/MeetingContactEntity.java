/*
 * One contact row of a conference; the constructor fills only contact and signupno, leaving the
 * rest null or 0.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class MeetingContactEntity {

    public String contact;
    public String signupno;
    public String phoneNumber;
    public String name;
    public int confId;
    public long createTime;

    public MeetingContactEntity(String contact, String signupno) {
        this.contact = contact;
        this.signupno = signupno;
    }
}
