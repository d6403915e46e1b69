package com.obdenix.brokermarkclient.dao;

/**
 * The answer about one stock of OneStockActivity: the stock with its quotes, and its rating.
 */
public class OneStock {

    private Stock stock;
    private Recomm recomm;

    public Stock getStock() {
        return stock;
    }

    public Recomm getRecomm() {
        return recomm;
    }
}
