/*
 * Document entry in LiveDocResult.ret, field for field the same as BcedocEntity and
 * HistoryVideo.BceDoc; create_time and update_time are longs.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

public class DocRetEntity {
    public String bce_publish_status;
    public long create_time;
    public int bce_docpagecount;
    public long update_time;
    public String bce_documentid;
    public int id;
    public int user_id;
    public int doc_size;
    public String doc_type;
    public String bce_doctitle;
}
