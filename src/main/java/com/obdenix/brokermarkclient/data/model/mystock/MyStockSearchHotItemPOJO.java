/*
 * Holds one stock entry of a search result, with name, stkcode and lastDocDate, and declares the
 * Recomm, LastQuote, Lastdocs, Quote, BaseQuote, Capital and Profit types that describe such a
 * stock's data. The outer class has no field of any nested type, and since each nested class is
 * non-static, creating one needs an enclosing MyStockSearchHotItemPOJO. Several names match nested
 * types in MySelectStockFragmentItemPOJO, but they are distinct classes whose field types differ;
 * for example, LastQuote.volume is an int here and a double there.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MyStockSearchHotItemPOJO implements Serializable{

    private static final long serialVersionUID = 7541714784449197219L;
    public String name;
    public String stkcode;
    public long lastDocDate;

    public class Recomm implements Serializable {
        private static final long serialVersionUID = -6686389130719377156L;
        public int CALCDATE;
        public int RECOMMFORECAST;
        /**
         * RECOMMVALUE is a double here, while the Recomm nested in MySelectStockFragmentItemPOJO
         * stores it as an int.
         */
        public double RECOMMVALUE;
        public String STKCODE;
        public double TARGETPRICE;
    }

    public class LastQuote implements Serializable {
        private static final long serialVersionUID = 688312361913768090L;
        public String stkCode;
        public long tradeDate;
        public int tdate;
        public double priceLast;
        public double priceOpen;
        public double price;
        public double priceHigh;
        public double priceLow;
        public double priceChange2;
        public double priceChangeRate2;
        public double amount;
        public double avgPrice;
        /**
         * volume is an int, capping it at 2147483647; the Quote sample's 51488821 fits within
         * that.
         */
        public int volume;
        public int mktcode;
        public boolean rt;
    }

    /**
     * Lastdocs stores WRITETIME as a long, whereas Report in MySelectReportItemPOJO keeps a field
     * of that name as a String, so the two cannot be copied directly.
     */
    public class Lastdocs implements Serializable {
        private static final long serialVersionUID = 927967197116133544L;
        /**
         * WRITETIME : 1447742292000
         * OBJID : 1157788379
         * BROKERID : 106334
         * TITLE : 【华创宏观】如何看待2016年经济增长稳定性
         * BROKERNAME : 华创证券
         * ORIGINALTITLE : 【华创宏观】如何看待2016年经济增长稳定性
         */

        public long WRITETIME;
        public int OBJID;
        public int BROKERID;
        public String TITLE;
        public String BROKERNAME;
        public String ORIGINALTITLE;
    }

    /**
     * Inside this outer class the simple name Quote means this nested type, not the package's
     * top-level Quote, whose fields are all Strings.
     */
    public class Quote implements Serializable {
        private static final long serialVersionUID = 6296880676449877794L;
        /**
         * buyprice4 : 0
         * amount : 3518869278
         * buyprice5 : 0
         * sellprice2 : 68500
         * key : 000002
         * buyprice2 : 68320
         * tradeDate : 1447844297000
         * sellprice1 : 68510
         * tdate : 20151118
         * priceChange2 : 0.16
         * priceLow : 67070
         * priceHigh : 68690
         * buyprice1 : 68300
         * mktcode : 0
         * sellvol1 : 135165
         * sell : 68510
         * sellvol3 : 384552
         * priceChangeRate2 : 0.24
         * buy : 68300
         * sellvol2 : 240393
         * buyvol5 : 0
         * sellprice4 : 0
         * sellprice3 : 68520
         * price : 68500
         * buyvol4 : 0
         * buyvol3 : 0
         * buyvol2 : 0
         * priceLast : 68340
         * avgPrice : 68364.5
         * priceOpen : 67510
         * buyvol1 : 0
         * volume : 51488821
         * sellvol5 : 0
         * sellprice5 : 0
         * rt : true
         * stkName : 万科A
         * buyprice3 : 0
         * sellvol4 : 0
         */

        public double buyprice4;
        /**
         * amount is a double: the sample 3518869278 is above Integer.MAX_VALUE, 2147483647, so an
         * int field could not hold it.
         */
        public double amount;
        public double buyprice5;
        /**
         * The sell-side prices and all volumes are ints while the buy-side prices are doubles, so
         * expressions mixing them are evaluated in double.
         */
        public int sellprice2;
        public String key;
        public double buyprice2;
        public long tradeDate;
        public int sellprice1;
        public int tdate;
        public double priceChange2;
        public double priceLow;
        public double priceHigh;
        public double buyprice1;
        public int mktcode;
        public int sellvol1;
        public int sell;
        public int sellvol3;
        public double priceChangeRate2;
        public double buy;
        public int sellvol2;
        public int buyvol5;
        public int sellprice4;
        public int sellprice3;
        public double price;
        public int buyvol4;
        public int buyvol3;
        public int buyvol2;
        public double priceLast;
        public double avgPrice;
        public double priceOpen;
        public int buyvol1;
        public int volume;
        public int sellvol5;
        public int sellprice5;
        public boolean rt;
        public String stkName;
        public double buyprice3;
        public int sellvol4;

        public String stkCode;
    }

    /**
     * Unlike the package-private BaseQuote in MySelectStockFragmentItemPOJO, this one is public
     * and keeps its volume fields as ints rather than doubles.
     */
    public class BaseQuote implements Serializable {
        private static final long serialVersionUID = -5756944612042970965L;
        /**
         * key : 000002
         * stkCode : 000002
         * stkName : 万科A
         * priceOpen : 16.16
         * priceLast : 16.41
         * buyprice1 : 16.52
         * buyprice2 : 0
         * buyprice3 : 0
         * buyprice4 : 0
         * buyprice5 : 0
         * buyvol1 : 11019812
         * buyvol2 : 0
         * buyvol3 : 0
         * buyvol4 : 0
         * buyvol5 : 0
         * buy : 16.52
         * sell : 16.54
         * sellprice1 : 16.54
         * sellprice2 : 0
         * sellprice3 : 0
         * sellprice4 : 0
         * sellprice5 : 0
         * sellvol1 : 1393789
         * sellvol2 : 0
         * sellvol3 : 0
         * sellvol4 : 0
         * sellvol5 : 0
         * price : 16.16
         * priceHigh : 16.51
         * priceLow : 16.08
         * priceChange2 : -0.25
         * priceChangeRate2 : -1.52
         * amount : 6979948854
         * avgPrice : 16.28
         * volume : 428616902
         * tradeDate : 1443495484000
         * tdate : 20150929
         * mktcode : 0
         * rt : true
         */

        public String key;
        public String stkCode;
        public String stkName;
        public double priceOpen;
        public double priceLast;
        public double buyprice1;
        public double buyprice2;
        public double buyprice3;
        public double buyprice4;
        public double buyprice5;
        public int buyvol1;
        public int buyvol2;
        public int buyvol3;
        public int buyvol4;
        public int buyvol5;
        public double buy;
        public double sell;
        public double sellprice1;
        public double sellprice2;
        public double sellprice3;
        public double sellprice4;
        public double sellprice5;
        public int sellvol1;
        public int sellvol2;
        public int sellvol3;
        public int sellvol4;
        public int sellvol5;
        public double price;
        public double priceHigh;
        public double priceLow;
        public double priceChange2;
        public double priceChangeRate2;
        public double amount;
        public double avgPrice;
        /**
         * volume is an int, and the sample 428616902 stays below the int limit of 2147483647.
         */
        public int volume;
        public long tradeDate;
        public int tdate;
        public int mktcode;
        public boolean rt;
    }


    /**
     * Matches the Capital in MySelectStockFragmentItemPOJO field for field but is a separate
     * class, so an instance of one cannot be assigned to the other.
     */
    public class Capital implements Serializable {
        private static final long serialVersionUID = -316304568455262931L;
        /**
         * marketValue : 165802181936
         * tradeDay : 1447344000000
         * stkCode : 000002
         * circulateMarketValue : 11278480349
         */

        public String stkCode;
        public long tradeDay;
        public double circulateMarketValue;
        /**
         * marketValue is a double: the sample 165802181936 is far above the int limit, and a
         * double represents integers of that size exactly.
         */
        public double marketValue;
    }

    /**
     * Profit is public here but package-private in MySelectStockFragmentItemPOJO; both declare the
     * same field names and types, only in a different order.
     */
    public class Profit implements Serializable {
        private static final long serialVersionUID = 8648328697937520337L;
        /**
         * 归属母公司净利润 : 20575000000
         * 利润总额 : 25209000000
         * EPS_DILUTED : 1.195
         * 营业利润 : 25381000000
         * F_SCODE : 000002
         * 净利润 : 21363000000
         * 营业收入 : 200253000000
         * F_REPORTTIME : 20140930
         * REPORT_TYPE : 1001
         * EPS : 1.194
         */

        public double 归属母公司净利润;
        public double 利润总额;
        public double EPS_DILUTED;
        public double 营业利润;
        public String F_SCODE;
        public double 净利润;
        public double 营业收入;
        /**
         * F_REPORTTIME and REPORT_TYPE are ints; the eight-digit sample value for F_REPORTTIME
         * fits well within the int range.
         */
        public int F_REPORTTIME;
        public int REPORT_TYPE;
        public double EPS;
    }
}
