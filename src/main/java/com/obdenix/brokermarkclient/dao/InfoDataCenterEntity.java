/*
 * Pairs a Pr value with a list of Queues, and builds an instance of itself from JSON text through
 * JsonConvertor.
 */
package com.obdenix.brokermarkclient.dao;

import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.List;

public class InfoDataCenterEntity {
    private Pr pr;
    private List<Queues> queues;

    public Pr getPr() {
        return pr;
    }

    public void setPr(Pr pr) {
        this.pr = pr;
    }

    public List<Queues> getQueues() {
        return queues;
    }

    public void setQueues(List<Queues> queues) {
        this.queues = queues;
    }

    /**
     * If conversion throws, this prints the stack trace and returns null, so callers must check
     * the result before use.
     */
    public static InfoDataCenterEntity getInfoDataCenterEntity(String msg) {
        InfoDataCenterEntity infoEntity = null;
        try {
            infoEntity = JsonConvertor.getObject(msg, InfoDataCenterEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoEntity;
    }
}
