/*
 * Serializable customer or member record that keeps lowercase, camel-case and uppercase copies of
 * the same kinds of fields side by side, such as name and NAME, or pinyin and PINYIN. Each copy is
 * filled and read on its own.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

public class SelectMemberCustomer implements Serializable {
    public int ID;
    public String name;
    public String NAME;
    public String customerId;
    public String CUSTOMERID;
    public String CUSTOMERTYPE;
    public String CUSTOMERTYPENAME;
    public String domain;
    public String fullname;
    public int usercount;
    public String pinyin;
    public String PINYIN;
    public String realName;
    public String REALNAME;
    public String userId;
    public String USERID;
    public String memUserCustomerId;
    public String memUserCustomerName;
    public String memOpenCustomerId;
    public String memOpenCustomerName;
    public String openId;
    public String openName;

    public String CUSTOMERNAME;

    public int customerType;
    public String customerTypeName;
    public int allType;
    /**
     * CustomerEntity.getInstance copies this value into each row's id.
     */
    public String allId;
    public String allTypeName;
}
