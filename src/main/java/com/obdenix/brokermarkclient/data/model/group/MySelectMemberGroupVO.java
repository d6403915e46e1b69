package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我选中的成员分组
 */
public class MySelectMemberGroupVO implements Serializable {

    /**
     *"id": "wC2rrEHw12345640",
     "name": "父用户测试-2",
     "customername": "父用户测试-2",
     "list": [{
     "PINYIN": "fyhcsf",
     "REALNAME": "父用户测试12试一下1",
     "CUSTOMERID": "111",
     "USERID": "2148293"
     }, {
     "PINYIN": "fyhcsf",
     "REALNAME": "父用户测试12试一下1",
     "CUSTOMERID": "111",
     "USERID": "2148293"
     }],
     "customerType": "0",
     "customerTypeName": "自建",
     "customerSearch": true
     */

    /**
     * 组id
     */
    public String id;

    /**
     * 组名称
     */
    public String name;

    /**
     * 组名称
     */
    public String customername;

    /**
     * 客户类型
     */
    public String customerType;

    public String customerTypeName;

    /**
     * Defaults to false when not set.
     */
    public boolean customerSearch;

    /**
     * The sample uses upper-case keys here, which SelectMemberCustomer declares next to lower-case
     * ones.
     */
    public ArrayList<SelectMemberCustomer> list;


}
