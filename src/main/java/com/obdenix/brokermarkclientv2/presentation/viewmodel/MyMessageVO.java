/*
 * Holds one message row whose fields are filled by one of five constructors, each setting a
 * different subset and leaving the rest null or 0. The first three build on each other, adding
 * intentType and then stkname. The last two take time1 and address instead of page_url, and differ
 * only in whether the first argument is an int stored in id1 or a Long stored in time2.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MyMessageVO {
    public int id1;
    public int id;
    public String title;
    /**
     * time, time1 and time2 are boxed Long, so any of them can be null; unboxing one that a
     * constructor did not set throws NullPointerException.
     */
    public Long time;
    public Long time1;
    public String content;
    public String keyType;
    public String stkcode;
    public String page_url;
    public String intentType;
    public String stkname;
    public String address;
    public Long time2;

    public MyMessageVO(int id1, int id, String title, Long time, String content, String keyType, String stkcode, String page_url) {
        this.id1 = id1;
        this.id = id;
        this.title = title;
        this.time = time;
        this.content = content;
        this.keyType = keyType;
        this.stkcode = stkcode;

        this.page_url = page_url;
    }

    public MyMessageVO(int id1, int id, String title, Long time, String content, String keyType, String stkcode, String page_url, String intentType) {
        this.id1 = id1;
        this.id = id;
        this.title = title;
        this.time = time;
        this.content = content;
        this.keyType = keyType;
        this.stkcode = stkcode;

        this.page_url = page_url;
        this.intentType = intentType;
    }

    public MyMessageVO(int id1, int id, String title, Long time, String content, String keyType, String stkcode, String page_url, String intentType, String stkname) {
        this.id1 = id1;
        this.id = id;
        this.title = title;
        this.time = time;
        this.content = content;
        this.keyType = keyType;
        this.stkcode = stkcode;

        this.page_url = page_url;
        this.intentType = intentType;
        this.stkname = stkname;
    }

    /**
     * Uses a different argument order from the first three constructors: time1 follows time,
     * address follows content, and page_url is not set.
     */
    public MyMessageVO(int id1, int id, String title, Long time,Long time1, String content, String address, String keyType, String stkcode, String intentType, String stkname) {
        this.id1 = id1;
        this.id = id;
        this.title = title;
        this.time = time;
        this.time1 = time1;
        this.content = content;
        this.keyType = keyType;
        this.stkcode = stkcode;

        this.intentType = intentType;
        this.stkname = stkname;
        this.address = address;
    }

    /**
     * The first argument goes into time2, not id1, so id1 stays 0. Java picks this overload over
     * the int one when the first argument is a Long, a long primitive or null. For example,
     * passing 5L or null lands here, while passing 5 goes to the int version.
     */
    public MyMessageVO(Long id1, int id, String title, Long time,Long time1, String content, String address, String keyType, String stkcode, String intentType, String stkname) {
        this.time2 = id1;
        this.id = id;
        this.title = title;
        this.time = time;
        this.time1 = time1;
        this.content = content;
        this.keyType = keyType;
        this.stkcode = stkcode;

        this.intentType = intentType;
        this.stkname = stkname;
        this.address = address;
    }
}
