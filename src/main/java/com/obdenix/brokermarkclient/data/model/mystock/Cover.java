/*
 * Holds EPS and PE values with one field per year from 2015 to 2018, so any other year needs new
 * fields.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class Cover {
    public float EPS_2015;
    public float EPS_2016;
    public float EPS_2017;
    public float EPS_2018;
    public float PE_2015;
    public float PE_2016;
    public float PE_2017;
    public float PE_2018;
    public float TARGETPROFIT;
    public float PRICE;
    public int LASTYEARA;
    public int LASTYEARE;
}
