/*
 * Describes one roadshow announcement: its timing, author and visibility fields, plus child lists
 * of the opens, groups, customers, users and stocks linked to it. Three of those lists,
 * customerGroupList, groupList and userGroupList, share RoadShowGroupEntity; the other four each
 * have their own element type. In the sample, groupList repeats both customerGroupList rows and
 * adds four rows with groupId 8823 and different ids, so entries can overlap and repeat. Every
 * list is null until assigned.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import java.util.List;

public class RoadShowEntity {

    /**
     * openList : [{"id":23130,"roadshowId":5740,"groupType":104,"toOpenId":121,"delStatus":0,"createTime":"2016-08-18 17:13:35","toOpenName":"测试155"}]
     * customerGroupList : [{"id":21749,"roadshowId":5740,"groupId":8827,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_其它保险资产管理公司","groupType":104},{"id":21750,"roadshowId":5740,"groupId":8973,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_其他","groupType":104}]
     * onair : 0
     * updateTime : 1472882015000
     * description :
     * endTime : 1474646400000
     * openName : 测试155
     * id : 5740
     * concept :
     * type : ROADSHOW
     * hasResponse : 0
     * replyCnt : 0
     * expireTime: 1472828400000
     * customerId : 2150
     * openLevel : 5
     * userId : 1860
     * title : 推送时如果语句包含单引号转义失败，可能导致推送无法成功。
     * ownerOpenLevel : 0
     * closeStatus : 0
     * openId : 121
     * startTime : 1473696000000
     * hasNewMsg : 0
     * stocksList : [{"id":0,"roadshowId":5740,"stkcode":"300688","mktcode":7,"stock":"300688_6_创业佳扬","sname":"创业佳扬","market":"SZ","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"300674","mktcode":7,"stock":"300674_6_信息发展 ","sname":"信息发展 ","market":"SZ","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"300656","mktcode":7,"stock":"300656_6_民德电子 ","sname":"民德电子 ","market":"SZ","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"300647","mktcode":7,"stock":"300647_6_超频三","sname":"超频三","market":"SZ","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"IF1611","mktcode":65,"stock":"IF1611_6_沪深300指数当月合约","sname":"沪深300指数当月合约","market":"CFFEX","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"IF1612","mktcode":65,"stock":"IF1612_6_沪深300指数次季合约","sname":"沪深300指数次季合约","market":"CFFEX","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"IF1703","mktcode":65,"stock":"IF1703_6_沪深300指数季月合约","sname":"沪深300指数季月合约","market":"CFFEX","updateTime":"1473696000000"},{"id":0,"roadshowId":5740,"stkcode":"IF1709","mktcode":65,"stock":"IF1709_6_沪深300指数远季合约","sname":"沪深300指数远季合约","market":"CFFEX","updateTime":"1473696000000"}]
     * status : 0
     * groupList : [{"id":21749,"roadshowId":5740,"groupId":8827,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_其它保险资产管理公司","groupType":104},{"id":21750,"roadshowId":5740,"groupId":8973,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_其他","groupType":104},{"id":21751,"roadshowId":5740,"groupId":8823,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_券商","groupType":106},{"id":37909,"roadshowId":5740,"groupId":8823,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_券商","groupType":106},{"id":37910,"roadshowId":5740,"groupId":8823,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_券商","groupType":106},{"id":37911,"roadshowId":5740,"groupId":8823,"delStatus":0,"createTime":"2016-08-18 17:13:35","groupName":"机构类型_券商","groupType":106}]
     */
    public int onair;
    /**
     * updateTime, publishTime, endTime, expireTime and startTime are longs. The sample has no
     * publishTime, so it stays 0 unless set.
     */
    public long updateTime;
    public long publishTime;
    public long endTime;
    public String openName;
    public int id;
    public String concept;
    public String type;
    public int hasResponse;
    public int replyCnt;
    /**
     * customerId is a String, as are userId, openId and closeStatus, while the sample shows
     * numeric values for all four.
     */
    public String customerId;
    /**
     * 公告有效期
     */
    public long expireTime;
    /**
     * 作者级别
     */
    public int openLevel;
    /**
     * 作者id
     */
    public String userId;
    public String title;
    /**
     * ownerOpenLevel is separate from openLevel; the sample sets openLevel 5 and ownerOpenLevel 0.
     */
    public int ownerOpenLevel;
    /**
     * 是否过期
     */
    public String closeStatus;
    public String openId;
    /**
     * customerName and userName, like customerList, userList and userGroupList, have no entry in
     * the sample.
     */
    public String customerName;
    public long startTime;
    public String userName;
    public int hasNewMsg;
    public int status;
    public String description;
    /**
     * Each RoadShowOpenEntity links this roadshow by roadshowId (5740 in the sample, equal to id)
     * to one open by toOpenId.
     */
    public List<RoadShowOpenEntity> openList;
    public List<RoadShowGroupEntity> customerGroupList;
    /**
     * customerList and userList hold one row per customer or user, identified by toCustomerId or
     * toUserId.
     */
    public List<RoadshowCustomerEntity> customerList;
    public List<RoadShowUserEntity> userList;
    /**
     * Each RoadShowStockEntity has int mktcode and String stkcode, like ConfsResult, plus market,
     * stock and sname Strings.
     */
    public List<RoadShowStockEntity> stocksList;
    public List<RoadShowGroupEntity> groupList;
    public List<RoadShowGroupEntity> userGroupList;
}
