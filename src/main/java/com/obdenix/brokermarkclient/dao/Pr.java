package com.obdenix.brokermarkclient.dao;

/**
 * Paging of the information-center and original lists; lastPage is absent from some answers.
 */
public class Pr {

    private int page;
    private int totalPage;
    private Boolean lastPage;

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public Boolean getLastPage() {
        return lastPage;
    }
}
