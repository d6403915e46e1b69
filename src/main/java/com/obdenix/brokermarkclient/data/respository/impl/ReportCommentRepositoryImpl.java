/*
 * Reads, counts, posts and deletes comments on a document, saves profile contact fields, and
 * checks or toggles an open subscription tied to an openId and userId. Every method follows the
 * same two steps. First it asks the single ReportCommentService proxy for a Retrofit Call,
 * forwarding its arguments in order. Then it executes that Call through the shared HttpReqBaseApi
 * instance. Methods whose Call is typed HttpResult return the result directly. The rest cast it to
 * their specific result model, so a result of another runtime type would throw ClassCastException.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReportCommentResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ReportCommentService;
import com.obdenix.brokermarkclient.data.respository.ReportDetailsCommentRepository;

import retrofit2.Call;

public class ReportCommentRepositoryImpl implements ReportDetailsCommentRepository {
     public static final String TAG = "HomeDataRepositoryImpl";
     /**
      * Created once per instance when the field is initialized and shared by all methods.
      */
     private ReportCommentService reportCommentService =  HttpReqBaseApi.getInstance().createService(ReportCommentService.class);

     /**
      * Forwards the paging values and the type, idtype and docid filters to the service in the
      * same order as the parameters.
      */
     @Override
     public ReportCommentResult getReportCommentData(int page, int pageszie, String type, String idtype, String docid) {
              Call<ReportCommentResult> reportCommentResultCall =  reportCommentService.getReportCommentData(page, pageszie, type, idtype, docid)
                      ;
              ReportCommentResult reportCommentResult = (ReportCommentResult) HttpReqBaseApi.getInstance().executeHttp(reportCommentResultCall);
              return reportCommentResult;
     }

     @Override
     public CommentCommendResult getCommentCommendNumber(String type, String idtype, String docid) {
          Call<CommentCommendResult> reportCommentResultCall =  reportCommentService.getCommentCommendNumber(type, idtype, docid)
                  ;
          CommentCommendResult reportCommentResult = (CommentCommendResult) HttpReqBaseApi.getInstance().executeHttp(reportCommentResultCall);
          return reportCommentResult;
     }

     @Override
     public HttpResult getDeleteComment(String id) {
          Call<HttpResult> reportCommentResultCall =  reportCommentService.getDeleteComment(id);
          HttpResult reportCommentResult = HttpReqBaseApi.getInstance().executeHttp(reportCommentResultCall);
          return reportCommentResult;
     }

     /**
      * All seven arguments, including the test flag, pass to getCommentsPostData in parameter
      * order, and the raw HttpResult is returned without any cast.
      */
     @Override
     public HttpResult getCommentsPostData(String docid, String contenttext, String originalUserId, String analyst_id, boolean test, String idtype, String type) {
          Call<HttpResult> reportCommentResultCall =  reportCommentService.getCommentsPostData(docid, contenttext, originalUserId, analyst_id, test, idtype, type)
                  ;
          HttpResult reportCommentResult = HttpReqBaseApi.getInstance().executeHttp(reportCommentResultCall);
          return reportCommentResult;
     }

     /**
      * Sends the eight profile fields through the service's getSaveContactData request, so this
      * method's name and the service call's name differ.
      */
     @Override
     public HttpResult getSaveNickNameData(String nickname, String city, String department, String position, String duty, String interest_area, String research_subject, String team_name) {
          Call<HttpResult> saveContactCall = reportCommentService.getSaveContactData(nickname, city, department, position, duty, interest_area, research_subject, team_name);
          HttpResult saveContact =   HttpReqBaseApi.getInstance().executeHttp(saveContactCall);
          return saveContact;
     }

     @Override
     public CommentNumebrResult getCommentNumber(String idtype, String docid) {
          Call<CommentNumebrResult> commentNumebrResultCall = reportCommentService.getCommentNumber(idtype, docid);
          CommentNumebrResult commentNumebrResult = (CommentNumebrResult) HttpReqBaseApi.getInstance().executeHttp(commentNumebrResultCall);
          return commentNumebrResult;
     }

     /**
      * The three identifiers pass through unchanged and nothing is checked locally, so the outcome
      * is read from the returned HttpResult.
      */
     @Override
     public HttpResult getCheckOpenSub(String cjType, String openId, String userId) {
          Call<HttpResult> http= reportCommentService.getCheckOpenSub(cjType,openId,userId);
          HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(http);
          return httpResult;
     }

     /**
      * ifSub goes first, ahead of cjType, openId and userId, matching the service method's
      * parameter order.
      */
     @Override
     public HttpResult getSubscribeSaveorDeleteOpenSub(String ifSub, String cjType, String openId, String userId) {
          Call<HttpResult> http= reportCommentService.getSubscribeSaveorDeleteOpen(ifSub,cjType,openId,userId);
          HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(http);
          return httpResult;
     }

     /**
      * Looks up by userId alone and casts the result to ReadNewsInfoEntityResult.
      */
     @Override
     public ReadNewsInfoEntityResult get_userid_openid(String userId) {
          Call<ReadNewsInfoEntityResult> http= reportCommentService.get_userid_openid(userId);
          ReadNewsInfoEntityResult httpResult = (ReadNewsInfoEntityResult) HttpReqBaseApi.getInstance().executeHttp(http);
          return httpResult;
     }
}
