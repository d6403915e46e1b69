/*
 * Loads classification results page by page and keeps every page received since the last refresh
 * in one list for the view. getClassificationResult stores the refresh and futures flags in
 * fields, picks action id 1 or 2 from the futures flag, then builds and runs a new interactor.
 * OnComplete later reads those same fields to convert the result and to decide whether to clear
 * the list first. Because the fields hold only the latest request's flags, a second request
 * started before the first completes changes how the first result is merged.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;
import com.obdenix.brokermarkclient.data.respository.ClassificationRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.kanyanbao.ClassificationInteractor;
import com.obdenix.brokermarkclient.domain.interactors.kanyanbao.ClassificationInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.ClassificationConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ClassificationVO;

import java.util.ArrayList;

public class ClassificationPresenterImpl extends AbstractPresenter implements ClassificationInteractor.CallBack {
    private ClassificationRepository repository;
    private View view;
    /**
     * The same list instance is passed to the view on every completion, so the view sees all pages
     * gathered so far rather than only the newest one.
     */
    private ArrayList<ClassificationVO> resultlist = new ArrayList<>();
    //是否刷新
    private boolean isRefresh;
    //是否是期货
    private boolean isFutures;

    public ClassificationPresenterImpl(Executor executor, MainThread mainThread, View view, ClassificationRepository repository) {
        super(executor, mainThread);
        this.repository = repository;
        this.view = view;
    }

    /**
     * The flags are stored before the interactor starts because OnComplete reads them rather than
     * getting them with the result.
     */
    public void getClassificationResult(int pagesize, String doccolumnIds, String industry, int page, boolean isRefresh,boolean isFutures,String search) {
        this.isRefresh = isRefresh;
        this.isFutures = isFutures;
        int actionid = 1;
        // A futures request uses action id 2 and any other request uses 1, and OnComplete treats
        // both ids the same way.
        if (isFutures) actionid = 2;
        ClassificationInteractor interactor = new ClassificationInteractorImpl(mExecutor, mMainThread,
                repository, this, actionid, pagesize, doccolumnIds, industry, page,search);
        interactor.execute();
    }

    @Override
    public <T> void OnComplete(int actionId, T result) {
        // Ids other than 1 and 2 fall through without touching the list or the view.
        if (actionId == 1 || actionId == 2) {
            ClassificationResult classificationResult = (ClassificationResult) result;
            // The futures flag goes to the converter, so futures and other results can be turned
            // into view objects differently.
            ArrayList<ClassificationVO> voList = ClassificationConverter.getClassificationVoList_News(classificationResult, isRefresh, isFutures);
            // A refresh replaces the earlier pages; without the clear, refreshed rows would be
            // appended after the old ones. Example: two pages of 10 give 20 rows, and a refresh
            // that returns 10 rows leaves 10.
            if (isRefresh)
                resultlist.clear();
            resultlist.addAll(voList);
            // The last-page flag is worked out from the raw result, not from the converted list,
            // so an empty page of view objects does not by itself end paging.
            view.dispPlay(resultlist, ClassificationConverter.isLastPage(classificationResult));
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult result) {

    }

    public interface View extends BaseView {

        void dispPlay(ArrayList<ClassificationVO> list, boolean isLastPage);
    }
}
