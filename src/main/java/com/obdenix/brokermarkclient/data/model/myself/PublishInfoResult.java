/*
 * Publishing response: news holds one item's settings and flags, subjects holds a list of strings,
 * and columns holds id and name pairs.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class PublishInfoResult extends HttpResult {

    public NewsBean news;
    public List<String> subjects;
    public List<ColumnsBean> columns;

    /**
     * A static nested class, so it can be created without a PublishInfoResult instance, unlike the
     * inner classes elsewhere in these models.
     */
    public static class NewsBean {

        public boolean commend;
        public int id;
        public int readCount;
        public int openLevel;
        public int keyid;
        public int cjtype;
        public int userId;
        public String author;
        public int doccolumn;
        public boolean image;
        public boolean image2;
        public long cjdate;
        public String attach_type;
        public long dtime;
        public boolean highlight;
        /**
         * The element type is left open, so callers must cast each item themselves.
         */
        public List<?> newsAttachment;
    }

    public static class ColumnsBean {

        public String name;
        public int id;
    }
}
