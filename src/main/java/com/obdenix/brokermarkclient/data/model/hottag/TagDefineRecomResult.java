/*
 * Links a TAGID to an OBJID, with RECOMTIME held as a long.
 */
package com.obdenix.brokermarkclient.data.model.hottag;

public class TagDefineRecomResult {

    public int TAGID;
    public int OBJID;
    public long RECOMTIME;
}
