/*
 * Serializable record of one managed open-info item, with attachment details, status, ids, up to
 * three industry codes and names, and long timestamps.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

public class ResearchNumManagerItemVO implements Serializable {


    private static final long serialVersionUID = 1175475351431856932L;
    public int id;
    public String description;
    /**
     * customerId is a String here, unlike the int customerId in the research user record.
     */
    public String customerId;
    public String attachName;
    public String attachType;
    public int attachSize;
    public long updateTime;
    public int status;
    public int inputerId;
    public String industryCode;
    public String industryCode2;
    public String industryCode3;
    public String industryName;
    public String industryName2;
    public String industryName3;
    public long createTime;
    public String name;
    public int userId;

}
