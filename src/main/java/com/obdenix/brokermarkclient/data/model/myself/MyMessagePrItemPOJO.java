/*
 * Paging state shared by the news, notice and report message results.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;

public class MyMessagePrItemPOJO implements Serializable {


    private static final long serialVersionUID = 4656224759097855703L;
    /**
     * Boxed, so unlike firstPage it can be null, and unboxing a null throws NullPointerException,
     * so check it before using it in a condition.
     */
    public Boolean lastPage;
    public boolean firstPage;
    public int totalResults;
    public int totalPage;
    public int page;
    public int pageSize;
    public int start;
    public int end;
    public int day;
    public int userId;
    public long begin;
    public boolean asc;
    public String source;

}
