/*
 * Page of DocRetEntity documents in ret, with its paging block in pr.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.ArrayList;

public class LiveDocResult {
    public Pagedresult pr;
    public ArrayList<DocRetEntity> ret;
}
