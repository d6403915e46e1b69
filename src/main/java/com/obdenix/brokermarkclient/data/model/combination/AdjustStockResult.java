/*
 * Response for one portfolio adjustment. It holds the package-level PortfolioBean, a single
 * AdjustBean batch whose details list holds one DetailsBean per stock line, and two date values
 * kept as Strings. All fields are public and start at Java defaults, so any value missing from a
 * response stays null or 0.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class AdjustStockResult extends HttpResult {

    public PortfolioBean portfolio;
    public AdjustBean adjust;
    public String adjustDate;
    /**
     * Kept as a String, while AdjustBean.adjustDate and DetailsBean.adjustDate are ints.
     */
    public String lastAdjustdate;

    /**
     * One adjustment batch. The numeric fields are primitives, so they read 0 when unset.
     */
    public static class AdjustBean {
        /**
         * portfolioId : 53
         * adjustDate : 20160817
         * adjustCount : 4
         * total_weight : 36.03
         * procFlag : 1
         * updatetime : 1470768070000
         * lastProcTdate : 0
         * adjustFlag : null
         * remark : 13:00
         * details : [{"stktype":0,"stkcode":"000001","stkname":"平安ABC","procFlag":0,"remark":"","procTdate":20160817,"adjustDate":20160817,"updatetime":1470768070000,"portfolioId":53,"weight":36.03},{"stktype":0,"stkcode":"000001","stkname":"平安ABC","procFlag":0,"remark":"","procTdate":20160817,"adjustDate":20160817,"updatetime":1470768070000,"portfolioId":53,"weight":20},{"stktype":0,"stkcode":"000001","stkname":"平安ABC","procFlag":0,"remark":"","procTdate":20160817,"adjustDate":20160817,"updatetime":1470768070000,"portfolioId":53,"weight":36.03},{"stktype":0,"stkcode":"000008","stkname":"中国医药","procFlag":0,"remark":"","procTdate":20160817,"adjustDate":20160817,"updatetime":1470768070000,"portfolioId":53,"weight":7.94}]
         */

        public int portfolioId;
        /**
         * Held as an int, unlike the outer String adjustDate, so code comparing the two must
         * convert one side.
         */
        public int adjustDate;
        public int adjustCount;
        public double total_weight;
        public int procFlag;
        public long updatetime;
        public int lastProcTdate;
        /**
         * A String, so a JSON null like the one in the sample can be held as null, which an int
         * field could not do.
         */
        public String adjustFlag;
        public String remark;
        /**
         * stktype : 0
         * stkcode : 000001
         * stkname : 平安ABC
         * procFlag : 0
         * remark :
         * procTdate : 20160817
         * adjustDate : 20160817
         * updatetime : 1470768070000
         * portfolioId : 53
         * weight : 36.03
         */

        public List<DetailsBean> details;

        /**
         * One stock line of the batch. In the sample, stkcode 000001 appears in several rows with
         * different weights, so details may list the same stock more than once.
         */
        public static class DetailsBean {
            public int stktype;
            public String stkcode;
            public String stkname;
            public int procFlag;
            public String remark;
            public int procTdate;
            public int adjustDate;
            public long updatetime;
            public int portfolioId;
            /**
             * A double, so fractional weights such as 36.03 in the sample keep their decimals.
             */
            public double weight;
        }
    }
}
