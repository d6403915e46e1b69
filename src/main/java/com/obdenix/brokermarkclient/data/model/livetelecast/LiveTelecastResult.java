/*
 * Result for a live broadcast, whose object nests roadshow, document and stream blocks.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class LiveTelecastResult extends HttpResult {
    public ObjectBean object;

    /**
     * Repeats several BcestreamEntity names at its own level (playUrl, pushStream, sessionId, app,
     * playDomain, secrueUrl), so code reading them must choose which copy to use; onair, livetype
     * and attendnum read 0 when absent.
     */
    public static class ObjectBean {

        public String status;
        public int onair;
        public RoadshowEntity roadshow;
        public String description;
        public BcedocEntity bcedoc;
        public String entitytype;
        public String playUrl;
        public long createTime;
        public int livetype;
        public int attendnum;
        public String sessionId;
        public String pushStream;
        public String pushStreamUrl;
        public String app;
        public String playDomain;
        public String secrueUrl;
        public BcestreamEntity bcestream;

    }
}
