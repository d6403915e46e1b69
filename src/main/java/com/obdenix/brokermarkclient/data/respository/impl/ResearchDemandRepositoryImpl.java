/*
 * Research-demand and roadshow operations are turned into Retrofit calls on ResearchDemandService,
 * each run through the HttpReqBaseApi singleton and returned as the model type the repository
 * interface expects. Most methods do the same thing: pass the caller's strings to the service,
 * execute the call, and cast the returned HttpResult down to the declared subtype.
 * getMyReceivedDemandList differs: it asks for a raw ResponseBody and uses executeHttpJson.
 * getBuildRoadShowPlan and getUploadAttachId can read a local file and send it as a multipart
 * part. The only state kept between calls is the service proxy.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ResearchDemandService;
import com.obdenix.brokermarkclient.data.respository.ResearchDemandRepository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ResearchDemandRepositoryImpl implements ResearchDemandRepository {

    /**
     * The proxy is created once per repository instance by the shared HttpReqBaseApi. Every method
     * below builds its Call from it, so each new repository instance makes its own proxy.
     */
    private ResearchDemandService researchDemandService=
            HttpReqBaseApi.getInstance().createService(ResearchDemandService.class);

    /**
     * Every parameter is a String, so a swapped argument still compiles. The order passed here
     * must match the service method exactly. The cast to ReceivedDemandList holds only because the
     * service declares Call<ReceivedDemandList>.
     */
    @Override
    public ReceivedDemandList getMyDemandList(String keyword,String rowstart ,
                                              String rowend,String dateitem,
                                              String notshowexpired,String notshowclosed,
                                              String openids,String starterid,String type) {
        Call<ReceivedDemandList> subscribesResultCall=
                researchDemandService.getMyDemandList(keyword, rowstart,
                        rowend, dateitem, notshowexpired, notshowclosed,openids, starterid, type);
        ReceivedDemandList subscribeSettingResult=
                (ReceivedDemandList)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    /**
     * This is the seller variant. It has the same shape as getMyDemandList, with an extra
     * showjoined filter passed between starterid and type.
     */
    @Override
    public ReceivedDemandList getSellerMyDemandList(String keyword, String rowstart, String rowend,
                                                    String dateitem, String notshowexpired, String notshowclosed,
                                                    String openids, String starterid, String showjoined, String type) {
        Call<ReceivedDemandList> subscribesResultCall=
                researchDemandService.getSellerMyDemandList(keyword, rowstart, rowend, dateitem,
                        notshowexpired, notshowclosed, openids, starterid, showjoined, type);
        ReceivedDemandList subscribeSettingResult=
                (ReceivedDemandList)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getMyReceivedDemandList(String keyword, String rowstart, String rowend,
                                                         String dateitem, String notshowexpired,
                                                         String customerids, String showjoined,
                                              String openids,String type) {
        // The service hands back an untyped ResponseBody, and it is executed through
        // executeHttpJson rather than executeHttp. The caller therefore gets a plain HttpResult,
        // not a typed list, and must interpret its content.
        Call<ResponseBody> subscribesResultCall=
                researchDemandService.getMyReceivedDemandList(keyword, rowstart,
                        rowend, dateitem, notshowexpired, customerids, showjoined,openids,type);
        HttpResult subscribeSettingResult= HttpReqBaseApi.getInstance()
                .executeHttpJson(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getBuildResearchDemand(String roadshowid, String title, String description,
                                             String close, String expiretime, String groupids,
                                             String openLevel, String openid,
                                             String type, String stocks, String customerids,
                                             String userids, String concept, String toopenids) {

        // No cast is needed because the service declares Call<HttpResult>. All fourteen strings
        // are forwarded in the same order they are received.
        Call<HttpResult> subscribesResultCall=
               researchDemandService.getBuildResearchDemand(roadshowid,title,description,
                       close,expiretime,groupids,openLevel,openid,
                       type,stocks,customerids,userids,concept,toopenids);

        HttpResult httpResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return httpResult;

    }

    /**
     * One of two service overloads is chosen. The multipart one is used when path names an
     * existing file, the plain one when path is null, empty or names nothing on disk. In both
     * calls openLevel and openid come before groupids, and stocks comes after userids, unlike this
     * method's own parameter order, so a change to either signature must keep that mapping in
     * step.
     */
    @Override
    public HttpResult getBuildRoadShowPlan(String roadshowid, String title, String description,
                                           String status, String startTime, String endTime,
                                           String groupids, String openLevel, String openid,
                                           String stocks, String customerids, String userids,
                                           String attachIds,String concept,String path,String toopenids ) {


        // Exactly one of the three branches below assigns this.
        Call<HttpResult> subscribesResultCall=null;
        try {
            // A null or empty path skips the file check entirely and sends the plan without an
            // attachment.
            if(path!=null && !path.equals("")){
                File files =
                        new File(path);
                // A path that names no existing file is handled like no path: the plain overload
                // is used.
                if(files.exists()) {
                    String name = files.getName();
                    String typeName = "ppt";
                    try {
                        // The text after the last dot becomes the media subtype. "deck.pptx" has
                        // its last dot at index 4, so the substring from 5 is "pptx" and the type
                        // is application/pptx. A name with no dot gives index -1, so the whole
                        // name is used.
                        typeName = name.substring(name.lastIndexOf(".") + 1, name.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // create RequestBody instance from file
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("application/" + typeName), files);
                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("pptfile", files.getName(), requestFile);

                    // The part added next to the file carries the literal text "descriptions", not
                    // the description argument, which is sent separately as a plain field.
                    String descriptionString = "descriptions";
                    RequestBody descriptions =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), descriptionString);
                    // The multipart overload takes the same fifteen plain fields, followed by the
                    // descriptions part and the pptfile part.
                    subscribesResultCall =
                            researchDemandService.getBuildRoadShowPlan(roadshowid,
                                    title, description,status,startTime,endTime,openLevel,openid,
                                    groupids,customerids,userids,stocks,attachIds,concept,toopenids,descriptions,body);
                }else{
                    // The file is missing, so the same fields go through the overload that has no
                    // parts.
                    subscribesResultCall =
                            researchDemandService.getBuildRoadShowPlan(roadshowid,
                                    title, description,status,startTime,endTime,openLevel,openid,
                                    groupids,customerids,userids,stocks,attachIds,concept,toopenids);
                }
            }else {
                subscribesResultCall =
                        researchDemandService.getBuildRoadShowPlan(roadshowid,
                                title, description,status,startTime,endTime,openLevel,openid,
                                groupids,customerids,userids,stocks,attachIds,concept,toopenids);

            }
        }catch (Exception e){
            // A failure while reading the file or building the request is printed and not
            // rethrown.
            e.printStackTrace();
        }

        // The result is returned as HttpResult without a cast, because the service declares
        // Call<HttpResult>.
        return HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

    }

    @Override
    public ConfsDefaultInfoResult getInvitePeopleData(String roadshowid,
                                                      String entitytype) {
        // The service method name differs from this one: invite data comes from
        // getInviteGroupListUrl, with both arguments passed through.
        Call<ConfsDefaultInfoResult> subscribesResultCall=
                researchDemandService.getInviteGroupListUrl(roadshowid,entitytype);
        ConfsDefaultInfoResult subscribeSettingResult=
                (ConfsDefaultInfoResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public ConfsDetailInfoResultVo getInviteDemandDetail(String roadshowid) {
        Call<ConfsDetailInfoResultVo> subscribesResultCall=
                researchDemandService.getInviteDemandDetailUrl(roadshowid);
        ConfsDetailInfoResultVo subscribeSettingResult=
                (ConfsDetailInfoResultVo)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public ConfsDetailInfoResultVo getRoadShowPlanDetails(String roadshowid) {
        Call<ConfsDetailInfoResultVo> subscribesResultCall=
                researchDemandService.getRoadShowPlanDetails(roadshowid);
        ConfsDetailInfoResultVo subscribeSettingResult=
                (ConfsDetailInfoResultVo)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    /**
     * Delete, shutdown and turn-status all use ConfsDetailInfoResultVo as the call type. The cast
     * result is returned widened to HttpResult, because the interface declares HttpResult.
     */
    @Override
    public HttpResult getMyDemandDelete(String roadshowid) {
        Call<ConfsDetailInfoResultVo> subscribesResultCall=
                researchDemandService.getDeleteDemandDetailUrl(roadshowid);
        ConfsDetailInfoResultVo subscribeSettingResult=
                (ConfsDetailInfoResultVo)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getMyDemandShutdown(String roadshowid, String closeStatus) {
        // closeStatus is forwarded unchanged. Any meaning of its values is decided by the service.
        Call<ConfsDetailInfoResultVo> subscribesResultCall=
                researchDemandService.getShutdownDemandDetailUrl(roadshowid,closeStatus);
        ConfsDetailInfoResultVo subscribeSettingResult=
                (ConfsDetailInfoResultVo)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getRoadShowTurnstatusUrl(String roadshowid, String status) {
        // The status string is passed through as given, without checking it here.
        Call<ConfsDetailInfoResultVo> subscribesResultCall=
                researchDemandService.getRoadShowTurnstatusUrl(roadshowid,status);
        ConfsDetailInfoResultVo subscribeSettingResult=
                (ConfsDetailInfoResultVo)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    /**
     * The four reply methods that follow come in two pairs, reply and cancel, for demands and for
     * roadshows. Each sends only roadshowid and casts the result to DemandReplyHttpResult.
     */
    @Override
    public DemandReplyHttpResult getMyDemandReply(String roadshowid) {
        Call<DemandReplyHttpResult> subscribesResultCall=
                researchDemandService.getReplyDemandDetailUrl(roadshowid);
        DemandReplyHttpResult subscribeSettingResult=
                (DemandReplyHttpResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public DemandReplyHttpResult getCancelMyDemandReply(String roadshowid) {
        Call<DemandReplyHttpResult> subscribesResultCall=
                researchDemandService.getCancelReplyDemandDetail(roadshowid);
        DemandReplyHttpResult subscribeSettingResult=
                (DemandReplyHttpResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public DemandReplyHttpResult getReplyRoadShowUrl(String roadshowid) {
        Call<DemandReplyHttpResult> subscribesResultCall=
                researchDemandService.getReplyRoadShowUrl(roadshowid);
        DemandReplyHttpResult subscribeSettingResult=
                (DemandReplyHttpResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public DemandReplyHttpResult getCancelReplyRoadShow(String roadshowid) {
        Call<DemandReplyHttpResult> subscribesResultCall=
                researchDemandService.getCancelReplyRoadShow(roadshowid);
        DemandReplyHttpResult subscribeSettingResult=
                (DemandReplyHttpResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public PreviousRoadshowResult getRoadShowPreviousList(String rowstart,
                                                          String rowend,
                                                          String openid) {
        // The paging bounds arrive as strings and are forwarded without any range check.
        Call<PreviousRoadshowResult> subscribesResultCall=
                researchDemandService.getRoadShowPreviousList(rowstart,rowend,openid);
        PreviousRoadshowResult subscribeSettingResult=
                (PreviousRoadshowResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getRemoveAttachId(String roadshowid) {
        // Only the roadshow id is sent. The service declares Call<HttpResult>, so no cast is
        // needed.
        Call<HttpResult> subscribesResultCall=
                researchDemandService.getRemoveAttachId(roadshowid);
        HttpResult subscribeSettingResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    /**
     * A call is assigned only when path is non-empty and names an existing file. The parts are
     * built as in getBuildRoadShowPlan: the file under field pptfile plus the literal descriptions
     * part.
     */
    @Override
    public HttpResult getUploadAttachId(String roadshowid, String path) {
        Call<HttpResult> subscribesResultCall=null;
        try {
            if(path!=null && !path.equals("")){
                File files =
                        new File(path);
                if(files.exists()) {
                    String name = files.getName();
                    String typeName = "ppt";
                    try {
                        // The same extension rule applies: "notes.pdf" gives "pdf", so the file is
                        // typed application/pdf.
                        typeName = name.substring(name.lastIndexOf(".") + 1, name.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // create RequestBody instance from file
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("application/" + typeName), files);
                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("pptfile", files.getName(), requestFile);

                    String descriptionString = "descriptions";
                    RequestBody descriptions =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), descriptionString);
                    // Only roadshowid and the two parts are sent. No other roadshow fields go with
                    // the upload.
                    subscribesResultCall =
                            researchDemandService.getUploadAttachId(roadshowid,descriptions,body);
                }
            }
        }catch (Exception e){
            // Errors from file access or building the request are printed, and the method still
            // goes on to execute.
            e.printStackTrace();
        }

        HttpResult subscribeSettingResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

}
