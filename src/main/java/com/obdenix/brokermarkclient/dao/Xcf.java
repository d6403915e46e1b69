/*
 * Holds one analyst's latest-document summary as a serializable bean, with ids, names, titles, a
 * date, a sector and a nested analyst object. Setters and getters only store and return values,
 * and toString assembles them into a one-line text form for display or logging.
 */
package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

/**
 * Serializing an instance also writes the nested analyst, so that object's class must itself be
 * Serializable or writing fails whenever it is non-null.
 */
public class Xcf implements Serializable {
    /**
     * Both ids are primitive ints, so an unset id reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int lastDocId;
    private String analystName;
    private int analystId;
    private String brokerName;
    private String lastDocTitle;
    private String lastDocDate;
    private String sector;
    private Analyst analyst;
    private String astDocTitle1;

    public int getLastDocId() {
        return lastDocId;
    }

    public void setLastDocId(int lastDocId) {
        this.lastDocId = lastDocId;
    }

    public int getAnalystId() {
        return analystId;
    }

    public void setAnalystId(int analystId) {
        this.analystId = analystId;
    }

    public Analyst getAnalyst() {
        return analyst;
    }

    public void setAnalyst(Analyst analyst) {
        this.analyst = analyst;
    }

    public void setAnalystName(String analystName) {
        this.analystName = analystName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setLastDocTitle(String lastDocTitle) {
        this.lastDocTitle = lastDocTitle;
    }

    public void setLastDocTitle1(String lastDocTitle1) {
        this.astDocTitle1 = lastDocTitle1;
    }

    public void setLastDocDate(String lastDocDate) {
        this.lastDocDate = lastDocDate;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getAnalystName() {
        return analystName;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getLastDocTitle() {
        return lastDocTitle;
    }

    public String getLastDocDate() {
        return lastDocDate;
    }

    public String getSector() {
        return sector;
    }

    /**
     * Concatenation prints unset strings as null inside the quotes, for example
     * analystName='null', and renders the nested analyst through its own toString.
     */
    @Override
    public String toString() {
        return "Xcf{" +
                "analystName='" + analystName + '\'' +
                ", brokerName='" + brokerName + '\'' +
                ", lastDocTitle='" + lastDocTitle + '\'' +
                ", astDocTitle1='" + astDocTitle1 + '\'' +
                ", lastDocDate='" + lastDocDate + '\'' +
                ", sector='" + sector + '\'' +
                ", analystId=" + analystId +
                ", analyst=" + analyst +
                '}';
    }
}
