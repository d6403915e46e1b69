/*
 * Models one message as private fields with accessors, with identity based on msgid alone and
 * Android Parcelable support. equals and hashCode look only at msgid, so list and set lookups
 * treat two instances with the same id as one message whatever their content. writeToParcel and
 * the protected Parcel constructor move 23 of the 32 fields in one fixed order, including the raw
 * bytes of contentFile and thumbnailFile. openid, toopenid, tocustomerid, touserid, sessionid,
 * thumbnailFilePath, customername, sendStatus and isConf are never written, so they come back as
 * 0, null or false.
 */
package com.obdenix.brokermarkclient.data.model.demand.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微路演消息数据模型
 */
public class MicroShowMessage implements Parcelable {
    /**
     * msgid is the whole identity used by equals and hashCode; it stays 0 until set, so two
     * messages whose ids were never assigned, both at 0, compare equal.
     */
    private int msgid;
    private int openid;
    private String roadshowid;
    private int toopenid;
    private int tocustomerid;
    private int touserid;
    private int sessionid;
    private String brokercorpid;
    private String corpsimplename;
    private String corpid;

    private String analystname;
    private String analystid;
    private String analystimgurl;
    private int contenttype;
    private String content;

    private String contenturl;//资源路径

    /**
     * Both arrays are parcelled in full, so the Parcel grows by each array's byte length; a null
     * array is written as a marker and read back as null.
     */
    private byte[] contentFile;//图片文件
    private byte[] thumbnailFile;//小图文件
    /**
     * Unlike thumbnailFile, this local path is not parcelled and reads null after a round trip.
     */
    private String thumbnailFilePath;//小图文件本地路径
    private String contentsize;
    private String contenttime;
    private String contentPath;
    private String thumbnailurl;
    private String duration;
    private int rotation;   //图片旋转角度
    private int readstatus;            //读取状态
    private String customername;
    private int cancelstatus;      //撤销状态     0:正常 1:撤销
    private int removestatus;               //删除状态     0:正常 1:删除
    private int cancelmsgids;               //被撤销消息ID
    /**
     * Starts at 0, outside the listed 1 to 3, until a setter runs; it is not parcelled, so a
     * rebuilt message reads 0 again.
     */
    private int sendStatus;//1发送中2发送成功3发送失败
    /**
     * Not parcelled, so it reads false after a round trip; the getter is isConf() and the setter
     * setConf(boolean).
     */
    private boolean isConf;//是否是一次性展示信息,是 为true

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isConf() {
        return isConf;
    }

