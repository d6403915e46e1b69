/*
 * Flat row of a demand listing with public mutable fields and no logic, used as the element type
 * of DemandListHttpResult.object and ReceivedDemandList.ObjectBean.roadshowlist. Ids and counts
 * mix types: openid, roadshowid, starterid and customerreplynum are ints, while brokercorpid,
 * buyercorpid, messagenum, brokernum, brokerreplynum, newmessagenum and totalnewmessagenum are
 * Strings.
 */
package com.obdenix.brokermarkclient.data.model.demand;

/**
 * 需求列表查询
 */

public class DemandListEntity {

    public int openid;
    public int expirestatus;
    public int closestatus;
    public String expiretime;
    public String publishtime;
    public String typename;
    public int type;
    public String title;
    public String status;
    public int roadshowid;
    public String starter;
    public String openname;

    public String messagenum;
    public String brokercorpid;                           //券商机构id

    public int lastreplycustomerid;            //最新回复用户id
    public String lastreplycustomername;      //最新回复用户名称
    public String lastreplytime;             //最新回复时间
    public int customerreplynum;      //买方已回复券商数量

    public int buyercustomerid;      //客户id

    public String buyercorpsimplename;         //买方机构名称
    public String buyercustomername;      //买方用户名称
    public String lastreplyname;        //券商最新回复人
    public String brokernum;        //已回复券商数量
    public String brokerreplynum;    //券商回复数

    public String newmessagenum;    //证券新消息数量
    public String buyercorpid;            //买方机构id
    public String totalnewmessagenum;
    public int onair;
    public int starterid;
    /**
     * startTime and endTime are kept as Strings with no parsing here.
     */
    public String startTime;
    public String endTime;
}
