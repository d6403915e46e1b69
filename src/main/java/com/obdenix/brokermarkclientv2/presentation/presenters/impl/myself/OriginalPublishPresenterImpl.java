/*
 * Runs the publishing actions of the original-content screens as MyMessageInteractorImpl calls,
 * each with its own action id from 7 to 12: fetch by URL, fetch by id, update, delete, load
 * publish info and post text. The interactor takes a fixed row of string and int arguments, and
 * each method fills different slots, so the meaning of a slot depends on the action id. onComplete
 * dispatches on the id to the matching View method. onFailure reports only the URL fetch (12) and
 * the update (8), both with a null result and a false flag.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;
import com.obdenix.brokermarkclient.data.respository.MyMessageRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyMessageInteractor;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyMessageInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class OriginalPublishPresenterImpl extends AbstractPresenter implements MyMessageInteractor.Callback {
    private View views;
    private MyMessageRepository messageRepository;

    public OriginalPublishPresenterImpl(Executor executor, MainThread mainThread, View view, MyMessageRepository messageRepository) {
        super(executor, mainThread);
        this.views = view;
        this.messageRepository = messageRepository;
    }

    public interface View extends BaseView {
        void displayWebView(OriginalPublishResult result, boolean flag);

        void displayWebView1(OriginalPublishPOJOResult result, boolean flag);

        void displayUpdateWebViewContent(HttpResult result, boolean flag);

        void displayDeleteUrl(HttpResult result);

        void displayPublishInfo(PublishInfoResult publishInfoResult);

        void displayTextPublish(HttpResult publishResult);
    }

    /**
     * Action id 11. The arguments fill the slots in order, with 0 in the int slot. cjtype goes in
     * the second slot and cjType in the last, so both are passed on separately.
     */
    public void textPulish(String id, String cjtype, String doccolumn, String author,
                           String title, String content, String bodyFileText, String bodyType, String openId, String cjType) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 11,
                id, cjtype, doccolumn,
                author, 0, title,
                content, bodyFileText, bodyType, this,
                messageRepository, openId , cjType);
        interactor.execute();
    }

    /**
     * Action id 10 with all slots empty; only a non-null PublishInfoResult reaches
     * displayPublishInfo.
     */
    public void getPulishInfo() {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 10,
                "", "", "",
                "", 0, "",
                "", "", "", this,
                messageRepository, "", "");
        interactor.execute();
    }

    /**
     * Action id 12 with url in the first slot. The View's flag is true only when the result and
     * its object field are both non-null.
     */
    public void getUrlContent(String url) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 12,
                url, "", "",
                "", 0, "",
                "", "", "", this,
                messageRepository, "", "");
        interactor.execute();
    }

    /**
     * Action id 8, with the slots filled differently from the other calls. html goes first, title
     * second, the stock lists third and fourth, id in the int slot, and realName and borkerid in
     * the two slots after it. cjType is turned into a string by concatenation, so 3 becomes "3".
     */
    public void updateUrlContent(int id, String title, String stockCodeList, String stockNameList, String html, String realName, String borkerid, String openId, int cjType) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 8,
                html, title, stockCodeList,
                stockNameList, id, realName,
                borkerid, "", "", this,
                messageRepository, openId, cjType + "");
        interactor.execute();
    }

    /**
     * Action id 9 with id in the int slot; the HttpResult goes to displayDeleteUrl as received.
     */
    public void deleteUrl(int id) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 9,
                "", "", "",
                "", id, "",
                "", "", "", this,
                messageRepository, "", "");
        interactor.execute();
    }

    /**
     * Action id 7 with id in the int slot; the result arrives as OriginalPublishPOJOResult.
     */
    public void getUrlId(int id) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 7,
                "", "", "",
                "", id, "",
                "", "", "", this,
                messageRepository, "", "");
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 12) {
            OriginalPublishResult opr = (OriginalPublishResult) result;
            // The flag tells the View whether usable content came back. A missing object field
            // counts as a failed load even when the call itself completed.
            if (opr != null && opr.object != null)
                views.displayWebView(opr, true);
            else
                views.displayWebView(opr, false);
        } else if (actionId == 8) {
            // Success always reports true here, whatever the HttpResult holds.
            views.displayUpdateWebViewContent((HttpResult) result, true);
        } else if (actionId == 9) {
            views.displayDeleteUrl((HttpResult) result);
        } else if (actionId == 7) {
            OriginalPublishPOJOResult opr = (OriginalPublishPOJOResult) result;
            if (opr != null)
                views.displayWebView1(opr, true);
            else
                views.displayWebView1(opr, false);
        } else if (actionId == 10) {
            PublishInfoResult publishInfoResult = (PublishInfoResult) result;
            // A null result is dropped, so the View hears nothing for it.
            if (publishInfoResult != null)
                views.displayPublishInfo(publishInfoResult);
        } else if (actionId == 11) {
            HttpResult publishResult = (HttpResult) result;
            views.displayTextPublish(publishResult);
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {
        if (actionId == 12) {
            views.displayWebView(null, false);
        } else if (actionId == 8) {
            views.displayUpdateWebViewContent(null, false);
        }

    }
}
