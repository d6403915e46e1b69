package com.obdenix.brokermarkclient.data.model.meeting;

/**
 * One user's join record for a conference. Primitive fields default to 0 or false when absent.
 */
public class ConfJoinsEntity {
    /**
     * changePass : false
     * confId : 112
     * createTime : 1474970850000
     * custType : 2
     * customerName :
     * email :
     * emailConfirmed : true
     * enabled : 1
     * enabledName : 启用
     * id : 0
     * joinStatus : 0
     * joinTime : 1476170913000
     * manageType : 2
     * mobileConfirmed : true
     * publicUser : false
     * realName :
     * sessionId : 0
     * unJoinTime : 1476170981000
     * userId : 1860
     * userType : 2
     * userTypeName : 接受者
     * validUser : false
     */

    public boolean changePass;
    public int confId;
    /**
     * The time fields are longs because the sample values, such as createTime, exceed the int
     * range.
     */
    public long createTime;
    public int custType;
    public String customerName;
    public String email;
    public boolean emailConfirmed;
    /**
     * enabled is an int code and enabledName its display text. Nothing here keeps the two
     * consistent.
     */
    public int enabled;
    public String enabledName;
    public int id;
    public int joinStatus;
    public long joinTime;
    public int manageType;
    public boolean mobileConfirmed;
    public boolean publicUser;
    public String realName;
    public int sessionId;
    public long unJoinTime;
    public int userId;
    /**
     * userType is paired with userTypeName as its display text.
     */
    public int userType;
    public String userTypeName;
    public boolean validUser;
}
