/*
 * Holds one stock entry of a list: stkcode, stkname, identifiers, sort order and a newReport flag,
 * with all market data reached through stockKv. StockKv nests a LastQuote, a SelectStockQuote, a
 * BaseQuote, a Capital and a Profit object. Every nested type is a non-static inner class, so
 * creating one needs an enclosing MySelectStockFragmentItemPOJO instance. BaseQuote and Profit are
 * package-private, so code outside this package cannot name those types even though StockKv
 * exposes public fields of them.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MySelectStockFragmentItemPOJO implements Serializable{
    private static final long serialVersionUID = 5814330476329931661L;
    public String stkcode;
    public String stkname;
    public int id;
    /**
     * createTime and lastSearchTime are longs here but Strings in MySelectReportItemPOJO.Details,
     * so copying values between the two needs a conversion.
     */
    public long createTime;
    public int tdate;
    public int userId;
    public int listId;
    public long lastSearchTime;
    public int sort;
    public boolean newReport;
    public StockKv stockKv;

    public class StockKv implements Serializable {
        private static final long serialVersionUID = 5577437981551376219L;
        public String key;
        public String name;
        public int stktype;
        public String prefix;
        public String stkKey;
        public String stkcode;
        public int total;
        /**
         * hgt is a boolean here, while the top-level Stock class keeps a field of the same name as
         * a String.
         */
        public boolean hgt;
        public String market;
        public String pinyin;
        public int mktcode;
        public String dispKey;
        public String dispName;
        /**
         * lastQuote, quote and baseQuote are three separate snapshot objects; quote, a
         * SelectStockQuote, carries five levels of buy and sell prices and volumes, while
         * lastQuote holds only summary prices, amount and volume.
         */
        public LastQuote lastQuote;
        // 查看详情
        public SelectStockQuote quote;
        public long lastDocDate;
        public int  coverBrokers;
        public int lastDocId;
        public int lastCount;
        public int coverAnalysts;
        public String industryCode;
        public String industryName;
        public String companyCode;
        public int companyId;

        public BaseQuote baseQuote;

        public Capital capital;

        public Profit profit;
    }

    /**
     * This nested Recomm is distinct from the package's top-level Recomm, whose fields are
     * Strings; inside this outer class the simple name Recomm resolves to this nested type with
     * int and double fields.
     */
    public class Recomm implements Serializable {
        private static final long serialVersionUID = -4956149531228685276L;
        public String STKCODE;
        public int CALCDATE;
        public int RECOMMFORECAST;
        public int RECOMMVALUE;
        public double TARGETPRICE;
    }

    public class LastQuote implements Serializable {
        private static final long serialVersionUID = -5891253870183598940L;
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
         * volume is a double here, so counts above the int limit of 2147483647 still fit;
         * MyStockSearchHotItemPOJO.LastQuote declares it as an int.
         */
        public double volume;
        public int mktcode;
        public boolean rt;
    }

    public class SelectStockQuote implements Serializable {
        private static final long serialVersionUID = -502796147175443592L;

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
        public double buyvol1;
        public double buyvol2;
        public double buyvol3;
        public double buyvol4;
        public double buyvol5;
        public double buy;
        public double sell;
        public double sellprice1;
        public double sellprice2;
        public double sellprice3;
        public double sellprice4;
        public double sellprice5;
        public double price;
        public double sellvol1;
        public double sellvol2;
        public double sellvol3;
        public double sellvol4;
        public double sellvol5;
        public double priceHigh;
        public double priceLow;
        public long tradeDate;
        public double avgPrice;
        public double priceChangeRate2;
        public double priceChange2;
        public double amount;
        public int mktcode;
        public int tdate;
        public double volume;
        public boolean rt;
    }
    /**
     * Shares its field names and types with SelectStockQuote except that the fifth sell level,
     * sellprice5 and sellvol5, is absent.
     */
    class BaseQuote implements Serializable {
        private static final long serialVersionUID = 4375221268429948463L;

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
        public double buyvol1;
        public double buyvol2;
        public double buyvol3;
        public double buyvol4;
        public double buyvol5;
        public double buy;
        public double sell;
        public double sellprice1;
        public double sellprice2;
        public double sellprice3;
        public double sellprice4;
        public double price;
        public double sellvol1;
        public double sellvol2;
        public double sellvol3;
        public double sellvol4;
        public double priceHigh;
        public double priceLow;
        public long tradeDate;
        public double avgPrice;
        public double priceChangeRate2;
        public double priceChange2;
        public double amount;
        public int mktcode;
        public int tdate;
        public double volume;
        public boolean rt;
    }


    public class Capital implements Serializable {
        private static final long serialVersionUID = -1119970110632826862L;
        public String stkCode;
        public long tradeDay;
        public double circulateMarketValue; // 流通市值
        public double marketValue; //总市值
    }

    /**
     * Four of these fields use Chinese identifiers, which Java permits; the same names appear as
     * keys in the Profit sample of MyStockSearchHotItemPOJO.
     */
    class Profit implements Serializable {
        public String F_SCODE;
        public int F_REPORTTIME;
        public int REPORT_TYPE;
        public double 归属母公司净利润;
        public double 营业收入;
        public double 利润总额;
        public double 净利润;
        public double 营业利润;
        public double EPS_DILUTED;
        public double EPS;
    }

    public class Estimates implements Serializable {
        private static final long serialVersionUID = 5314208890129589215L;

    }

    /**
     * CALCDATE, ESTIMATEYEAR and MKTCODE are ints while VALUEF6 is a long, so it can hold values
     * beyond 2147483647.
     */
    public class Year implements Serializable {
        private static final long serialVersionUID = -6008121886306652042L;
        public String STKCODE;
        public int CALCDATE;
        public int ESTIMATEYEAR;
        public int STKTYPE;
        public int VALUEF1;
        public double VALUEF2;
        public double VALUEF2_AVG;
        public double VALUEF5;
        public long VALUEF6;
        public int MKTCODE;

    }
}
