/*
 * Has no setters, so its fields can only be filled through reflection, as a JSON library's field
 * mapping does.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * One notice of a bond notice list.
 */
public class Bond {

    private String id;
    private String title;
    private String url;
    private String ggDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getGgDate() {
        return ggDate;
    }
}
