/*
 * Holds four int status values, which are set together through the constructor.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

public class SubscribeSettingVo {
    public int status;
    public int status1;
    public int status2;
    public int status3;

    /**
     * Copies the arguments in order, so (1, 0, 0, 1) gives status 1 and status3 1; the fields stay
     * public and can change later.
     */
    public SubscribeSettingVo(int status, int status1, int status2, int status3) {
        this.status = status;
        this.status1 = status1;
        this.status2 = status2;
        this.status3 = status3;
    }
}
