/*
 * Converts between a keySource string and seven push flags. The three-argument constructor sets
 * each flag by a substring test, and generatKeySource rebuilds a comma-separated string from the
 * flags in a fixed order. Because contains ignores position and separators, "NEWS,REPORT" and
 * "REPORT;NEWS" set the same two flags.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MyStockSubscribeVO {
    public int id;
    //id对应的股票名称
    private String name;
    //阅读产品和股票页的所有消息
    private boolean mystockOnly;
    //定期报告
    public boolean pushReport;
    //股东
    public boolean pushGG;
    //提取参会记要
    public boolean pushCONF;
    //路演记要
    public boolean pushREVIEW;
    //新闻
    public boolean pushNEWS;
    //投资者关系
    public boolean pushINVESTOR;
    //停复牌
    public boolean pushRTQ;

    public int rate;

    /**
     * Leaves every flag false and rate 0, so generatKeySource then returns an empty string.
     */
    public MyStockSubscribeVO(){}

    public MyStockSubscribeVO(int id,String keySource, float rate){
        this.id = id;
        // When keySource is null every flag stays false and rate stays 0 even if a rate was
        // passed, because the rate assignment is inside this block.
        if(keySource != null) {
            pushReport = keySource.contains("REPORT");
            pushGG = keySource.contains("GG");
            pushCONF = keySource.contains("CONF");
            pushREVIEW = keySource.contains("REVIEW");
            pushNEWS = keySource.contains("NEWS");
            pushINVESTOR = keySource.contains("INVESTOR");
            pushRTQ = keySource.contains("RTQ");
            // The cast truncates toward zero: 3.9f becomes 3 and -1.5f becomes -1.
            this.rate = (int)rate;
        }
    }

    /**
     * Appends ",TOKEN" for each set flag and drops the leading comma. With pushReport and pushNEWS
     * set, it builds ",REPORT,NEWS" and returns "REPORT,NEWS"; with no flags it returns an empty
     * string.
     */
    public String generatKeySource(){
        StringBuilder keySourceSb = new StringBuilder();
        if(pushReport){
            keySourceSb.append(",REPORT");
        }
        if(pushGG){
            keySourceSb.append(",GG");
        }
        if(pushCONF){
            keySourceSb.append(",CONF");
        }
        if(pushREVIEW){
            keySourceSb.append(",REVIEW");
        }
        if(pushNEWS){
            keySourceSb.append(",NEWS");
        }
        if(pushINVESTOR){
            keySourceSb.append(",INVESTOR");
        }
        if(pushRTQ){
            keySourceSb.append(",RTQ");
        }
        return keySourceSb.length() == 0 ? "" : keySourceSb.substring(1).toString();
    }
}
