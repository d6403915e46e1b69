/*
 * Serializable stock search hit, with market and type codes, display key and name, pinyin, counts
 * of covering analysts and brokers, a total, and a last document id.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MySearchStockItemPOJO implements Serializable {

    private static final long serialVersionUID = -1968469973655124457L;

    public int mktcode;
    public int stktype;
    public String name;
    public String dispKey;
    public int lastDocId;
    public int total;
    public String key;
    public int coverAnalysts;
    public String pinyin;
    public boolean hgt;
    public String market;
    public String dispName;
    public int coverBrokers;

}
