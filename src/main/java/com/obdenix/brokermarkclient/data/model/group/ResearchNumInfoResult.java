package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class ResearchNumInfoResult extends HttpResult {
    /**
     * selectUsers and users share one item type, and nothing here ties the two lists together.
     */
    public List<ResarchUserInfoItemVO> selectUsers;

    public List<ResarchUserInfoItemVO> users;

    public OpenInfoBean openInfo;

    /**
     * Only part of the sample keys are mapped. type, editAuth, manageType, id2id and moreEditAuth
     * have no field here.
     */
    public static class OpenInfoBean {
        /**
         * "openInfo": {
         "id": 4630,
         "userId": 2214110,
         "description": "测试号5",
         "attachType": "png",
         "attachSize": 76113,
         "attachName": "20160926_165132.png",
         "customerId": 2147503,
         "customerName": "",
         "updateTime": 1480945044145,
         "status": 0,
         "type": "share",
         "inputerId": 2214110,
         "editAuth": 1,
         "name": "测试号5",
         "manageType": 0,
         "createTime": 1480945044300,
         "industryCode": "industryCode",
         "industryName": "industryName",
         "industryCode2": "industryCode2",
         "industryName2": "industryName2",
         "industryCode3": "industryCode3",
         "industryName3": "industryName3",
         "id2id": 55012,
         "moreEditAuth": false
         }
         */
        public int id;
        public String description;
        public String attachType;
        public int attachSize;
        public String attachName;
        /**
         * customerId is an int here, though ResearchNumManagerItemVO holds it as a String.
         */
        public int customerId;
        public String customerName;
        /**
         * Times are long because values like 1480945044145 in the sample exceed the int range.
         */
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

}
