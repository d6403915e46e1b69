/*
 * Stores the user's profile text fields, each with a plain getter and setter and no checks, so any
 * field may be null until set. Being Serializable with a fixed version id, an instance can be
 * written out and read back whole as long as the fields stay compatible.
 */
package com.obdenix.brokermarkclient.util.bean.user;

import java.io.Serializable;

/**
 * The signed-in user's card (the "contact" object of the login answer), kept by UserHabit.
 */
public class UserContact implements Serializable {

    /**
     * Fixed so that copies serialized before a compatible change still read; changing it makes the
     * serialization runtime reject copies written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Like every field here, it is free text with no format or length rule enforced by this class.
     */
    private String nickName;
    private String city;
    private String department;
    private String duty;
    private String position;
    private String research_subject;
    private String team_name;
    private String interest_area;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getResearch_subject() {
        return research_subject;
    }

    public void setResearch_subject(String research_subject) {
        this.research_subject = research_subject;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getInterest_area() {
        return interest_area;
    }

    public void setInterest_area(String interest_area) {
        this.interest_area = interest_area;
    }
}
