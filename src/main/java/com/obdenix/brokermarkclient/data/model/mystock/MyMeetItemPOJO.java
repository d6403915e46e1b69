/*
 * Serializable event record with the same string fields as Eents; MyMeetResult lists these in
 * events.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyMeetItemPOJO implements Serializable {

    private static final long serialVersionUID = -1676537725409827970L;

    public String id;
    public String title;
    public String date;
    public String stockname;
    public String stockcode;
    public String location;
    public String url;
    public String type;
    public String sponsor;
}
