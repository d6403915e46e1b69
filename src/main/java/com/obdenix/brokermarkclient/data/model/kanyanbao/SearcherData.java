/*
 * Search context for FirstCoverDataItem, holding a long STARTDATE and a list of STOCKSBean
 * entries, each with key, code and count fields.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import java.util.List;

public class SearcherData {
    public List<STOCKSBean> STOCKS;
    public long STARTDATE;

    public static class STOCKSBean {
        public int total;
        public String dispKey;
        public String type;
        public int lastCount;
        public int coverAnalysts;
        public String stkKey;
        public String key;
        public int coverBrokers;
        public int stktype;
        /**
         * A primitive boolean, so an absent value reads as false.
         */
        public boolean hgt;
        public int lastDocId;
        public int mktcode;
        public String stkcode;
        public int companyId;
    }
}
