package com.obdenix.brokermarkclient.data.model.consult;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * One stock's quote with five order-book levels on each side. Prices here are float, while the
 * level prices and volumes are double.
 */
public class IndexNumber extends HttpResult {
    public String stkCode;      // 股票的代码
    public float amount;        // 展示的第二行左边股票的涨跌额
    public float avgPrice;      // 均价[非成交量加权平均]
    public double buy;          // 买入量
    /**
     * The levels are flat fields, not a list: buypriceN pairs with buyvolN of the same N, from 1
     * to 5.
     */
    public double buyprice1;    // 申买档1[非对手档]
    public double buyprice2;    // 申买档2[非对手档]
    public double buyprice3;    // 申买档3[非对手档]
    public double buyprice4;    // 申买档4[非对手档]
    public double buyprice5;    // 申买档5[非对手档]
    public double buyvol1;      // 申买档1成交量(单位：股)[非对手档]
    public double buyvol2;      // 申买档2成交量(单位：股)[非对手档]
    public double buyvol3;      // 申买档3成交量(单位：股)[非对手档]
    public double buyvol4;      // 申买档4成交量(单位：股)[非对手档]
    public double buyvol5;      // 申买档5成交量(单位：股)[非对手档]
    public String key;
    public int mktcode;         // 交易市场代码
    public float price;         // 展示的第二行左边的金额
    public float priceChange2;  // 第二行中间的涨跌价格
    public float priceChangeRate2;
    public float priceHigh;     // 最高价
    public float priceLast;     // 昨收
    public float priceLow;      // 最低价
    public float priceOpen;     // 开盘价
    public boolean rt;
    public double sell;         // 卖出量
    /**
     * Sell levels follow the same pairing: sellpriceN goes with sellvolN.
     */
    public double sellprice1;   // 申卖档1[非对手档]
    public double sellprice2;   // 申卖档2[非对手档]
    public double sellprice3;   // 申卖档3[非对手档]
    public double sellprice4;   // 申卖档4[非对手档]
    public double sellprice5;   // 申卖档5[非对手档]
    public double sellvol1;     // 申卖档1成交量(单位：股)[非对手档]
    public double sellvol2;     // 申卖档2成交量(单位：股)[非对手档]
    public double sellvol3;     // 申卖档3成交量(单位：股)[非对手档]
    public double sellvol4;     // 申卖档4成交量(单位：股)[非对手档]
    public double sellvol5;     // 申卖档5成交量(单位：股)[非对手档]
    public String stkName;      // 股票的名称
    public int tdate;           // 最近时间
    public long tradeDate;      // 交易日期
    /**
     * Counted in shares like the level volumes, but held as long where those are double.
     */
    public long volume;         // 成交股数（单位：股）[非成交量加权平均]
}
