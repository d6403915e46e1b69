/*
 * Holds the detail of a saved search or subscription: flat filter values plus lists of analysts,
 * brokers and types. It is Serializable so it can travel inside IndustryResult. The element
 * classes are non-static inner classes, so each one is bound to an enclosing
 * IndustryDetailItemPOJO, and serializing one also writes that enclosing object.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述:訂閲内容的數據對象IntustryDetailItemPOJO
 */
public class IndustryDetailItemPOJO implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized copies fail to load.
     */
    private static final long serialVersionUID = 7465618821579029744L;

    public String analyst;

    public String stock;

    public long updateTime;

    public String docType;

    public String summary;

    public String searchx;

    public boolean brokerOnly;

    public int searchId;

    public int userId;

    public String keytype;

    public boolean analystsOnly;

    public long createTime;

    public boolean mystockOnly;

    public String broker;

    public boolean searchOnly;

    public List<Analysts> analysts;

    public List<Brokers> brokers;

    public List<Types> types;

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape, and any field change
     * alters it.
     */
    public class Types implements Serializable {
        public int id;
        public String pinyin;
        public String name;
        public int lastDocId;
        public int doccolumnId;
        public String doccolumnName;
        public String prefix;
        public int total;
    }

    /**
     * A separate type from the broker classes in IndustrySearchResult, despite the overlapping
     * fields.
     */
    public class Brokers implements Serializable {
        private static final long serialVersionUID = -2495567023004131991L;
        public long lastDocDate;
        public String name;
        public int id;
        public String pinyin;
        public int analystCount;
        public int xcfcount;
        public boolean recommended;
        public boolean logoExist;
        public int lastDocId;
        public boolean logoExist2;
        public String prefix;
        public int total;
    }

    public class Analysts implements Serializable {
        private static final long serialVersionUID = -4381514841726938576L;
        public int stkcount;
        public String area;
        public int lastDocId;
        public int brokerId;
        public String lastDocTitle;
        public String dispName;
        public String lastDocDate;
        public String brokerName;
        public String name;
        public String position;
        public int id;
        public String pinyin;
        public String fullPinyin;
        public boolean pic;
        public String prefix;
        public int total;
        public boolean xcf;
    }
}
