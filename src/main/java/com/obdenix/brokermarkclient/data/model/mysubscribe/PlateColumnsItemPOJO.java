/*
 * Serializable column entry listed in PlateResult.columns, with a sort value and a selected flag.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;

/**
 * 类描述:研报情况的信息对象
 */
public class PlateColumnsItemPOJO implements Serializable {
    private static final long serialVersionUID = 9187818279790364008L;

    public String name;

    public int id;

    public int sort;

    public boolean selected;
}
