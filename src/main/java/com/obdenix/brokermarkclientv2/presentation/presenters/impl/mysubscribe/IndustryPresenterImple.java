/*
 * Presenter for the industry and analyst settings of a subscription. Each public method builds a
 * PlateInteractorImpl with a numeric action id and this presenter as callback, then runs it, and
 * onComplete branches on that same id to cast the result and call the matching View method. The
 * ids used are 3 (industry list), 203 (analyst list), 7 (update industry), 201 (save analyst), 202
 * (update analyst) and 5 (delete). Slots an action does not use are filled with empty strings, "0"
 * for the id and false for push. onFailure is empty, so the View hears only about successful
 * calls.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;

/**
 * @desc 设置行业 操作的数据及展示
 */
public class IndustryPresenterImple extends AbstractPresenter implements PlateInteractor.Callback {

    private View mView;
    private MySubscribeRepository mySubscribeRepositorys;

    public IndustryPresenterImple(Executor executor, MainThread mainThread, View mView, MySubscribeRepository mySubscribeRepositorys) {
        super(executor, mainThread);
        this.mView = mView;
        this.mySubscribeRepositorys = mySubscribeRepositorys;
    }

    //获取行业
    public void getIndustryList(String searhId) {
        // Only the search id is real input here; name, broker and doctype are empty and the id
        // slot is "0".
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 3, "", "", "", searhId, "0", false, this, mySubscribeRepositorys);
        interactor.execute();
    }

    //获取分析师
    public void getAnalystList(String searhId) {
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 203, "", "", "", searhId, "0", false, this, mySubscribeRepositorys);
        interactor.execute();
    }

    //更新行业修改
    public void getUpdateIndustry(String name, String broker, String doctype, String searchId, String id, boolean push) {
        // id + "" leaves a non-null String as it is, but a null id becomes the text "null".
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 7, name, broker, doctype, searchId, id + "", push, this, mySubscribeRepositorys);
        interactor.execute();
    }

    //保存分析师
    public void SaveSelectAnalyst(String analystid, boolean push, String name) {
        // Saving an analyst sends the analyst id in the id slot and leaves the search id empty,
        // unlike action 202 below, which sends both.
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 201, name, "", "", "", analystid, push, this, mySubscribeRepositorys);
        interactor.execute();
    }
    //更新分析师
    public void UpdateSelectAnalyst(String searhId, String analystid, String name) {
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 202, name, "", "", searhId, analystid, false, this, mySubscribeRepositorys);
        interactor.execute();
    }

    //删除
    public void getDelete(String serachId) {
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 5, "", "", "", serachId, "0", false, this, mySubscribeRepositorys);
        interactor.execute();
    }


    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 3) {
            IndustryResult result1 = (IndustryResult) result;
            // result1 is cast before this check; casting null is allowed in Java, so a null result
            // reaches the fallback that shows id 0, empty strings, push false and an empty list.
            if (result != null) {
                String title = "";
                ArrayList<UserEntity> industryVOArrayList = MySubscribeDataConverter.getIndustryList(result1);
                // Boolean.TRUE.equals gives false when pushed is null, so a missing flag counts as
                // not pushed.
                boolean push = Boolean.TRUE.equals(((IndustryResult) result).subscribe.pushed);
                String name = result1.name;
                // The title stays empty unless keytype is "ANALYSTS" or "MORNING"; a null keytype
                // skips both comparisons.
                if (result1.detail.keytype != null) {
                    if (result1.detail.keytype.equals("ANALYSTS")) {
                        title = "编辑分析师";
                    } else if (result1.detail.keytype.equals("MORNING")) {
                        title = "编辑机构";
                    }
                }
                mView.displayIndustryList(((IndustryResult) result).subscribe.id, ((IndustryResult) result).detail.docType, result1.detail.keytype, title, name, push, industryVOArrayList);
            } else {
                mView.displayIndustryList(0,"","","","",false,new ArrayList<UserEntity>());
            }
        } else if (actionId == 203) {
            IndustryResult result1 = (IndustryResult) result;
            if (result != null) {
                String title = "";
                // Unlike action 3, the analyst list is converted by getIndustryList1 into
                // IndustryVO items, and no subscribe id or docType is passed to the View.
                ArrayList<IndustryVO> industryVOArrayList = MySubscribeDataConverter.getIndustryList1(result1);
                boolean push = Boolean.TRUE.equals(((IndustryResult) result).subscribe.pushed);
                String name = result1.name;
                if (result1.detail.keytype != null) {
                    if (result1.detail.keytype.equals("ANALYSTS")) {
                        title = "编辑分析师";
                    } else if (result1.detail.keytype.equals("MORNING")) {
                        title = "编辑机构";
                    }
                }
                mView.displayAnalystList(result1.detail.keytype, title, name, push, industryVOArrayList);
            } else {
                mView.displayAnalystList("", "", "", false, new ArrayList<IndustryVO>());
            }
        } else if (actionId == 201) {
            // Actions 201 and 202 both end in showSaveAnalyst with the raw HttpResult, so the View
            // cannot tell a save from an update.
            HttpResult results = (HttpResult) result;
            mView.showSaveAnalyst(results);
        } else if (actionId == 202) {
            HttpResult results = (HttpResult) result;
            mView.showSaveAnalyst(results);
        } else if (actionId==5){
            //设置行业——删除
            mView.displayDelete();
        } else if (actionId == 7) {
            //修改行业
            mView.displayUpdate();
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * Each method corresponds to action ids in onComplete: 3 and 203 go to the two list displays,
     * 5 to displayDelete, 7 to displayUpdate, and 201 and 202 to showSaveAnalyst.
     */
    public interface View extends BaseView {
        void displayIndustryList(int id,String docType,String keyType, String title, String name, boolean push, ArrayList<UserEntity> industryVOList);

        void displayAnalystList(String keyType, String title, String name, boolean push, ArrayList<IndustryVO> industryVOList);

        void displayDelete();

        void showSaveAnalyst(HttpResult results);

        void displayUpdate();

    }
}
