/*
 * Serializable entry listed in PlateResult.industries, holding a key with its display form, names,
 * a total and a selected flag.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;

/**
 * 类描述:盘中信息的
 */
public class PlateIndustriesItemPOJO implements Serializable {
    private static final long serialVersionUID = 8974198345298494672L;

    public boolean selected;

    public int lastDocId;

    public String key;

    public String dispKey;

    public String dispName;

    public String name;

    public int total;

    public String prefix;

    public String pinyin;
}
