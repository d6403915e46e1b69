/*
 * Carries two exposed flags, encryptable and compressable, under the SETTING verb and type. They
 * can be set in the constructor or through the setters.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

public class SettingMessage extends Message {
    @Expose
    protected boolean encryptable;
    @Expose
    protected boolean compressable;

    public SettingMessage() {
        super();
        this.verb = "SETTING";
        this.type = MESSAGE_TYPE_SETTING;
    }

    /**
     * Sets the same verb and type as the no-argument constructor, then both flags.
     */
    public SettingMessage(boolean encryptable, boolean compressable) {
        super();
        this.verb = "SETTING";
        this.type = MESSAGE_TYPE_SETTING;
        this.encryptable = encryptable;
        this.compressable = compressable;
    }

    public boolean isEncryptable() {
        return encryptable;
    }

    public void setEncryptable(boolean encryptable) {
        this.encryptable = encryptable;
    }

    public boolean isCompressable() {
        return compressable;
    }

    public void setCompressable(boolean compressable) {
        this.compressable = compressable;
    }
}
