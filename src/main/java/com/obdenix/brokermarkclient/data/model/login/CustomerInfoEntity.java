/*
 * Flat record of one customer, reached through CustomerEntity.customer. It has no constructor or
 * logic, so each field keeps its Java default of 0, false or null until set. mktcode and stkcode
 * have the same int and String types as the fields of the same names in ConfsResult.
 */
package com.obdenix.brokermarkclient.data.model.login;

public class CustomerInfoEntity {
    public int id;
    public String name;
    public String fullName;
    public String addr;
    public String domain;
    public String deDomain;
    public int custType;
    public String smtpServer;
    public int userCount;
    public int license;
    public boolean enabled;
    public String serviceTel;
    public String serviceEmail;
    public String service_note;
    public String localName;
    public String note;
    public String deCode;
    public String pinyin;
    public int interaction;
    public boolean publicReg;
    public String group;
    public String encryptKey;
    public int mktcode;
    public String stkcode;
}
