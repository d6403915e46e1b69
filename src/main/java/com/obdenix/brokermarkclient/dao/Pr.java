package com.obdenix.brokermarkclient.dao;

/**
 * Paging of the information-center and original lists, as text; lastPage is absent from some answers.
 */
public class Pr {

    private String page;
    private String totalPage;
    private String lastPage;

    public String getPage() {
        return page;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getLastPage() {
        return lastPage;
    }
}
