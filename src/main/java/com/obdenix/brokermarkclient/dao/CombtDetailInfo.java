/*
 * Holds one record of values under upper-case field names that match their accessor suffixes, such
 * as PORTFOLIO_ID and getPORTFOLIO_ID. WEIGHT, PROFIT and TOTAL_PROFIT are primitive floats. All
 * other values are Strings, including numeric-looking ones like PRICE and VOLUME.
 */
package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

public class CombtDetailInfo implements Serializable{

    private String PORTFOLIO_ID;
    private String STKCODE;
    private String TDATE;
    /**
     * Being float, these three read 0 when unset and cannot hold null. They also keep only about
     * seven significant digits, so not every integer above 16777216 is exact; for example,
     * 16777217 is stored as 16777216.
     */
    private float WEIGHT;
    private float PROFIT;
    /**
     * PRICE, LAST_PRICE and the other String amounts below keep their text exactly as set. Any
     * arithmetic with them, or mixing them with the float fields, needs parsing first, and parsing
     * non-numeric text throws.
     */
    private String PRICE;
    private String LAST_PRICE;
    /**
     * TOTAL_PROFIT is a separately stored value; no code here computes it from PROFIT.
     */
    private float TOTAL_PROFIT;
    private String UPDATETIME;
    private String VOLUME;
    private String MARKET_VALUE;
    private String BUY_MONEY;
    private String SELL_MONEY;
    private String HOLD_PRICE;
    private String HOLD_COST;
    private String FLOAT_INCOME;

    public String getPORTFOLIO_ID() {
        return PORTFOLIO_ID;
    }

    public void setPORTFOLIO_ID(String PORTFOLIO_ID) {
        this.PORTFOLIO_ID = PORTFOLIO_ID;
    }

    public String getSTKCODE() {
        return STKCODE;
    }

    public void setSTKCODE(String STKCODE) {
        this.STKCODE = STKCODE;
    }

    public String getTDATE() {
        return TDATE;
    }

    public void setTDATE(String TDATE) {
        this.TDATE = TDATE;
    }

    public float getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(float WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public float getPROFIT() {
        return PROFIT;
    }

    public void setPROFIT(float PROFIT) {
        this.PROFIT = PROFIT;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getLAST_PRICE() {
        return LAST_PRICE;
    }

    public void setLAST_PRICE(String LAST_PRICE) {
        this.LAST_PRICE = LAST_PRICE;
    }

    public float getTOTAL_PROFIT() {
        return TOTAL_PROFIT;
    }

    public void setTOTAL_PROFIT(float TOTAL_PROFIT) {
        this.TOTAL_PROFIT = TOTAL_PROFIT;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public void setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public String getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(String VOLUME) {
        this.VOLUME = VOLUME;
    }

    public String getMARKET_VALUE() {
        return MARKET_VALUE;
    }

    public void setMARKET_VALUE(String MARKET_VALUE) {
        this.MARKET_VALUE = MARKET_VALUE;
    }

    public String getBUY_MONEY() {
        return BUY_MONEY;
    }

    public void setBUY_MONEY(String BUY_MONEY) {
        this.BUY_MONEY = BUY_MONEY;
    }

    public String getSELL_MONEY() {
        return SELL_MONEY;
    }

    public void setSELL_MONEY(String SELL_MONEY) {
        this.SELL_MONEY = SELL_MONEY;
    }

    public String getHOLD_PRICE() {
        return HOLD_PRICE;
    }

    public void setHOLD_PRICE(String HOLD_PRICE) {
        this.HOLD_PRICE = HOLD_PRICE;
    }

    public String getHOLD_COST() {
        return HOLD_COST;
    }

    public void setHOLD_COST(String HOLD_COST) {
        this.HOLD_COST = HOLD_COST;
    }

    public String getFLOAT_INCOME() {
        return FLOAT_INCOME;
    }

    public void setFLOAT_INCOME(String FLOAT_INCOME) {
        this.FLOAT_INCOME = FLOAT_INCOME;
    }
}
