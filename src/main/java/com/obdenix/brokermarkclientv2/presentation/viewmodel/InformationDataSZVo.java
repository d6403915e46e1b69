/*
 * Has no constructor, so every field starts null until assigned directly.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class InformationDataSZVo {
    //深圳指数
    public String szIndexNum;
    //深圳涨跌
    public String szIndexPercent;
    //深圳成交额
    public String szDealNum;
}
