/*
 * Drives the message screens: a summary of message items, paged message lists per source, and the
 * detail of a single cast message. Each public loader builds a MyMessageInteractorImpl with an
 * action id and runs it, and onComplete branches on that same id to pick the result type and
 * converter. Paged loads share the fields source, isLoad and resultList. A loader sets source and
 * the append flag before the request and the callback reads them, so they hold the values of the
 * most recent call. resultList is one list reused across pages and handed to the View each time.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageCastResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportResult;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.respository.MyMessageRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyMessageInteractor;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyMessageInteractorImpl;
import com.obdenix.brokermarkclient.domain.interactors.myself.MySelfInteractor;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.presentation.converter.MyMessageDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMessagePresenterImpl extends AbstractPresenter implements MySelfInteractor.Callback, MyMessageInteractor.Callback {
    private MyMessageRepository messageRepository;
    private View views;
    /**
     * True when the next list result should be appended to resultList, false when it should
     * replace it; each list loader sets it.
     */
    private boolean isLoad;

    public MyMessagePresenterImpl(Executor executor, MainThread mainThread, View view, MyMessageRepository messageRepository) {
        super(executor, mainThread);
        this.messageRepository = messageRepository;
        this.views = view;
    }

    public interface View extends BaseView {
        void displayMessagedata(ArrayList<MyMessageItemPOJO> resultLists);

        void displayMessageListData(boolean isLastPage, ArrayList<MyMessageVO> resultLists);

        void displayMessageCast(String content, String eventName);
    }

    /**
     * Action id 1 with every other argument blank or zero; the result arrives in onComplete as a
     * list of MyMessageItemPOJO.
     */
    public void getMyMeesageData() {
        MyMessageInteractor interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 1,
                "", "", "",
                "", 0, "",
                "", "", "", this,
                messageRepository);
        interactor.execute();
    }

    /**
     * Source of the most recent list request, read in onComplete to tell MyMessageDataConverter
     * which kind of list it is converting.
     */
    private String source = "";

    /**
     * Accumulated rows of the current list: cleared on a fresh load, extended on an append, and
     * passed to the View as the same instance each time.
     */
    private ArrayList<MyMessageVO> resultList = new ArrayList<MyMessageVO>();

    /**
     * Maps source to an action id. REPORT gives 2; NEWS, REPOST, INVESTOR, CAST, OPEN and SYSTEM
     * give 3; GG, CONF, BONDGG, ALERT and RTQ give 4; INTERACTION gives 6. Any other string keeps
     * 0, which onComplete has no branch for. source must not be null, since equals is called on
     * it.
     */
    public void getMessageListData(String source, int page, boolean isload) {

        isLoad = isload;
        this.source = source;
        int actionId = 0;
        if (source.equals("REPORT")) {
            actionId = 2;
        } else if (source.equals("NEWS") || source.equals("REPOST") || source.equals("INVESTOR") || source.equals("CAST") || source.equals("OPEN")) {
            actionId = 3;
        } else if (source.equals("GG") || source.equals("CONF") || source.equals("BONDGG") || source.equals("ALERT") || source.equals("RTQ")) {
            actionId = 4;
        } else if (source.equals("SYSTEM")) {
            actionId = 3;
        } else if (source.equals("INTERACTION")) {
            actionId = 6;
        }
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, actionId,
                source, "", "",
                "", page, "",
                "", "", "", this,
                messageRepository);
        interactor.execute();
    }

    /**
     * Same mapping as getMessageListData except INTERACTION, which gives 13 here, so onComplete
     * reads the result as ConfsListResult instead of MessageNoticeResult.
     */
    public void getReceivedMessageListData(String source, int page, boolean isload) {

        isLoad = isload;
        this.source = source;
        int actionId = 0;
        if (source.equals("REPORT")) {
            actionId = 2;
        } else if (source.equals("NEWS") || source.equals("REPOST") || source.equals("INVESTOR") || source.equals("CAST") || source.equals("OPEN")) {
            actionId = 3;
        } else if (source.equals("GG") || source.equals("CONF") || source.equals("BONDGG") || source.equals("ALERT") || source.equals("RTQ")) {
            actionId = 4;
        } else if (source.equals("SYSTEM")) {
            actionId = 3;
        } else if (source.equals("INTERACTION")) {
            actionId = 13;
        }
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, actionId,
                source, "", "",
                "", page, "",
                "", "", "", this,
                messageRepository);
        interactor.execute();
    }

    /**
     * Action id 5 with id in the int slot; the result is shown through displayMessageCast.
     */
    public void getCastData(int id) {
        MyMessageInteractor interactor;
        interactor = new MyMessageInteractorImpl(mExecutor, mMainThread, 5,
                "", "", "",
                "", id, "",
                "", "", "", this,
                messageRepository);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            // A null list is skipped, so the View is not called.
            if (result != null) {
                ArrayList<MyMessageItemPOJO> resultLists = (ArrayList<MyMessageItemPOJO>) result;
                views.displayMessagedata(getResultList(resultLists));
            }
        } else if (actionId == 4) {
            MessageNoticeResult result1 = (MessageNoticeResult) result;

            ArrayList<MyMessageVO> list = MyMessageDataConverter.getMessageListData(result1, source);
            // The list counts as the last page unless the result carries a non-null pr.lastPage,
            // which then decides.
            boolean isLastPage = true;
            if (result1.pr != null && result1.pr.lastPage != null) {
                isLastPage = result1.pr.lastPage;
            }
            // With isLoad set, the new page goes after the rows already shown; otherwise the old
            // rows are dropped first.
            if (isLoad) {
                resultList.addAll(list);
            } else {
                resultList.clear();
                resultList.addAll(list);
            }
            views.displayMessageListData(isLastPage, resultList);
        } else if (actionId == 3) {
            MessageNewsResult result1 = (MessageNewsResult) result;

            ArrayList<MyMessageVO> list = MyMessageDataConverter.getMessageListData(result1, source);

            if (isLoad) {
                resultList.addAll(list);
            } else {
                resultList.clear();
                resultList.addAll(list);
            }
            boolean isLastPage = true;
            if (result1.pr != null && result1.pr.lastPage != null) {
                isLastPage = result1.pr.lastPage;
            }
            views.displayMessageListData(isLastPage, resultList);
        } else if (actionId == 2) {
            MessageReportResult result1 = (MessageReportResult) result;

            // Report results go through the converter overload that takes no source.
            ArrayList<MyMessageVO> list = MyMessageDataConverter.getMessageListData(result1);

            if (isLoad) {
                resultList.addAll(list);
            } else {
                resultList.clear();
                resultList.addAll(list);
            }
            boolean isLastPage = true;
            if (result1.pr != null && result1.pr.lastPage != null) {
                isLastPage = result1.pr.lastPage;
            }
            views.displayMessageListData(isLastPage, resultList);
        } else if (actionId == 5) {
            MessageCastResult result1 = (MessageCastResult) result;

            String time = "";
            if (result1.createTime != null) {
                // createTime is formatted by TimeUtil as month/day hour:minute, for example 03/15
                // 09:30.
                SimpleDateFormat s = new SimpleDateFormat("MM/dd HH:mm");
                time = TimeUtil.getTime(s, result1.createTime);
            }
            // The label always starts with sourceType. With a null createTime it ends in a
            // trailing space: sourceType "X" gives "X ".
            time = result1.sourceType + " " + time;

            String content = "";
            if (result1.content != null) {
                content = result1.content;
            }
            views.displayMessageCast(content, time);
        } else if (actionId == 6) {
            MessageNoticeResult result1 = (MessageNoticeResult) result;

            // Interaction results use getInteraction rather than getMessageListData, and source is
            // not passed.
            ArrayList<MyMessageVO> list = MyMessageDataConverter.getInteraction(result1);

            if (isLoad) {
                resultList.addAll(list);
            } else {
                resultList.clear();
                resultList.addAll(list);
            }
            boolean isLastPage = true;
            if (result1.pr != null && result1.pr.lastPage != null) {
                isLastPage = result1.pr.lastPage;
            }
            views.displayMessageListData(isLastPage, resultList);
        } else if (actionId == 13) {
            ConfsListResult result1 = (ConfsListResult) result;

            ArrayList<MyMessageVO> list = MyMessageDataConverter.getInteraction(result1);

            if (isLoad) {
                resultList.addAll(list);
            } else {
                resultList.clear();
                resultList.addAll(list);
            }
            boolean isLastPage = true;
            if (result1.pr != null && result1.pr.lastPage != null) {
                isLastPage = result1.pr.lastPage;
            }
            views.displayMessageListData(isLastPage, resultList);
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * Returns a new list ordered newest first by lasttime, with equal times kept in input order,
     * by computing each item's final slot directly. For each i, k counts the items that belong
     * after it, and the item goes to slot size - k - 1. Example with lasttime 5, 9, 5: item 0 has
     * k 1 and goes to slot 1, item 1 has k 2 and goes to slot 0, item 2 has k 0 and goes to slot
     * 2, giving 9, 5, 5. Every pair is compared, so the cost grows with the square of the size.
     */
    public ArrayList<MyMessageItemPOJO> getResultList(ArrayList<MyMessageItemPOJO> resultList) {
        ArrayList<MyMessageItemPOJO> result = new ArrayList<MyMessageItemPOJO>(resultList.size());

        // Slots are filled out of order, so a fixed-size array holds them before they are copied
        // into the result; an empty input gives an empty list.
        MyMessageItemPOJO[] messageItemPOJOs = new MyMessageItemPOJO[resultList.size()];
        int i, j, k;
        for (i = 0; i < resultList.size(); i++) {
            k = 0;//计算排在i之后的元素个数（时间更早，或时间相同但下标更大）

            for (j = 0; j < resultList.size(); j++) {
                if (resultList.get(i).lasttime > resultList.get(j).lasttime
                        || (resultList.get(i).lasttime == resultList.get(j).lasttime && j > i)) k++;
            }
            messageItemPOJOs[resultList.size() - k - 1] = resultList.get(i);
        }
        for (int l = 0; l < messageItemPOJOs.length; l++) {
            result.add(messageItemPOJOs[l]);
        }
        return result;
    }
}
