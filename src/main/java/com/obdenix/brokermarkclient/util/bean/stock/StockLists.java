package com.obdenix.brokermarkclient.util.bean.stock;

/**
 * One of the user's stock lists (groups); id "00" stands for all stocks.
 */
public class StockLists {

    private String id;
    private String name;
    private boolean default_list;

    public StockLists() {
    }

    public StockLists(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault_list(boolean default_list) {
        this.default_list = default_list;
    }
}
