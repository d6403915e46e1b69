/*
 * Holds one notice record for a stock with its title and stkcode, two link strings (url and pdf)
 * and a pdfStatus code.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

public class OneStockResult {
    /**
     * url : http://vdata.stock.cnfol.com/companies/000651/noticeinfo/AN201512310009637050.PDF
     * createTime : 1451585998596
     * stkcode : 000651
     * title : 格力电器关于公司及控股股东收到中国中小企业协会颁发领导企业荣誉称号的公告
     * mktcode : 0
     * pdfStatus : 0
     * id : 510287355
     * ggDate : 1451577600000
     * pdf : http://www.stkinfo.com.cn/PDFFile/A/201512/20151231095655760412561.pdf
     */
    public String url;
    /**
     * createTime and ggDate are longs because their thirteen-digit sample values exceed the int
     * limit.
     */
    public long createTime;
    public String stkcode;
    public String title;
    public int mktcode;
    public int pdfStatus;
    public int id;
    public long ggDate;
    public String pdf;
}
