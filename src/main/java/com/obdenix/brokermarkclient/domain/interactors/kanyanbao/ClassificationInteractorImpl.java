/*
 * Fetches one page of a classification list from ClassificationRepository on the worker executor
 * and posts the result to the CallBack on the main thread. The constructor stores all query
 * values. run() then chooses the repository overload from the action id and from whether
 * doccolumnIds is null. OnComplete relays the result together with the action id, and an id
 * matching neither constant produces no callback.
 */
package com.obdenix.brokermarkclient.domain.interactors.kanyanbao;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;
import com.obdenix.brokermarkclient.data.respository.ClassificationRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class ClassificationInteractorImpl extends AbstractInteractor  implements ClassificationInteractor{
    private ClassificationRepository repository;
    private int mActionId;
    private CallBack mCallBack;
    private int pagesize;
    private String doccolumnIds;
    private int page;
    private String industry;
    private String search;

    public ClassificationInteractorImpl(Executor threadExecutor, MainThread mainThread, ClassificationRepository repository, CallBack callBack, int actionId, int pagesize, String doccolumnIds, String industrys, int page,String search) {
        super(threadExecutor, mainThread);
        this.pagesize = pagesize;
        industry = industrys;
        this.search = search;
        // When the argument is null, the field keeps its default null, and run() later uses that
        // null to pick the shorter overload.
        if (doccolumnIds !=null) {
            this.doccolumnIds = doccolumnIds;
        }
        this.page = page;
        this.repository = repository;
        mActionId = actionId;
        mCallBack = callBack;
    }

    @Override
    public void run() {
        if (mActionId== GETCLASSIFICATION){
            // A null doccolumnIds selects the three-argument overload, which takes no industry
            // filter. For example, pagesize 20 and page 1 call getClassificationResult(20, 1,
            // search), and industry is left unused.
            if (doccolumnIds!= null) {
                ClassificationResult result=repository.getClassificationResult(pagesize,doccolumnIds,page,industry,search);
                OnComplete(result);
            }else {
                ClassificationResult result=repository.getClassificationResult(pagesize,page,search);
                OnComplete(result);
            }
        }else if (mActionId==GETCLASSIFICATION_FUTURES){
            // The futures request passes doccolumnIds even when it is null, and it never passes
            // industry.
            ClassificationResult result = repository.getClassificationResultFutures(pagesize, doccolumnIds, page,search);
            OnComplete(result);
        }
    }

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
}
