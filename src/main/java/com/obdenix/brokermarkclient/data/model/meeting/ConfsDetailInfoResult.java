/*
 * Detail record for one event: timing, author, reply and join lists, a BcestreamResult, document
 * fields and an accepter map. It is the object payload of ConfsDetailInfoResultVo.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.livetelecast.BcestreamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Serializable so it can pass through Java serialization; the replylist element type,
 * InviteReplyResult, is Serializable as well.
 */
public class ConfsDetailInfoResult implements Serializable {
    public int onair;
    /**
     * endTime and startTime are longs, while expiretime and publishtime are Strings.
     */
    public long endTime;
    public String typename;
    public String expiretime;
    public String starter;
    public int closestatus;
    public String title;
    public String concept;
    public long startTime;
    public BcestreamResult bcestream;
    public int replycnt;
    public String openname;
    public int openlevel;
    public int status;
    public int bceDocPageCount;
    public int canedit;
    public String bceDocumentId;
    public int expirestatus;
    public String starterid;
    public ArrayList<InviteReplyResult> replylist;
    public String roadshowid;
    public String description;
    public String bceDocTitle;
    public int openid;
    public String buyercustomername;
    public String publishtime;
    public ArrayList<JoinListResult> joinList;
    public int type;
    public String bcePublishStatus;
    /**
     * Each String key maps to a list of MySelectMemberGroupVO.
     */
    public HashMap<String, ArrayList<MySelectMemberGroupVO>> accepterMap;
}
