/*
 * Holds a single attachment-list string behind a getter and a setter.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * 附件数据类
 */
public class Attachment8 {
    private String V_ATTACHLIST;

    public String getV_ATTACHLIST() {
        return V_ATTACHLIST;
    }

    public void setV_ATTACHLIST(String v_ATTACHLIST) {
        this.V_ATTACHLIST = v_ATTACHLIST;
    }
}