    /**
     * The bare name isConf resolves to the field because the parameter is named conf.
     */
    public void setConf(boolean conf) {
        isConf = conf;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    /**
     * Leaves ints 0, Strings and arrays null and isConf false; the protected Parcel constructor is
     * reached through CREATOR.
     */
    public MicroShowMessage() {
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * MicroShowMessage even with the same msgid; null and other types give false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MicroShowMessage that = (MicroShowMessage) o;

        return msgid == that.msgid;

    }

    /**
     * Returns msgid itself, which keeps it consistent with equals: msgid 42 hashes to 42 for every
     * instance carrying that id.
     */
    @Override
    public int hashCode() {
        return msgid;
    }

    /**
     * Mirrors writeToParcel value for value; createByteArray reads the length that writeByteArray
     * stored and then that many bytes.
     */
    protected MicroShowMessage(Parcel in) {
        this.msgid = in.readInt();
        this.roadshowid = in.readString();
        this.brokercorpid = in.readString();
        this.corpsimplename = in.readString();
        this.corpid = in.readString();
        this.analystname = in.readString();
        this.analystid = in.readString();
        this.analystimgurl = in.readString();
        this.contenttype = in.readInt();
        this.content = in.readString();
        this.contenturl = in.readString();
        this.contentPath = in.readString();
        this.contentsize = in.readString();
        this.contenttime = in.readString();
        this.readstatus = in.readInt();
        this.cancelstatus = in.readInt();
        this.removestatus = in.readInt();
        this.cancelmsgids = in.readInt();
        // The two byte arrays sit between cancelmsgids and thumbnailurl on both sides; moving them
        // on one side only shifts every later read.
        this.contentFile = in.createByteArray();
        this.thumbnailFile = in.createByteArray();
        this.thumbnailurl = in.readString();
        this.rotation = in.readInt();
        this.duration = in.readString();
    }

    /**
     * Returns 0 since no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes this message; the
     * setter likewise keeps the caller's array.
     */
    public byte[] getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(byte[] thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    /**
     * Writes 23 values with no names or count; flags is ignored, and the read side must follow
     * this order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // msgid goes first, so the identity used by equals survives the round trip.
        dest.writeInt(this.msgid);
        dest.writeString(this.roadshowid);
        dest.writeString(this.brokercorpid);
        dest.writeString(this.corpsimplename);
        dest.writeString(this.corpid);
        dest.writeString(this.analystname);
        dest.writeString(this.analystid);
        dest.writeString(this.analystimgurl);
        dest.writeInt(this.contenttype);
        dest.writeString(this.content);
        dest.writeString(this.contenturl);
        dest.writeString(this.contentPath);
        dest.writeString(this.contentsize);
        dest.writeString(this.contenttime);
        dest.writeInt(this.readstatus);
        dest.writeInt(this.cancelstatus);
        dest.writeInt(this.removestatus);
        dest.writeInt(this.cancelmsgids);
        dest.writeByteArray(this.contentFile);
        dest.writeByteArray(this.thumbnailFile);
        dest.writeString(this.thumbnailurl);
        dest.writeInt(this.rotation);
        dest.writeString(this.duration);
    }

    /**
     * The framework finds this field by its exact name; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<MicroShowMessage> CREATOR = new Parcelable.Creator<MicroShowMessage>() {
        @Override
        public MicroShowMessage createFromParcel(Parcel source) {
            return new MicroShowMessage(source);
        }

        @Override
        public MicroShowMessage[] newArray(int size) {
            // Allocates an array of nulls of the requested size for reads of parcelled arrays.
            return new MicroShowMessage[size];
        }
    };

    /**
     * Shares the array with the caller just as getThumbnailFile does.
     */
    public byte[] getContentFile() {
        return contentFile;
    }

    public void setContentFile(byte[] contentFile) {
        this.contentFile = contentFile;
    }

    public int getMsgid() {
        return msgid;
    }

    /**
     * Changing msgid changes equals and hashCode, so changing it while the message sits in a
     * HashSet or as a HashMap key makes later lookups miss it.
     */
    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public String getRoadshowid() {
        return roadshowid;
    }

    public void setRoadshowid(String roadshowid) {
        this.roadshowid = roadshowid;
    }

    public int getToopenid() {
        return toopenid;
    }

    public void setToopenid(int toopenid) {
        this.toopenid = toopenid;
    }

    public int getSessionid() {
        return sessionid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public int getTouserid() {
        return touserid;
    }

    public void setTouserid(int touserid) {
        this.touserid = touserid;
    }

    public int getTocustomerid() {
        return tocustomerid;
    }

    public void setTocustomerid(int tocustomerid) {
        this.tocustomerid = tocustomerid;
    }

    public String getBrokercorpid() {
        return brokercorpid;
    }

    public void setBrokercorpid(String brokercorpid) {
        this.brokercorpid = brokercorpid;
    }

    public String getCorpsimplename() {
        return corpsimplename;
    }

    public void setCorpsimplename(String corpsimplename) {
        this.corpsimplename = corpsimplename;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getAnalystname() {
        return analystname;
    }

    public void setAnalystname(String analystname) {
        this.analystname = analystname;
    }

    public String getAnalystid() {
        return analystid;
    }

    public void setAnalystid(String analystid) {
        this.analystid = analystid;
    }

    public String getAnalystimgurl() {
        return analystimgurl;
    }

    public void setAnalystimgurl(String analystimgurl) {
        this.analystimgurl = analystimgurl;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getContentsize() {
        return contentsize;
    }

    public void setContentsize(String contentsize) {
        this.contentsize = contentsize;
    }

    public String getContenttime() {
        return contenttime;
    }

    public void setContenttime(String contenttime) {
        this.contenttime = contenttime;
    }

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }

    public int getRemovestatus() {
        return removestatus;
    }

    public void setRemovestatus(int removestatus) {
        this.removestatus = removestatus;
    }


    public int getCancelstatus() {
        return cancelstatus;
    }

    public void setCancelstatus(int cancelstatus) {
        this.cancelstatus = cancelstatus;
    }

    public int getCancelmsgids() {
        return cancelmsgids;
    }

    public void setCancelmsgids(int cancelmsgids) {
        this.cancelmsgids = cancelmsgids;
    }

    public int getOpenid() {
        return openid;
    }

    public void setOpenid(int openid) {
        this.openid = openid;
    }
}
