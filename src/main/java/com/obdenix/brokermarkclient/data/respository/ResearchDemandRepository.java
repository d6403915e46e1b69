/*
 * Declares the data calls for research demands and road-show plans: list demands as buyer, seller
 * or recipient, create either kind, read details and invitees, delete, close or change status,
 * reply or withdraw, list past road shows, and manage attachments. Every argument is a String,
 * including row bounds and status values.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;

public interface ResearchDemandRepository {
    ReceivedDemandList getMyDemandList(String keyword, String rowstart, String rowend, String dateitem,
                                       String notshowexpired, String notshowclosed,
                                       String openids, String starterid, String type);

    /**
     * Takes the buyer list's arguments plus showjoined, placed between starterid and type, so the
     * two list calls are not interchangeable by position.
     */
    ReceivedDemandList getSellerMyDemandList(String keyword, String rowstart, String rowend,
                                             String dateitem, String notshowexpired, String notshowclosed,
                                             String openids, String starterid, String showjoined, String type);

    /**
     * Unlike the two calls above, this one returns a plain HttpResult rather than a
     * ReceivedDemandList. It also filters by customerids instead of notshowclosed and starterid.
     */
    HttpResult getMyReceivedDemandList(String keyword, String rowstart, String rowend,
                                       String dateitem, String notshowexpired,
                                       String customerids, String showjoined, String openids, String type);

    HttpResult getBuildResearchDemand(String roadshowid, String title, String description,
                                      String close, String expiretime, String groupids,
                                      String openLevel, String openid, String type, String stocks,
                                      String customerids, String userids, String concept, String toopenids);

    /**
     * Unlike getBuildResearchDemand, this call takes status, start and end times, attachIds and a
     * path, but no close, expiretime or type.
     */
    HttpResult getBuildRoadShowPlan(String roadshowid, String title, String description,
                                    String status, String startTime, String endTime,
                                    String groupids, String openLevel, String openid,
                                    String stocks, String customerids, String userids,
                                    String attachIds, String concept, String path, String toopenids);

    ConfsDefaultInfoResult getInvitePeopleData(String roadshowid, String entitytype);

    ConfsDetailInfoResultVo getInviteDemandDetail(String roadshowid);

    ConfsDetailInfoResultVo getRoadShowPlanDetails(String roadshowid);

    HttpResult getMyDemandDelete(String roadshowid);

    HttpResult getMyDemandShutdown(String roadshowid, String closeStatus);

    HttpResult getRoadShowTurnstatusUrl(String roadshowid, String status);

    /**
     * The four reply calls come in pairs, reply and cancel, one pair for demands and one for road
     * shows. Each returns a DemandReplyHttpResult and is keyed only by roadshowid.
     */
    DemandReplyHttpResult getMyDemandReply(String roadshowid);

    DemandReplyHttpResult getCancelMyDemandReply(String roadshowid);

    DemandReplyHttpResult getReplyRoadShowUrl(String roadshowid);

    DemandReplyHttpResult getCancelReplyRoadShow(String roadshowid);

    PreviousRoadshowResult getRoadShowPreviousList(String rowstart, String rowend, String openid);

    HttpResult getRemoveAttachId(String roadshowid);

    HttpResult getUploadAttachId(String roadshowid, String path);
}
