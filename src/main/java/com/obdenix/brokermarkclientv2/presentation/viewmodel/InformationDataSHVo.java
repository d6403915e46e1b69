/*
 * Holds index and deal values. Only shIndexPercent is a float that can be compared numerically;
 * the other two are kept as Strings with no parsing.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class InformationDataSHVo {
    public String shIndexNum;
    public float shIndexPercent;
    public String shDealNum;

    public InformationDataSHVo(String shIndexNum, float shIndexPercent, String shDealNum) {
        this.shIndexNum = shIndexNum;
        this.shIndexPercent = shIndexPercent;
        this.shDealNum = shDealNum;
    }
}
