/*
 * Stream record with the same fields as BcestreamEntity, except that it holds pushStreamUrl and
 * pullUrl where BcestreamEntity holds pushUrl.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class BcestreamResult {
    public long expireTime;
    public String playDomain;
    public String token;
    public String secrueUrl;
    public String description;
    public String app;
    public String status;
    public String pushStream;
    public String pushStreamUrl;
    public String playUrl;
    public String pullUrl;
    public String sessionId;
    public long createTime;
}
