/*
 * Flat record with String timestamps and int counters; PAGENUM is a nullable Integer, while PAGE,
 * LENGTH, DOCID, OBJID and IMGCACHE default to 0 when absent.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class attImageMapItem extends HttpResult{
     public String UPDATETIMESTAMP;
     public String TYPE;
     public int IMGCACHE;
     public int PAGE;
     public int LENGTH;
     public int DOCID;
     public String CREATETIMESTAMP;
     public int OBJID;
     public Integer PAGENUM;
}
