/*
 * Serializable record that ties a news id and a user id to an apply message, a type code, a
 * creation time and a status.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import java.io.Serializable;

public class ReadNewsApplyEntity implements Serializable {
    public int newsId;
    public String applyMessage;
    public int cjType;
    public int userId;
    public long createTime;
    public int status;
}
