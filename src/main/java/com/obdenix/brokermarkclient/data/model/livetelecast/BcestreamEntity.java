/*
 * Stream block of LiveTelecastResult.ObjectBean; unlike BcestreamResult, it has pushUrl instead of
 * pushStreamUrl and has no pullUrl.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class BcestreamEntity {
    public long expireTime;
    public String playDomain;
    public String token;
    public String secrueUrl;
    public String description;
    public String app;
    public String status;
    public String pushStream;
    public String pushUrl;
    public String playUrl;
    public String sessionId;
    public long createTime;
}
