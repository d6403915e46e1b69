/*
 * HTTP result type that holds one contact: user id, real name, mobile, customer id and customer
 * name, all as Strings.
 */
package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;

/**
 * 按联系人分组的成员
 */
public class SelectMemberCustomerByContact extends HttpResult implements Serializable {

    public String USERID;
    public String REALNAME;
    public String MOBILE;
    public String CUSTOMERID;
    public String CUSTOMERNAME;
}
