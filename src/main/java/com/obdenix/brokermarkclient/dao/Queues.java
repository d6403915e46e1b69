/*
 * Read-only queue record. readStatus is the only field with a setter, so it is the one value code
 * can change after the queue is filled. Subject details sit in paramObj and news entries in
 * paramObjList.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

/**
 * One queue of the information center: what it watches, its kind and whether it was read.
 */
public class Queues {

    private String id;
    private String title;
    private String keyword;
    private String keytype;
    private String source;
    private String param;
    private String createTime;
    private String readStatus;
    private ParamObj paramObj;
    /**
     * Null when not filled, since nothing here initializes it.
     */
    private List<ParamObjList> paramObjList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKeytype() {
        return keytype;
    }

    public String getSource() {
        return source;
    }

    public String getParam() {
        return param;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public ParamObj getParamObj() {
        return paramObj;
    }

    public List<ParamObjList> getParamObjList() {
        return paramObjList;
    }
}
