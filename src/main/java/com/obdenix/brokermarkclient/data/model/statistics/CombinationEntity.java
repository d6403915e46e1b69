/*
 * Mutable row for one stock in a combination. The code, name, weight and remark are all strings,
 * and the constructor leaves index at Java's default of 0.
 */
package com.obdenix.brokermarkclient.data.model.statistics;

public class CombinationEntity {

    public int index;
    public String stockcode;
    public String stockname;
    public String weight;
    public String remark;

    public CombinationEntity(String stockcode, String stockname, String weight, String remark) {
        this.stockcode = stockcode;
        this.stockname = stockname;
        this.weight = weight;
        this.remark = remark;
    }
}
