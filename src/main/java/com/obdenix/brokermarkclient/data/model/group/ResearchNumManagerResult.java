package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class ResearchNumManagerResult extends HttpResult {


    /**
     * "list": [{
     * "attachName": "123.png",
     * "description": "123测试管理者用",
     * "attachType": "png",
     * "attachSize": 76113,
     * "updateTime": 1482124854047,
     * "status": 0,
     * "customerId": "2147503",
     * "inputerId": 2214110,
     * "createTime": 1482124419589,
     * "name": "20161219_070019",
     * "userId": 2215093,
     * "id": 4658
     * }],
     * "pr": {
     * "totalPage": 1,
     * "asc": true,
     * "end": 1,
     * "manage_type": -1,
     * "manage_userId": 2214110,
     * "totalResults": 1,
     * "page": 1,
     * "lastPage": true,
     * "start": 0,
     * "firstPage": true,
     * "pageSize": 10
     * }
     */

    /**
     * totalPage : 1
     * asc : true
     * end : 1
     * manage_type : -1
     * manage_userId : 2214110
     * totalResults : 1
     * page : 1
     * lastPage : true
     * start : 0
     * firstPage : true
     * pageSize : 10
     */

    public PrBean pr;
    /**
     * attachName : 123.png
     * description : 123测试管理者用
     * attachType : png
     * attachSize : 76113
     * updateTime : 1482124854047
     * status : 0
     * customerId : 2147503
     * inputerId : 2214110
     * createTime : 1482124419589
     * name : 20161219_070019
     * userId : 2215093
     * id : 4658
     */

    public List<ResearchNumManagerItemVO> manageOpenInfos;

    /**
     * Paging state. In the sample, page 1 of totalPage 1 with pageSize 10 and totalResults 1 gives
     * start 0, end 1, and both firstPage and lastPage true.
     */
    public static class PrBean {
        public int totalPage;
        public boolean asc;
        public int end;
        /**
         * Underscored names are kept to match the keys. The sample shows manage_type -1.
         */
        public int manage_type;
        public int manage_userId;
        public int totalResults;
        /**
         * page counts from 1, while start counts from 0, as in the sample.
         */
        public int page;
        public boolean lastPage;
        public int start;
        public boolean firstPage;
        public int pageSize;
    }
}
