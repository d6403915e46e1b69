package com.obdenix.brokermarkclient.util.bean;

import com.obdenix.brokermarkclient.data.model.index.NewestKyb;
import com.obdenix.brokermarkclient.data.model.index.Portfolio;

import java.io.Serializable;

/**
 * One of the user's portfolios in the list of rt_my.json: the portfolio's own fields and its latest
 * net value and change rates (fractions, 0.0123 is 1.23%). Handed to CombinationDetailActivity as
 * the "info" extra.
 */
public class CombinationInfo implements Serializable {

    /**
     * A fixed serial version keeps the serialized form readable between builds that keep these
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private long lastLiqTime;
    private int startdate;
    private int lastPubDate;
    private float lastNv;
    private double nvChangeRate;
    private double nvChangeRate2;

    public CombinationInfo(NewestKyb rt) {
        // rt must not be null; a null record throws NullPointerException here.
        Portfolio portfolio = rt.portfolio;
        // Without a portfolio, id and name stay null and the dates stay 0, while the net value and
        // rates below are still copied.
        if (portfolio != null) {
            id = String.valueOf(portfolio.id);
            name = portfolio.name;
            lastLiqTime = portfolio.lastLiqTime;
            startdate = portfolio.startdate;
            lastPubDate = portfolio.lastPubDate;
        }
        // The net value and both change rates come from the record itself, not from its portfolio.
        lastNv = rt.lastNv;
        nvChangeRate = rt.nvChangeRate;
        nvChangeRate2 = rt.nvChangeRate2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getLastLiqTime() {
        return lastLiqTime;
    }

    public int getStartdate() {
        return startdate;
    }

    public int getLastPubDate() {
        return lastPubDate;
    }

    public float getLastNv() {
        return lastNv;
    }

    public double getNvChangeRate() {
        return nvChangeRate;
    }

    public double getNvChangeRate2() {
        return nvChangeRate2;
    }
}
