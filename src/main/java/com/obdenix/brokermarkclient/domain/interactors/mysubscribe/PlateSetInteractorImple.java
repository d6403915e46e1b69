/*
 * Runs one plate or industry subscription change chosen by the action id, using
 * MySubscribeRepository and posting the outcome to PlateSetInteractor.Callback on the main thread.
 * Each constructor only stores parameters; run reads the stored fields for its branch and posts
 * once at the end. The two update actions chain calls: the update, retried once if it returns
 * null, is followed by a push setting when it reports ret above 0. Ids outside the seven constants
 * post nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class PlateSetInteractorImple extends AbstractInteractor implements PlateSetInteractor {

    private int mActionId;
    private PlateSetInteractor.Callback mCallback;
    private MySubscribeRepository mySubscribeRepository;
    private String searchId;
    private String industryId;
    private String name;
    private boolean push;
    private String id;
    /**
     * Industry id string sent by the create and update actions; only the second constructor
     * assigns it, and after the first constructor it stays null.
     */
    private String industryIdStr;

    /**
     * Fills everything except industryIdStr, which matches GET_PLATE_DATE, DELATE and IS_PUSH,
     * whose branches read only searchId, id and push.
     */
    public PlateSetInteractorImple(Executor threadExecutor,
                                   MainThread mainThread,
                                   int actionId,
                                   String searchId,
                                   String industryid,
                                   String id,
                                   String name,
                                   boolean push,
                                   Callback callback,
                                   MySubscribeRepository mySubscribeRepository) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.mySubscribeRepository = mySubscribeRepository;
        this.industryId = industryid;
        this.searchId = searchId;
        this.name = name;
        this.push = push;
        this.id = id;
    }
    /**
     * Same as the first constructor, except that industryid goes to industryIdStr, which actions 1
     * to 4 send to the repository.
     */
    public PlateSetInteractorImple(Executor threadExecutor,
                                   MainThread mainThread,
                                   int actionId,
                                   String searchId,
                                   String industryid,
                                   String id,
                                   String name,
                                   boolean push,
                                   String pushs,
                                   Callback callback,
                                   MySubscribeRepository mySubscribeRepository) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.mCallback = callback;
        this.mySubscribeRepository = mySubscribeRepository;
        this.industryIdStr = industryid;
        this.searchId = searchId;
        this.name = name;
        this.push = push;
        this.id = id;
    }
    /**
     * The result is captured as final for the posted Runnable and sent on as it is, null included,
     * tagged with mActionId.
     */
    private <T> void onComplete(final T result) {
        //在主线程回调结果
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    @Override
    public void run() {
        if (mActionId == GET_PLATE_DATE) {
            IndustryResult result = mySubscribeRepository.getIndustryList(searchId);
            onComplete(result);
        } else if (mActionId == CREATE_PLATE_COLUMN) {//创建板块
            HttpResult result = mySubscribeRepository.getCreatePlateColumn(industryIdStr, name, push);
            onComplete(result);
        } else if (mActionId == CREATE_PLATE_INDUSTRY) {//创建行业
            // Same arguments as the column create; only the repository method differs.
            HttpResult result = mySubscribeRepository.getCreatePlateIndustry(industryIdStr, name, push);
            onComplete(result);
        } else if (mActionId == UPDATE_PLATE_COLUMN) {//更改板块查询id
            HttpResult result = mySubscribeRepository.getUpdatePlateColumn(industryIdStr, name,searchId);
            // The update is retried once if it returns null. Push is set only after the update
            // succeeds (ret above 0), and then the push result replaces the update result; a
            // failed update is reported as it came.
            if (result == null) {
                result = mySubscribeRepository.getUpdatePlateColumn(industryIdStr, name, searchId);
            }
            // ret is checked for null first because comparing a null wrapper would throw on
            // unboxing. Example: the update returns ret 1, so getIsPush runs and its result is
            // reported; with ret 0, or a result still null after the retry, that value is reported
            // and push is left as it was.
            if (result != null && result.ret != null && result.ret > 0) {
                result = mySubscribeRepository.getIsPush(id, push);
            }
            onComplete(result);
        } else if (mActionId == UPDATE_PLATE_INDUSTRY) {//更改行业查询id
            HttpResult result = mySubscribeRepository.getUpdatePlateIndustry(industryIdStr, name, searchId);
            // Same order as the plate update: retry once on null, then set push only after a
            // successful update and report its result, or else report the failed update.
            if (result == null) {
                result = mySubscribeRepository.getUpdatePlateIndustry(industryIdStr, name, searchId);
            }
            // Same ret check as the column update, so a failed industry update never changes the
            // push setting.
            if (result != null && result.ret != null && result.ret > 0) {
                result = mySubscribeRepository.getIsPush(id, push);
            }
            onComplete(result);
        } else if (mActionId == DELATE) {//删除订阅条件
            HttpResult result = mySubscribeRepository.getDeleteSubscribe(searchId);
            onComplete(result);
        } else if (mActionId == IS_PUSH) {//设置推送
            HttpResult result = mySubscribeRepository.getIsPush(id, push);
            onComplete(result);
        }
    }
}
