/*
 * News entry used by ClassificationResult; unlike KybNews it holds cjdate, createTime and dtime as
 * Strings, adds doccolumn, brokerId, subject, b_image and b_image2, and drops userId, openId and
 * url.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class KybNewsItem extends HttpResult {
    public String cjdate;
    public int doccolumn;
    public boolean image;
    public int brokerId;
    public String createTime;
    public int id;
    public String subject;
    public String title;
    public String dtime;
    public int keyid;
    public boolean b_image;
    public String attach_file;
    public String attach_file2;
    public int readCount;
    public boolean b_image2;
    public boolean highlight;
    public String attach_type;
    public String attach_type2;
    public int cjtype;
    public boolean image2;
}
