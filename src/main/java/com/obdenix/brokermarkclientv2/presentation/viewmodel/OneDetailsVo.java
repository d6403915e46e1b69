/*
 * Holds price, deal, expectation and forecast values, mostly as Strings, plus the two int fields
 * priceColorType and targetPrice1Color, all filled by one thirteen-argument constructor. Prices,
 * volumes and percentages arrive as text, so any arithmetic needs parsing first.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class OneDetailsVo {
    //价格
    public String price;
    //成交量
    public String dealNum;
    //增长比例
    public String dealPercent;
    //正负
    public int priceColorType;
    //时间
    public String priceTime;

    public String sameGrade;
    //一致预期
    public String expectation;
    //一致预期目标价
    public String sameTargetPrice;
    public int targetPrice1Color;
    public String sameTargetPrice1;
    public String sameTargetPriceRose;

    public String earningsForecasts;
    public String ratingUpdateTime;

    /**
     * targetPrice1Color is the ninth argument, placed between sameTargetPrice and
     * sameTargetPrice1. Several String parameters sit side by side, so a swapped pair compiles
     * without error.
     */
    public OneDetailsVo(String price, String dealNum, String dealPercent, int priceColorType,
                        String priceTime,
                        String sameGrade, String expectation, String sameTargetPrice,
                        int targetPrice1Color, String sameTargetPrice1,
                        String sameTargetPriceRoses, String earningsForecasts,
                        String ratingUpdateTime
                        ) {
        this.price = price;
        this.dealNum = dealNum;
        this.dealPercent = dealPercent;
        this.priceColorType = priceColorType;
        this.priceTime = priceTime;
        this.sameGrade = sameGrade;
        this.targetPrice1Color = targetPrice1Color;
        this.expectation = expectation;
        this.sameTargetPrice = sameTargetPrice;
        this.sameTargetPrice1 = sameTargetPrice1;
        // The parameter sameTargetPriceRoses feeds the singular field sameTargetPriceRose.
        this.sameTargetPriceRose = sameTargetPriceRoses;
        this.earningsForecasts = earningsForecasts;
        this.ratingUpdateTime = ratingUpdateTime;
    }
}
