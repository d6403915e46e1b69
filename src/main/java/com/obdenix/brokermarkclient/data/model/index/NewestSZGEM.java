/*
 * Holds a top-level priceChangeRate2 together with a current and a previous quote snapshot, each
 * its own nested class. Its QuoteBean and PrvQuoteBean share their names with
 * TagStock.StockKvBean's nested classes but lack ltag and mv. The two sets are therefore not
 * interchangeable, and imports must pick the right outer class.
 */
package com.obdenix.brokermarkclient.data.model.index;

public class NewestSZGEM {
    /**
     * Separate from the priceChangeRate2 inside each quote, and nothing keeps them equal.
     */
    public double priceChangeRate2;
    public QuoteBean quote;
    /**
     * prv_quote is snake_case, unlike prvQuote in TagStock.StockKvBean.
     */
    public PrvQuoteBean prv_quote;

    public static class QuoteBean {

        public boolean rt;
        public int mktcode;
        public int tdate;
        public double priceLast;
        public double priceOpen;
        public double priceHigh;
        public double priceLow;
        public double price;
        public double priceChange2;
        public double openChange;
        public double volume;
        public double amount;
        public double avgPrice;
        public double sell;
        public double buy;
        /**
         * buypriceN and buyvolN pair by their suffix, 1 to 5, as do sellpriceN and sellvolN.
         */
        public double buyprice1;
        public double buyprice2;
        public double buyprice3;
        public double buyprice4;
        public double buyprice5;
        public double buyvol1;
        public double buyvol2;
        public double buyvol3;
        public double buyvol4;
        public double buyvol5;
        public String key;
        public String stkName;
        public String stkCode;
        public long tradeDate;
        public double sellprice1;
        public double sellprice2;
        public double sellprice3;
        public double sellprice4;
        public double sellprice5;
        public double sellvol1;
        public double sellvol2;
        public double sellvol3;
        public double sellvol4;
        public double sellvol5;
        public double openChangeRate;
        public double priceChangeRate2;
    }

    /**
     * Its field list is identical to QuoteBean's; keep both in step when changing either.
     */
    public static class PrvQuoteBean {

        public boolean rt;
        public int mktcode;
        public int tdate;
        public double priceLast;
        public double priceOpen;
        public double priceHigh;
        public double priceLow;
        public double price;
        public double priceChange2;
        public double openChange;
        public double volume;
        public double amount;
        public double avgPrice;
        public double sell;
        public double buy;
        public double buyprice1;
        public double buyprice2;
        public double buyprice3;
        public double buyprice4;
        public double buyprice5;
        public double buyvol1;
        public double buyvol2;
        public double buyvol3;
        public double buyvol4;
        public double buyvol5;
        public String key;
        public String stkName;
        public String stkCode;
        public long tradeDate;
        public double sellprice1;
        public double sellprice2;
        public double sellprice3;
        public double sellprice4;
        public double sellprice5;
        public double sellvol1;
        public double sellvol2;
        public double sellvol3;
        public double sellvol4;
        public double sellvol5;
        public double openChangeRate;
        public double priceChangeRate2;
    }
}
