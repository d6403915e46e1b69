/*
 * Carries broker search results in two shapes: a flat recbrokers list, and a prefixlist of groups,
 * each holding a prefix, a count and its own brokers. All classes are Serializable non-static
 * inner classes, so each Prefixlist.Brokers is bound to a Prefixlist, which is in turn bound to
 * the IndustrySearchResult.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述:搜索结果
 */
public class IndustrySearchResult extends HttpResult implements Serializable {
    private static final long serialVersionUID = 1159207196513342695L;

    public ArrayList<Recbrokers> recbrokers;

    public ArrayList<Prefixlist> prefixlist;

    public class Prefixlist implements Serializable {
        private static final long serialVersionUID = -435693486338437420L;

        public String prefix;

        public int count;

        public ArrayList<Brokers> brokers;

        public class Brokers implements Serializable {
            private static final long serialVersionUID = 3652498980054902619L;
            public int id;
            public String name;
            public boolean logoExist2;
            public String pinyin;
            public boolean logoExist;
        }
    }

    /**
     * Has the same fields as Prefixlist.Brokers but is a separate type, so values cannot be
     * assigned between the two.
     */
    public class Recbrokers implements Serializable {
        private static final long serialVersionUID = -5294066511400620837L;
        public String name;
        public boolean logoExist2;
        public int id;
        public String pinyin;
        public boolean logoExist;
    }
}
