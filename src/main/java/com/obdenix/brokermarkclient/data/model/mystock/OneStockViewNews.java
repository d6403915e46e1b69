package com.obdenix.brokermarkclient.data.model.mystock;

public class OneStockViewNews {
    /**
     * createTime : 1450660255614
     * keyid : 771240
     * id : 3755538
     * sname_list : 富诚彩
     * cjtype : 1557
     * dtime : 0
     * title : 【证券时报】富诚彩：资产重组 业绩大跃迁
     * highlight : true
     * image2 : false
     * scode_list : 002658
     * image : true
     * subject : 重大事项
     * doccolumn : 245
     * cjdate : 0
     * attach_file : /home/wcdata/8/2015-12-04/10_0/1449217325_1.jpg
     * attach_type : jpg
     * readCount : 0
     * attach_file2 : /home/wcdata/8/2015-12-04/10_0/1449217349_2.jpg
     * attach_type2 : jpg
     */

    public long createTime;
    public int keyid;
    public int id;

    public String sname_list;

    public int cjtype;
    /**
     * dtime and cjdate are 0 in the sample, so readers of these fields should allow a zero.
     */
    public long dtime;
    public String title;
    public boolean highlight;
    public boolean image2;
    public String scode_list;
    /**
     * userId and author are not among the sample keys above.
     */
    public int userId;
    public boolean image;
    public String subject;
    public int doccolumn;
    public String author;
    public long cjdate;
    public String attach_file;
    public String attach_type;
    public int readCount;
    public String attach_file2;
    public String attach_type2;

}
