/*
 * Connection handshake message with verb CONNECTED and type CONNECT, optionally carrying cid plus
 * the encryption and compression flags.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.Gson;

public class ConnectMessage extends SettingMessage {
    public ConnectMessage() {
        verb = "CONNECTED";
        type = "CONNECT";
    }

    public ConnectMessage(long cid, boolean encryptable, boolean compressable) {
        verb = "CONNECTED";
        type = "CONNECT";
        this.cid = cid;
        this.encryptable = encryptable;
        this.compressable = compressable;
    }

    @Override
    public String toJson() {
        // A plain Gson ignores @Expose, so every non-static, non-transient field is written.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
