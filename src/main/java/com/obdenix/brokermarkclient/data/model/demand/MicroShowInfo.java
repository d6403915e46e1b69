/*
 * Holds one listing entry as private fields with getters and setters, and implements Android
 * Parcelable so it can be flattened into a Parcel and rebuilt through CREATOR. writeToParcel
 * writes 18 of the 30 fields: ten Strings and eight ints. The protected Parcel constructor reads
 * them back in exactly the same order. The other 12 fields are never written, so an instance
 * rebuilt from a Parcel holds null or 0 in them whatever the sender held.
 */
package com.obdenix.brokermarkclient.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微路演数据模型
 */

public class MicroShowInfo implements Parcelable {
    /**
     * String here, whereas DemandListEntity declares roadshowid as int; starterid differs the same
     * way, and messagenum is int here but String there.
     */
    private String roadshowid;
    private String title;
    private String publishtime;
    private String expiretime;
    private String starter;
    private String starterid;
    /**
     * newmessagenum is declared before messagenum but written after it; only the order inside
     * writeToParcel and the Parcel constructor matters.
     */
    private int newmessagenum;
    private int expirestatus;
    private int messagenum;
    private String buyercorpid;                   //买方机构id
    private String buyercorpsimplename;               //买方机构名称
    private int closestatus;

    /**
     * buyercustomername and customerreplynum are not parcelled, so a rebuilt instance reads null
     * and 0 here.
     */
    private String buyercustomername;             //买方用户名称
    private int customerreplynum;             //买方客户回复数

    private int totalnewmessagenum;          //新消息总数
    /**
     * openname, startTime, endTime and onair also stay out of the Parcel; after a round trip they
     * read null, null, null and 0.
     */
    private String openname;               //定向机构名称
    private String startTime;               //定制路演开始时间
    private String endTime;                 //定制路演结束时间
    private int onair;			        //是否开台 0：未开台   1：开台
    private String brokercorpid;        //证券机构ID
    private int brokernum;         //参与机构数量
    private int brokerreplynum;              //证券回复数
    /**
     * status is a String and is not parcelled either, so it reads null after a round trip.
     */
    private String status;

    /**
     * None of the five lastreply fields is parcelled; each reads null once CREATOR has rebuilt the
     * object.
     */
    private String lastreplycorpid;	//最新回复机构ID
    private String lastreplycorpsimplename;	//最新回复机构名称
    private String lastreplyname;	        //最新回复人名称
    private String lastreplytime;           //最新回复时间
    private String lastreplycustomername; //最新回复用户名称
    public String getLastreplycorpid() {
        return lastreplycorpid;
    }
    public String getLastreplycorpsimplename() {
        return lastreplycorpsimplename;
    }
    public String getLastreplyname() {
        return lastreplyname;
    }

    public String getLastreplytime() {
        return lastreplytime;
    }

    public void setLastreplycorpid(String lastreplycorpid) {
        this.lastreplycorpid = lastreplycorpid;
    }

    public void setLastreplycorpsimplename(String lastreplycorpsimplename) {
        this.lastreplycorpsimplename = lastreplycorpsimplename;
    }

    public void setLastreplyname(String lastreplyname) {
        this.lastreplyname = lastreplyname;
    }

    public void setLastreplytime(String lastreplytime) {
        this.lastreplytime = lastreplytime;
    }

    /**
     * Declared mid-class, yet type and typename are the last two values written to and read from
     * the Parcel.
     */
    private int type;
    private String typename;

    public int getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * Leaves every String null and every int 0 until setters run; the Parcel constructor is
     * protected and reached through CREATOR.
     */
    public MicroShowInfo() {
    }

    public String getBrokercorpid() { return brokercorpid; }

    public void setBrokercorpid(String brokercorpid) {
        this.brokercorpid = brokercorpid;
    }

    public int getBrokernum() {
        return brokernum;
    }

    public void setBrokernum(int brokernum) {
        this.brokernum = brokernum;
    }

    public int getTotalnewmessagenum() {
        return totalnewmessagenum;
    }

    public void setTotalnewmessagenum(int totalnewmessagenum) {
        this.totalnewmessagenum = totalnewmessagenum;
    }
    public int getBrokerreplynum() {
        return brokerreplynum;
    }

    public void setBrokerreplynum(int brokerreplynum) {
        this.brokerreplynum = brokerreplynum;
    }

    public String getRoadshowid() {
        return roadshowid;
    }

