/*
 * Plain holder for one event in which every field, the date included, is a string; MeetingDataPOJO
 * lists these.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class Eents {
    public String id;
    public String title;
    public String date;
    public String stockcode;
    public String stockname;
    public String location;
    public String url;
    public String type;
    public String sponsor;
}
