/*
 * Serializable record of one user: ids, names, contact details, confirmation and validity flags,
 * and timestamps, held as public fields with no behavior.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

public class ResarchUserInfoItemVO implements Serializable{

    private static final long serialVersionUID = -441403659402932048L;
    public int userId;
    public String customerName;
    public String email;
    public String realName;
    public int customerId;
    public String mobile;
    public String pinyin;
    public boolean emailConfirmed;
    public boolean mobileConfirmed;
    public int enabled;
    public String enabledName;
    public boolean publicUser;
    public int custType;
    public boolean changePass;
    public boolean validUser;//是否可用
    /**
     * Times are held as long, so values past the int range, such as millisecond timestamps, fit.
     */
    public long lastAccessTime;
    public long lastLoginTime;
    public int manageType;
    public long createDate;
    public int userType;
    public String userTypeName;

}