    public void setRoadshowid(String roadshowid) {
        this.roadshowid = roadshowid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getStarter() {
        return starter;
    }

    public void setStarter(String starter) {
        this.starter = starter;
    }

    public String getStarterid() {
        return starterid;
    }

    public void setStarterid(String starterid) {
        this.starterid = starterid;
    }

    public int getNewmessagenum() {
        return newmessagenum;
    }

    public void setNewmessagenum(int newmessagenum) {
        this.newmessagenum = newmessagenum;
    }

    public int getExpirestatus() {
        return expirestatus;
    }

    public void setExpirestatus(int expirestatus) {
        this.expirestatus = expirestatus;
    }

    public int getMessagenum() {
        return messagenum;
    }

    public void setMessagenum(int messagenum) {
        this.messagenum = messagenum;
    }


    public String getBuyercorpid() {
        return buyercorpid;
    }

    public void setBuyercorpid(String buyercorpid) {
        this.buyercorpid = buyercorpid;
    }

    public String getBuyercorpsimplename() {
        return buyercorpsimplename;
    }

    public void setBuyercorpsimplename(String buyercorpsimplename) {
        this.buyercorpsimplename = buyercorpsimplename;
    }

    public int getClosestatus() {
        return closestatus;
    }

    public void setClosestatus(int closestatus) {
        this.closestatus = closestatus;
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor, the only special
     * content these flags mark.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastreplycustomername() {
        return lastreplycustomername;
    }

    public void setLastreplycustomername(String lastreplycustomername) {
        this.lastreplycustomername = lastreplycustomername;
    }

    public String getOpenname() {
        return openname;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public int getCustomerreplynum() {
        return customerreplynum;
    }

    public void setCustomerreplynum(int customerreplynum) {
        this.customerreplynum = customerreplynum;
    }

    public String getBuyercustomername() {
        return buyercustomername;
    }

    public void setBuyercustomername(String buyercustomername) {
        this.buyercustomername = buyercustomername;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public int getOnair() {
        return onair;
    }

    public void setOnair(int onair) {
        this.onair = onair;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes values in a fixed sequence with no names or count, so the reader must consume them
     * identically; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roadshowid);
        dest.writeString(this.title);
        dest.writeString(this.publishtime);
        dest.writeString(this.expiretime);
        // messagenum precedes newmessagenum; since both are ints, swapping these two lines on one
        // side alone raises no error but silently swaps the two counts, e.g. 5 and 2 come back as
        // 2 and 5.
        dest.writeInt(this.messagenum);
        dest.writeInt(this.newmessagenum);
        dest.writeString(this.starter);
        dest.writeString(this.starterid);
        dest.writeInt(this.expirestatus);
        // Any of these Strings may be null; Parcel.writeString accepts null and readString returns
        // null for it.
        dest.writeString(this.buyercorpid);
        dest.writeString(this.buyercorpsimplename);
        dest.writeString(this.brokercorpid);
        dest.writeInt(this.brokernum);
        dest.writeInt(this.brokerreplynum);
        dest.writeInt(this.totalnewmessagenum);
        dest.writeInt(this.closestatus);
        // type and typename end the record; a new field has to be appended at the same position in
        // both this method and the Parcel constructor.
        dest.writeInt(this.type);
        dest.writeString(this.typename);
    }

    /**
     * Reads in the exact order writeToParcel wrote; reading an int where a String was written, or
     * the reverse, shifts every later read instead of failing at that slot.
     */
    protected MicroShowInfo(Parcel in) {
        this.roadshowid = in.readString();
        this.title = in.readString();
        this.publishtime = in.readString();
        this.expiretime = in.readString();
        this.messagenum = in.readInt();
        this.newmessagenum = in.readInt();
        this.starter = in.readString();
        this.starterid = in.readString();
        this.expirestatus = in.readInt();
        this.buyercorpid = in.readString();
        this.buyercorpsimplename = in.readString();
        this.brokercorpid = in.readString();
        this.brokernum = in.readInt();
        this.brokerreplynum = in.readInt();
        this.totalnewmessagenum = in.readInt();
        this.closestatus = in.readInt();
        this.type = in.readInt();
        this.typename = in.readString();
    }

    /**
     * The framework finds this field by its exact name to rebuild instances, so it has to stay
     * public static final and named CREATOR.
     */
    public static final Parcelable.Creator<MicroShowInfo> CREATOR = new Parcelable.Creator<MicroShowInfo>() {
        @Override
        public MicroShowInfo createFromParcel(Parcel source) {
            return new MicroShowInfo(source);
        }

        @Override
        public MicroShowInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when a Parcel holds
            // an array of these objects.
            return new MicroShowInfo[size];
        }
    };
}
