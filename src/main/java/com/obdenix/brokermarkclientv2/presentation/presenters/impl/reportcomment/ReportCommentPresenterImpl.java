/*
 * Presenter for report comments: each public method builds a ReportCommentInteractorImpl with a
 * fixed action id from 1 to 9 plus the method's arguments, then executes it. OnComplete casts the
 * response by the same id and passes it to exactly one View method. The ids map as follows: 1
 * comment page, 2 commend count, 3 delete, 4 post, 5 save nickname and profile, 6 comment count, 7
 * check open subscription, 8 save or delete open subscription, 9 read news info. Only the id-1
 * response is converted before display. Argument slots a request does not need are filled with 0,
 * 20 or empty strings, and interactor constructor overloads with different argument lists are
 * chosen by those slots.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReportCommentResult;
import com.obdenix.brokermarkclient.data.respository.ReportDetailsCommentRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.reportcomment.ReportCommentInteractor;
import com.obdenix.brokermarkclient.domain.interactors.reportcomment.ReportCommentInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.CommentConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

import java.util.ArrayList;

public class ReportCommentPresenterImpl extends AbstractPresenter implements ReportCommentInteractor.CallBack {
    private View mView;
    private ReportDetailsCommentRepository reportDetailsCommentRepository;
    /**
     * Each method matches one action id handled in OnComplete, in declaration order from 1 to 9.
     */
    public interface View extends BaseView{
        void showReportCommentData(ArrayList<CommentsResult> commentsResults);
        void showCommentCommendNumber(CommentCommendResult commendNumber);
        void showDeleteComment(HttpResult httpResult);
        void showCommentPostData(HttpResult httpResult);
        void showSaveNickNameData(HttpResult objectHttpResult);
        void showCommentNumberData(CommentNumebrResult commentNumebrResult);
        void showSubscribeCheckOpenSub(HttpResult httpResult);
        void showSubscribeSaveorDeleteOpenSub(HttpResult httpResult);
        void showReadNewsInfo(ReadNewsInfoEntityResult entity);

    }
    public ReportCommentPresenterImpl(Executor executor, MainThread mainThread, View view,ReportDetailsCommentRepository consultDataRepository){
        super(executor, mainThread);
        this.mView=view;
        this.reportDetailsCommentRepository=consultDataRepository;
    }
    /**
     * Action id 1; page and pagesize select the slice of comments for the document identified by
     * type, idtype and docid.
     */
    public void getReportCommentData(int page, int pagesize, String type, String idtype, String docid){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        1,this,page,pagesize,type,idtype,docid,reportDetailsCommentRepository
        );
        interactor.execute();
    }
    /**
     * Action id 2. No paging is involved, so both page values are 0.
     */
    public void getCommentCommendNumber(String type, String idtype, String docid){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        2,this,0,0,type,idtype,docid,reportDetailsCommentRepository
        );
        interactor.execute();
    }
    /**
     * Action id 3. The comment id travels in the slot that other requests use for docid.
     */
    public void getDeleteComment(String id, String type, String idtype){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        3,this,0,0,type,idtype,id,reportDetailsCommentRepository
        );
        interactor.execute();
    }
    /**
     * Action id 4 uses the longer constructor carrying the reply text, keyid, source, listtype and
     * the follow-author flag.
     */
    public void getCommentPostData(String type, String idtype, String reply, String keyid,String source,String listtype,boolean follow_author){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        4,this,0,0,type,idtype,reply, keyid, source, listtype, follow_author,reportDetailsCommentRepository
        );
        interactor.execute();
    }
    /**
     * Action id 5 uses the profile constructor, with no paging or document arguments.
     */
    public void getSaveNickNameData(String nickname, String city, String department, String position,String duty, String area, String major,String codes){
        ReportCommentInteractor interactor = new ReportCommentInteractorImpl(mExecutor, mMainThread,
                5, this, nickname, city, department, position,duty,area,major,codes,
        reportDetailsCommentRepository);
        interactor.execute();
    }
    /**
     * Action id 6 passes page 0, size 20 and an empty type, with the target id in the docid slot.
     */
    public void getCommentNumber(String id,String idtype){
        ReportCommentInteractor interactor = new ReportCommentInteractorImpl(mExecutor, mMainThread,
        6, this,0,20,"",idtype,id,reportDetailsCommentRepository);
        interactor.execute();
    }
    /**
     * Action id 7 places objtype in the idtype slot, userId in the docid slot, and adds app as a
     * trailing argument.
     */
    public void getCheckOpenSub( String objtype,String userId,String app){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        7,this,0,20,"",objtype,userId,app,reportDetailsCommentRepository);
        interactor.execute();
    }
    /**
     * Action id 8 places isSub in the type slot and cjType in the idtype slot, followed by openid
     * and target_id.
     */
    public void getSubscribeSaveorDeleteOpenSub(String isSub, String cjType,String openid,String target_id){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        8,this,0,20,isSub,cjType,openid,target_id,reportDetailsCommentRepository);
        interactor.execute();
    }
    /**
     * Action id 9 sends only the news id, with empty type and idtype.
     */
    public void getCjnewsReadNews(String id){
        ReportCommentInteractor interactor=new ReportCommentInteractorImpl(mExecutor,mMainThread,
        9,this,0,20,"","",id,reportDetailsCommentRepository);
        interactor.execute();
    }
    @Override
    public <T> void OnComplete(int actionId, T response) {
        if(actionId==1){
          ReportCommentResult reportCommentResult = (ReportCommentResult)response;
            // Converts the raw comments of the result into the list form that the view displays.
            ArrayList<CommentsResult> commentsResults = CommentConverter.convertCommentList(reportCommentResult.comments);
              mView.showReportCommentData(commentsResults);
        }else if(actionId==2){
           CommentCommendResult commendNumber = (CommentCommendResult)response;
            mView.showCommentCommendNumber(commendNumber);
        }else if(actionId==3){
            HttpResult httpResult =(HttpResult)response;
            mView.showDeleteComment(httpResult);
        }else if(actionId==4){
            HttpResult httpResult =(HttpResult)response;
            mView.showCommentPostData(httpResult);

        }else if(actionId==5){
            HttpResult objectHttpResult =(HttpResult)response;
            mView.showSaveNickNameData(objectHttpResult);
        }else if(actionId==6){
            CommentNumebrResult commentNumebrResult =(CommentNumebrResult)response;
            mView.showCommentNumberData(commentNumebrResult);
        }else if(actionId==7){
            HttpResult httpResult=(HttpResult)response;
            mView.showSubscribeCheckOpenSub(httpResult);
        }else if(actionId==8){
            HttpResult httpResult=(HttpResult)response;
            mView.showSubscribeSaveorDeleteOpenSub(httpResult);
        }else if(actionId==9){
            ReadNewsInfoEntityResult entity=(ReadNewsInfoEntityResult)response;
            mView.showReadNewsInfo(entity);
        }
    }
    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }
}
