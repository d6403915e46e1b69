/*
 * Loads one page of a report list from KanYanBaoDataRepository, picking the query by action id,
 * and delivers it to the CallBack on the main thread. The constructor used decides whether a type
 * is stored. run() executes on the executor and hands its result to OnComplete, which posts a
 * Runnable through mMainThread carrying the same action id. Ids that match no branch produce no
 * callback.
 */
package com.obdenix.brokermarkclient.domain.interactors.kanyanbao;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;
import com.obdenix.brokermarkclient.data.respository.KanYanBaoDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class KanYanBaoInteractorImpl extends AbstractInteractor implements KanYanBaoInteractor {

    private KanYanBaoDataRepository mKanYanBaoDataRepository;
    private CallBack mCallBack;
    private int mActionId;
    private int page;
    private String type;

    /**
     * Suits the actions that take only a page; type stays null here, so the first-cover and
     * first-report actions would receive a null type.
     */
    public KanYanBaoInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, KanYanBaoDataRepository kanYanBaoDataRepository, CallBack callBack, int page) {
        super(threadExecutor, mainThread);
        mActionId=actionId;
        mKanYanBaoDataRepository=kanYanBaoDataRepository;
        mCallBack=callBack;
        this.page=page;
    }

    /**
     * Needed for GET_KYB_FIRST_COVER_ACTION and GET_KYB_FIRST_REPORT_ACTION, which are the only
     * branches that read type.
     */
    public KanYanBaoInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, KanYanBaoDataRepository kanYanBaoDataRepository, CallBack callBack, String types, int page) {
        super(threadExecutor, mainThread);
        mActionId=actionId;
        mKanYanBaoDataRepository=kanYanBaoDataRepository;
        mCallBack=callBack;
        this.type = types;
        this.page=page;
    }

    /**
     * The result is captured as final so the callback runs later on the main thread with whatever
     * object run() produced, null included.
     */
    public <T> void OnComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.OnComplete(mActionId,t);
            }
        });
    }

    public void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(mActionId,new ErrorHttpResult("处理失败了,请重试"));
            }
        });

    }

    @Override
    public void run() {
        if (mActionId==GET_KYB_HOT_REPORT_ACTION){
            KybDataItem kybDataItem=mKanYanBaoDataRepository.getHotReportItem(page);
            OnComplete(kybDataItem);
        }else if (mActionId==GET_KYB_MY_SELECT_REPORT_ACTION){
            KybMySelectData kybDataItem=mKanYanBaoDataRepository.getMySelectReportItem(page);
            OnComplete(kybDataItem);
        }else if (mActionId==GET_KYB_FIRST_COVER_ACTION){
            KybDataItem kybDataItem=mKanYanBaoDataRepository.getKybFirstCoverData(type, page);
            OnComplete(kybDataItem);
        }else if (mActionId==GET_KYB_FIRST_REPORT_ACTION){
            FirstCoverDataItem kybDataItem= mKanYanBaoDataRepository.getKybFirstResearchData(type, page);
            OnComplete(kybDataItem);
        }else if (mActionId==GET_KYB_RAISE_REPORT_ACTION){
            KybDataItem kybDataItem=mKanYanBaoDataRepository.getUpGradeReportItem(page);
            OnComplete(kybDataItem);
        }else if (mActionId==GET_KYB_SELL_REPORT_ACTION){
            KybDataItem kybDataItem=mKanYanBaoDataRepository.getSellReportItem(page);
            OnComplete(kybDataItem);
        }
    }
}
