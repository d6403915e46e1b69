/*
 * Groups four counts as String fields, so callers keep the text they receive and must parse it
 * before doing any arithmetic.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class InfoCenterDataNumVo {
    public String number;
    public String mystock;
    public String subscribes;
    public String alert;

    public InfoCenterDataNumVo(String number, String mystock, String subscribes, String alert) {
        this.number = number;
        this.mystock = mystock;
        this.subscribes = subscribes;
        this.alert = alert;
    }
}
