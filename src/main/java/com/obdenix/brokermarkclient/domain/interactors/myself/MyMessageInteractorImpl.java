/*
 * Runs one message or original-post request against MyMessageRepository, chosen by actionId, and
 * posts its result back to the caller. Each instance carries every argument any action might need,
 * and run reads only the ones its action uses. The result, whatever its type and even if null,
 * goes through mMainThread to Callback.onComplete tagged with the same actionId, so the caller
 * must cast it by that id. An id that matches no branch posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageCastResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportResult;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;
import com.obdenix.brokermarkclient.data.respository.MyMessageRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.ArrayList;

public class MyMessageInteractorImpl extends AbstractInteractor implements MyMessageInteractor {
    private MyMessageRepository messageRepository;
    private Callback callback;
    private int actionId;
    /**
     * source is the string argument passed to the report, news and notice list calls, the sole
     * argument of getUrlContent for GET_URL_CONTENT, the first argument of textPulish and the
     * fifth of updateUrlContent.
     */
    private String source;
    private String title;
    private String stockCodeList;
    private String stockNameList;
    /**
     * page also serves as the single int argument for DELETE_URL, GET_URL_ID and
     * UPDATE_URL_CONTENT, not only as a list page number.
     */
    private int page;
    private String realName;
    private String borkerid;
    private String bodyFileText;
    private String bodyType;
    /**
     * openId and cjType are set only by the second constructor; with the first, they stay null and
     * are passed as null to UPDATE_URL_CONTENT and TEXT_PUBLISH.
     */
    private String openId;
    private String cjType;

    public MyMessageInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String source, String title, String stockCodeList,
                                   String stockNameList, int page, String realName, String borkerid, String bodyFileText, String bodyType, Callback callback, MyMessageRepository messageRepository) {
        super(threadExecutor, mainThread);
        this.messageRepository = messageRepository;
        this.callback = callback;
        this.actionId = actionId;
        this.source = source;
        this.title = title;
        this.stockCodeList = stockCodeList;
        this.stockNameList = stockNameList;
        this.page = page;
        this.realName = realName;
        this.borkerid = borkerid;
        this.bodyFileText = bodyFileText;
        this.bodyType = bodyType;
    }

    public MyMessageInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String source, String title, String stockCodeList,
                                   String stockNameList, int page, String realName, String borkerid, String bodyFileText, String bodyType, Callback callback, MyMessageRepository messageRepository, String openId, String cjType) {
        super(threadExecutor, mainThread);
        this.messageRepository = messageRepository;
        this.callback = callback;
        this.actionId = actionId;
        this.source = source;
        this.title = title;
        this.stockCodeList = stockCodeList;
        this.stockNameList = stockNameList;
        this.page = page;
        this.realName = realName;
        this.borkerid = borkerid;
        this.bodyFileText = bodyFileText;
        this.bodyType = bodyType;
        this.openId = openId;
        this.cjType = cjType;
    }

    @Override
    public void run() {
        // Each branch makes one blocking repository call on the thread running run; branch order
        // is irrelevant because the ids are distinct.
        if (actionId == GET_MESSAGE) {
            ArrayList<MyMessageItemPOJO> result = messageRepository.getMessageData();
            onCompleted(result);
        } else if (actionId == GET_MESSAGE_LIST_REPORT) {
            MessageReportResult result = messageRepository.getMessageReportData(source, page);
            onCompleted(result);
        } else if (actionId == GET_MESSAGE_LIST_NEWS) {
            MessageNewsResult result = messageRepository.getMessageNewData(source, page);
            onCompleted(result);
        } else if (actionId == GET_MESSAGE_LIST_NOTICE || actionId == GET_MESSAGE_LIST_INTERACTION) {
            MessageNoticeResult result = messageRepository.getMessageNoticeData(source, page);
            onCompleted(result);
        } else if (actionId == GET_RECEIVED_MESSAGE_LIST_INTERACTION) {
            // This branch ignores source and uses only page.
            ConfsListResult result = messageRepository.getMessageRecivedInteractionData("",page);
            onCompleted(result);
        } else if (actionId == GET_CAST_DATA) {
            MessageCastResult result = messageRepository.getCastData(page);
            onCompleted(result);
        } else if (actionId == GET_URL_CONTENT) {
            Log.i("zl", "actionId == GET_URL_CONTENT");
            // getUrlContent is overloaded: the String form here returns OriginalPublishResult,
            // while the int form under GET_URL_ID returns OriginalPublishPOJOResult.
            OriginalPublishResult result = messageRepository.getUrlContent(source);
            onCompleted(result);
        } else if (actionId == DELETE_URL) {
            // Write results are not null-checked: a null HttpResult from delete, update or publish
            // still reaches onComplete, so the callback has to test it.
            HttpResult result = messageRepository.delete(page);
            onCompleted(result);
        } else if (actionId == UPDATE_URL_CONTENT) {
            HttpResult result = messageRepository.updateUrlContent(page, title, stockCodeList, stockNameList, source, realName, borkerid, openId, cjType);
            onCompleted(result);
        } else if (actionId == GET_URL_ID) {
            OriginalPublishPOJOResult result = messageRepository.getUrlContent(page);
            onCompleted(result);
        } else if (actionId == PUBLISH_INFO) {
            PublishInfoResult result = messageRepository.getPulishInfo();
            onCompleted(result);
        } else if (actionId == TEXT_PUBLISH) {
            HttpResult result = messageRepository.textPulish(source, title, stockCodeList, stockNameList, realName, borkerid, bodyFileText, bodyType, openId, cjType);
            onCompleted(result);
        }
    }


    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(actionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * The result is captured in a final local for the Runnable; actionId is read from the field
     * when the Runnable runs, which gives the constructor's value because run never reassigns it.
     */
    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(actionId, httpResult);
            }
        });
    }
}
