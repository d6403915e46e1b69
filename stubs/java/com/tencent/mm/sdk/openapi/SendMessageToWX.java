package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: the share request that IWXAPI.sendReq takes.
 */
public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public static final int WXSceneFavorite = 2;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
