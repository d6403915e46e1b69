/*
 * Paging block for ClassificationResult; page, pageSize and totalPage are Integer and can be null,
 * so check them before arithmetic, unlike the ints in Pagedresult.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class PagedresultItem extends HttpResult {
    public int start;
    public int totalResults;
    public boolean firstPage;
    public Integer page;
    public Integer pageSize;
    public int end;
    public Integer totalPage;
    public boolean asc;
    public boolean lastPage;

}
