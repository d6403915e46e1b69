/*
 * Contract for logging out, returning the server's reply as MySelfResult.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;

public interface MySelfDataRepository {


    /**
     * 退出登陆
     *
     * @return
     */
    MySelfResult getExitInfo();

}
