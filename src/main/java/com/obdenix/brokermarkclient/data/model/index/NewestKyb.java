/*
 * Groups float net-value figures with a Portfolio and its previous and current Rt snapshots.
 */
package com.obdenix.brokermarkclient.data.model.index;

public class NewestKyb {
    /**
     * A float keeps about seven significant digits, so 1.23456789 reads back near 1.2345679, while
     * Portfolio.lastNv is a double.
     */
    public float lastNv;
    public float nvChangeRate;
    public float nvChangeRate2;
    public Portfolio portfolio;
    public PrvRt prv_rt;
    public Rt rt;
}
