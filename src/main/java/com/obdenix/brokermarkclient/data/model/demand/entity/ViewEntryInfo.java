/*
 * Mutable bean for one viewpoint entry: text fields, stock and market codes, rating strings,
 * meeting and time fields, attached media lists and group and broker id lists, all read and
 * written only through plain getters and setters with no checks. Every list field starts as an
 * empty ArrayList, so its getter returns a non-null list unless a setter is handed null. The list
 * getters return the stored list itself, so callers that add to, say, getImages() change this
 * object directly. The file and voide_file strings start as "", while every other String field
 * starts null.
 */
package com.obdenix.brokermarkclient.data.model.demand.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 观点录入项 model
 */
public class ViewEntryInfo {
    /**
     * stype : 0gz0pp92
     * title : 万科A
     * targetprice : 97.0
     * context : 拿到
     * publisherid : 2148191
     * content : 
     * images : [{"size":"61000","id":"0h-0005","name":"文章配图.png"},{"size":"56000","id":"0h-0006","name":"文章配图.png"},{"size":"118000","id":"0h-0007","name":"文章配图.png"},{"size":"71000","id":"0h-0008","name":"文章配图.png"}]
     * audios : [{"size":"938575","duration":"07:30","id":"0h-0001","name":"录音"},{"size":"105","duration":"07:31","id":"0h-0002","name":"录音"}]
     * groupids : [{"id_type":"ids","groupname":"竞品关注","id":"0gz0pphw"}]
     * stkcode : 000613
     * mktcode : 2
     * investrank : 3
     * industryrank : 4
     */

    private String stype;/**报告类型*/
    private String title;/**标题*/
    /**
     * The target price is kept as text, so a value like "97.0" is never parsed or range-checked
     * here.
     */
    private String targetprice;/**目标价*/
    private String context;/**观点内容*/
    private String publisherid;/**发布人ID*/
    private String content;/**会议纪要*/
    /**
     * The stock code is a String, so leading zeros in a code such as "000613" are kept; the market
     * code is held apart in mktcode.
     */
    private String stkCode;//股票代码
    private String stkName;

    /**
     * 会议id
     */
    private String meetingid;

    /**
     * 股票联系人
     */
    private String contactids;

    /**
     * Contact ids are one String, unlike the list-typed group and broker ids.
     */
    public String getContactids() {
        return contactids;
    }

    public void setContactids(String contactids) {
        this.contactids = contactids;
    }

    public String getMeetingid() {
        return meetingid;
    }

    public void setMeetingid(String meetingid) {
        this.meetingid = meetingid;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it show up in this entry.
     */
    public List<Map<String, Object>> getStockList() {
        return stockList;
    }

    public void setStockList(List<Map<String, Object>> stockList) {
        this.stockList = stockList;
    }

    /**
     * Starts empty so getStockList is non-null by default; Java runs this initializer at
     * construction no matter where the field sits among the methods.
     */
    private List<Map<String,Object>> stockList = new ArrayList<>();

    /**
     * The field ImageInfo has the same name as its element type; inside the generic brackets the
     * name means the type, and in the return expression it means the field.
     */
    public ArrayList<ImageInfo> getImageInfo() {
        return ImageInfo;
    }

    /**
     * No this prefix is needed because the parameter is lowercase imageInfo and the field is
     * capitalized ImageInfo.
     */
    public void setImageInfo(ArrayList<ImageInfo> imageInfo) {
        ImageInfo = imageInfo;
    }

    /**
     * ImageInfo : [{"file":"file_12dfasdf23ae","viewimgid":"viewimgid_asdf2asf"}]
     */
    private ArrayList<ImageInfo> ImageInfo = new ArrayList<ImageInfo>();



    /**
     * An int, so it reads as 0 until setType is called.
     */
    private int type;/**观点类型*/


    /**
     * Audio and image entries are String-keyed maps of Object values, kept apart from the typed
     * ImageInfo list.
     */
    private ArrayList<Map<String, Object>> audios = new ArrayList<>();
    private ArrayList<Map<String, Object>> images = new ArrayList<>();

    public ArrayList<Map<String, Object>> getImages() {
        return images;
    }

    public void setImages(ArrayList<Map<String, Object>> images) {
        this.images = images;
    }
    /**
     * Defaults to "" rather than null, so getFile returns a non-null string until setFile(null).
     */
    private String file="";

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public ArrayList<Map<String, Object>> getAudios() {
        return audios;
    }

    public void setAudios(ArrayList<Map<String, Object>> audios) {
        this.audios = audios;
    }

    /**
     * Neither field has an initializer, so both read null until set.
     */
    private String publisherName;
    private String mktcode;





    private String investrank;/**公司评级*/
    private String industryrank;/**行业评级*/

    /**
     * Group and broker entries use Integer keys, unlike the String-keyed media maps above.
     */
    private List<Map<Integer, Object>> groupids = new ArrayList<>();
    private List<Map<Integer, Object>> brokerids = new ArrayList<>();
    /***************Pad*********************/
    private String investrankName;
    private String meeting_title;//会议标题 会议id-参会人
    private String startTime;
    private String endTime;

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getStkCode() {
        return stkCode;
    }

    public void setStkCode(String stkCode) {
        this.stkCode = stkCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStkName() {
        return stkName;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public String getMktcode() {
        return mktcode;
    }

    public void setMktcode(String mktcode) {
        this.mktcode = mktcode;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetprice() {
        return targetprice;
    }

    public void setTargetprice(String targetprice) {
        this.targetprice = targetprice;
    }
    public String getInvestrank() {
        return investrank;
    }

    public void setInvestrank(String investrank) {
        this.investrank = investrank;
    }

    public String getIndustryrank() {
        return industryrank;
    }

    public void setIndustryrank(String industryrank) {
        this.industryrank = industryrank;
    }

    public String getPublisherid() {
        return publisherid;
    }

    public void setPublisherid(String publisherid) {
        this.publisherid = publisherid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Map<Integer, Object>> getGroupids() {
        return groupids;
    }

    public void setGroupids(List<Map<Integer, Object>> groupids) {
        this.groupids = groupids;
    }

    public List<Map<Integer, Object>> getBrokerids() {
        return brokerids;
    }

    public void setBrokerids(List<Map<Integer, Object>> brokerids) {
        this.brokerids = brokerids;
    }
    public String getInvestrankName() {
        return investrankName;
    }

    public void setInvestrankName(String investrankName) {
        this.investrankName = investrankName;
    }

    /**
     * The property is named meetingTitle here but the field is meeting_title, so field-based and
     * getter-based mapping see different names.
     */
    public String getMeetingTitle() {
        return meeting_title;
    }

    public void setMeetingTitle(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    /**
     * Starts as an empty list, so getVoider is non-null until setVoider(null).
     */
    private ArrayList<Map<String, Object>> voider = new ArrayList<>();
    public ArrayList<Map<String, Object>> getVoider() {
        return voider;
    }

    public void setVoider(ArrayList<Map<String, Object>> voider) {
        this.voider = voider;
    }

    /**
     * Reads voide_file, which is declared further down with a "" default.
     */
    public String getVoide_file() {
        return voide_file;
    }

    public void setVoide_file(String voide_file) {
        this.voide_file = voide_file;
    }

    /**
     * Defaults to "" so its getter returns a non-null string until it is set to null.
     */
    private String voide_file="";
}
