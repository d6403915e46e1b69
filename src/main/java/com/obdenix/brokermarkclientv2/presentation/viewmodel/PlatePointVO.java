/*
 * Holds an item's author, dtime, int id and title; dtime is a String, so no date parsing happens
 * here.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class PlatePointVO {
    public String author;
    public String dtime;
    public int id;
    public String title;

    public PlatePointVO(String author, String dtime, int id, String title) {
        this.author = author;
        this.dtime = dtime;
        this.id = id;
        this.title = title;
    }
}
