/*
 * Ties a stock to a tag and carries a key-value snapshot of that stock, which nests three quote
 * types. tagid is a String, unlike the int ids in TagDefine and TagDefineRecomResult. stkcode
 * appears here, in StockKvBean and, as stkCode, in each quote, and nothing keeps these copies
 * equal.
 */
package com.obdenix.brokermarkclient.data.model.hottag;

import java.util.List;

public class TagStock {
    public int id;
    public String stkcode;
    public String stkname;
    public String tagid;
    public String description;
    public long createtime;
    public StockKvBean stockKv;

    /**
     * Holds stock attributes plus three quote snapshots; market is a String while mktcode is an
     * int.
     */
    public static class StockKvBean {
        public String key;
        public String stkcode;
        public String name;
        public String pinyin;
        public String market;
        public int mktcode;
        public int stktype;
        public String dispKey;
        public String dispName;
        public boolean hgt;
        public String industryCode;
        public String industryName;
        public String industryCode6;
        public String industryName6;
        /**
         * Holds the names as a List, next to the single industryName6 String.
         */
        public List<String> industryNameTree6;
        public int coverAnalysts;
        public int coverBrokers;
        public int total;
        public long lastDocDate;
        public int lastDocId;
        public double ltag;
        public double ltmv;
        /**
         * ltag and priceChangeRate2 also appear in QuoteBean and PrvQuoteBean; these are separate
         * fields and can differ.
         */
        public double priceChangeRate2;
        public QuoteBean quote;
        public PrvQuoteBean prvQuote;
        public LastQuoteBean lastQuote;

        /**
         * QuoteBean and PrvQuoteBean declare identical fields, yet as distinct classes one cannot
         * be assigned to the other, so values must be copied field by field.
         */
        public static class QuoteBean {
            public boolean rt;
            public int mktcode;
            /**
             * tdate is an int while tradeDate further down is a long, so the two cannot be
             * compared without conversion.
             */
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
             * buypriceN pairs with buyvolN by its suffix, 1 to 5; sellpriceN and sellvolN below
             * follow the same rule.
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
            /**
             * ltag and mv exist here but not in LastQuoteBean or in NewestSZGEM's quote classes.
             */
            public double ltag;
            public double mv;
            public double openChangeRate;
            public double priceChangeRate2;
        }

        /**
         * Any field added to QuoteBean must be added here too, or the two stop matching.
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
            public double ltag;
            public double mv;
            public double openChangeRate;
            public double priceChangeRate2;
        }

        /**
         * A reduced quote that keeps the price, volume and change fields but drops sell, buy, the
         * five buy and sell levels, key, stkName, ltag and mv.
         */
        public static class LastQuoteBean {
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
            public String stkCode;
            public long tradeDate;
            public double openChangeRate;
            public double priceChangeRate2;
        }
    }
}
