/*
 * Supplies message, report, news, notice, interaction, cast and publishing data by turning each
 * call into a request on one Retrofit service created from the shared HttpReqBaseApi singleton.
 * Most methods build a Call, run it through the singleton's executeHttp and return the result cast
 * to the type the interface declares. getMessageData alone inspects the outcome: it unwraps a list
 * on status 200 and substitutes an empty one otherwise. Two overloads of getUrlContent look
 * content up either by a url string or by an integer, and each has its own result type.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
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
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MyMessageService;
import com.obdenix.brokermarkclient.data.respository.MyMessageRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyMessageRepositoryImpl implements MyMessageRepository {
    /**
     * Built once when the repository is constructed and shared by every method below.
     */
    private MyMessageService messageService = HttpReqBaseApi.getInstance().createService(
	    MyMessageService.class);

    @Override
    public ArrayList<MyMessageItemPOJO> getMessageData() {
	Call<List<MyMessageItemPOJO>> call = messageService.getMeesageData();
	// The Call is typed as a bare list, so the result comes back as the base HttpResult and is
	// treated as a list wrapper only after the status check.
	HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
	ArrayList<MyMessageItemPOJO> dataList;
	// errorCode 200 is the only value taken as success, and the cast to HttpListResult happens
	// only in this branch, so any other code never reaches the cast.
	if (httpResult.errorCode == 200) {
	    HttpListResult<ArrayList<MyMessageItemPOJO>> result = (HttpListResult<ArrayList<MyMessageItemPOJO>>) httpResult;
	    dataList = result.dataList;
	} else {
	    // On any non-200 code the caller gets a fresh empty list instead of an exception, so it
	    // can iterate without a separate failure check.
	    dataList = new ArrayList<>();
	}
	return dataList;
    }

    @Override
    public MessageReportResult getMessageReportData(String source, int page) {
	// source and page are forwarded unchanged, and the same pair drives the news, notice and
	// interaction queries below.
	Call<MessageReportResult> call = messageService.getMessageReportData(
		source, page);
	MessageReportResult result = (MessageReportResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	return result;
    }

    @Override
    public MessageNewsResult getMessageNewData(String source, int page) {
	Call<MessageNewsResult> call = messageService.getMessageNewData(source,
		page);
	MessageNewsResult result = (MessageNewsResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	return result;

    }

    @Override
    public MessageNoticeResult getMessageNoticeData(String source, int page) {
	Call<MessageNoticeResult> call = messageService.getMessageNoticeData(
		source, page);
	MessageNoticeResult result = (MessageNoticeResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	return result;
    }

    @Override
    public ConfsListResult getMessageRecivedInteractionData(String source, int page) {
	// Interaction data is typed as ConfsListResult, a model from the meeting package rather than
	// the myself package used by the other queries.
	Call<ConfsListResult> call = messageService
		.getMessageRecivedInteractionData(source, page);
	ConfsListResult result = (ConfsListResult) HttpReqBaseApi.getInstance().executeHttp(call);
	return result;
    }

    @Override
    public MessageCastResult getCastData(int page) {
	// Takes only a page number, so no source is sent for this query.
	Call<MessageCastResult> call = messageService.getCastData(page);
	MessageCastResult result = (MessageCastResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	return result;
    }

    @Override
    public OriginalPublishResult getUrlContent(String url) {
	// Looks content up by a url string and returns an OriginalPublishResult, while the int
	// overload below returns OriginalPublishPOJOResult.
	Call<OriginalPublishResult> call = messageService.getURL_Id(url);
	Log.i("zl", "getURL_Id");
	OriginalPublishResult result = (OriginalPublishResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	return result;
    }

    @Override
    public OriginalPublishPOJOResult getUrlContent(int ret) {
	// Calls the int-taking getURL_Id of the service, so the lookup key here is a number rather
	// than a url.
	Call<OriginalPublishPOJOResult> call = messageService.getURL_Id(ret);
	Log.i("zl", "getURL_Id");
	OriginalPublishPOJOResult result = (OriginalPublishPOJOResult) HttpReqBaseApi.getInstance().executeHttp(
		call);
	Log.i("zl", "getURL_Id");
	return result;
    }

    @Override
    public HttpResult delete(int http) {
	// Sends the single int argument to the service's delete call and returns its HttpResult as is,
	// without a cast.
	Call<HttpResult> call = messageService.delete(http);
	HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
	return result;
    }

    @Override
    public HttpResult updateUrlContent(int id, String tile, String stockCodeList, String stockNameList, String bodyHtml, String realName, String borkerid, String openId, String cjType) {
        // All nine values are passed through in the same order they arrive, with no checks on
        // empty strings.
        Call<HttpResult> call = messageService.updateUrlContent(id, tile, stockCodeList,
		stockNameList, bodyHtml, realName, borkerid, openId, cjType);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
	return result;
    }

    @Override
    public PublishInfoResult getPulishInfo() {
	// Takes no input and returns the parsed PublishInfoResult as executeHttp gives it.
	Call<PublishInfoResult> call = messageService.getPulishInfo();
	PublishInfoResult infoResult = (PublishInfoResult) HttpReqBaseApi.getInstance()
		.executeHttp(call);
	return infoResult;
    }

    @Override
    public HttpResult textPulish(String id, String cjtype, String doccolumn,
	    String author, String title, String content,
	    String bodyFileText, String bodyType, String openId,
		String cjType) {
	Call<HttpResult> call = messageService.textPublish(id, doccolumn, author,
		title, content, bodyFileText, bodyType, openId, cjType);
	HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
	return result;
    }
}
