/*
 * Holds one list item's url, title, time, author, id and attach_type, all as Strings, with the six
 * arguments mapping one to one onto the fields.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class OneStockViewsVO {
    public String url;
    public String title;
    public String time;
    public String author;
    public String id;
    public String attach_type;

    public OneStockViewsVO(String url, String title, String time, String author, String id, String attach_type) {
        this.url = url;
        this.title = title;
        this.time = time;
        this.author = author;
        this.id = id;
        this.attach_type = attach_type;
    }
}
