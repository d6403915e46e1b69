/*
 * Numbers and flags are read-only. firstPage and lastPage come as given and are not derived here
 * from page and totalPage.
 */
package com.obdenix.brokermarkclient.dao;

/**
 * Paging of a list answer (the "pr" block).
 */
public class PageInfo {

    private int page;
    private int pageSize;
    private int totalPage;
    private boolean firstPage;
    private boolean lastPage;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
