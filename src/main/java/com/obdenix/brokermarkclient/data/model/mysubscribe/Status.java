/*
 * Holds one user's email and sms switches plus check and notify times, without extending
 * HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

/**
 * 类描述:开关状态的对象
 */
public class Status {
    public long last_check_time;
    public long last_notify_time;
    public boolean email;
    public boolean sms;
    public int userId;
    public long createTime;
}
