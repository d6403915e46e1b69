/*
 * Reads and edits subscriptions of several kinds (plates, industries, organizations, keywords,
 * analysts and templates) by turning each call into a request on one Retrofit service built from
 * the shared HttpReqBaseApi singleton. Query methods cast the HttpResult from executeHttp down to
 * their own result types, while the create, update, delete and push methods hand back the plain
 * HttpResult. getTemplateListData is the only method that checks the outcome itself: it places a
 * list on status 200, or an empty list otherwise, in a new TemplateList. No state beyond the
 * service is kept, so the calls are independent of each other.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateList;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySubscribeService;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MySubscribeRepositoryImpl implements MySubscribeRepository {
	/**
	 * Created once per repository instance and used by every method below.
	 */
	private MySubscribeService mySubscribeService = HttpReqBaseApi.getInstance().createService(
			MySubscribeService.class);

	@Override
	public SubscribesResult getMySubscribeDataList() {
		Call<SubscribesResult> subscribesResultCall = mySubscribeService.getMySubscribeList();
		SubscribesResult subscribesResult = (SubscribesResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public TemplateList getTemplateListData() {

		// The wrapper is created first, so both branches below only fill its templateList field.
		TemplateList templateList = new TemplateList();
		// The Call is typed as a bare list, so the parsed body is reachable through HttpListResult
		// only after the success check.
		Call<List<TemplateData>> call = mySubscribeService.getTemplateSubscribeList();
		HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
		// Only errorCode 200 leads to the unchecked cast, and any other code skips it.
		if (httpResult.errorCode == 200) {
			HttpListResult<ArrayList<TemplateData>> result = (HttpListResult<ArrayList<TemplateData>>) httpResult;
			templateList.templateList = result.dataList;
		} else {
			// A failed request still yields a TemplateList holding an empty list, so callers can
			// iterate without a null check in this case.
			templateList.templateList = new ArrayList<TemplateData>();
		}
		return templateList;
	}

	@Override
	public PlateResult getPlateListDate() {
		Call<PlateResult> subscribesResultCall = mySubscribeService.getPlateList();
		PlateResult subscribesResult = (PlateResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public PlateDateResult getDateListDate(String id, String page, String news_pagesize) {
		// id, page and news_pagesize are strings that go through unchanged, and no page value is
		// checked here.
		Call<PlateDateResult> subscribesResultCall = mySubscribeService.getDateList(id, page, news_pagesize);
		PlateDateResult subscribesResult = (PlateDateResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public IndustryResult getIndustryList(String searchId) {
		Call<IndustryResult> subscribesResultCall = mySubscribeService.getIndustryList(searchId);
		IndustryResult subscribesResult = (IndustryResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public HttpResult getOpenTemplate(String searchId) {
		// From here on most methods return the base HttpResult with no cast, and each sends its
		// arguments as given.
		Call<HttpResult> subscribesResultCall = mySubscribeService.getTemplateSearchData(searchId);
		HttpResult subscribesResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public HttpResult getDeleteSubSearch(String searchId) {
		Call<HttpResult> subscribesResultCall = mySubscribeService.getDeleteSubSearchData(searchId);
		HttpResult subscribesResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public HttpResult getTogglePush(String subscribeid, String push) {
		// push is a string here, while getIsPush and the create methods below take a boolean.
		Call<HttpResult> subscribesResultCall = mySubscribeService.getTogglePushData(subscribeid, push);
		HttpResult subscribesResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public HttpResult getChangeToMySearch(String searchId) {
		Call<HttpResult> subscribesResultCall = mySubscribeService.getChangeToMySearchData(searchId);
		HttpResult subscribesResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public IndustryResult getOrganizationList() {
		// Organizations come back as IndustryResult, the same type getIndustryList uses.
		Call<IndustryResult> subscribesResultCall = mySubscribeService.getOrganizationList();
		IndustryResult subscribesResult = (IndustryResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
		return subscribesResult;
	}

	@Override
	public HttpResult getUpdatePlateColumn(String docColumnId, String name, String searchId) {
		// Update calls end with searchId, whereas the matching create calls further down end with
		// a boolean push.
		Call<HttpResult> call = mySubscribeService.getUpdatePlateColumn(docColumnId, name, searchId);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getUpdatePlateIndustry(String industryid, String name, String searchId) {
		Call<HttpResult> call = mySubscribeService.getUpdatePlateIndustry(industryid, name, searchId);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getCreatePlateColumn(String docColumnId, String name, boolean push) {
		Call<HttpResult> call = mySubscribeService.getCreatePlateColumn(docColumnId, name, push);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getCreatePlateIndustry(String industryid, String name, boolean push) {
		Call<HttpResult> call = mySubscribeService.getCreatePlateIndustry(industryid, name, push);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getDeleteSubscribe(String searchId) {

		Call<HttpResult> call = mySubscribeService.getDeleteSubscribe(searchId);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getIsPush(String searchId, boolean push) {
		// push is sent as a boolean together with searchId.
		Call<HttpResult> call = mySubscribeService.getIsPush(searchId, push);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getCreateKeyWord(String searchx, String name, boolean isPush) {
		// searchx is sent as given, together with the name and the push flag.
		Call<HttpResult> call = mySubscribeService.getCreateKeyWord(searchx, name, isPush);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getUpdateKeyWord(String searchx, String name, String searchId) {
		Call<HttpResult> call = mySubscribeService.getUpdateKeyWord(searchx, name, searchId);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getMorning(String name, String broker, String doctype, String searchId) {
		// Four strings are forwarded in the order name, broker, doctype, searchId.
		Call<HttpResult> call = mySubscribeService.getMorning(name, broker, doctype, searchId);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getCreateAnalystSubscribe(String name, String analystid, boolean push) {
		Call<HttpResult> call = mySubscribeService.getCreateAnalystData(name, analystid, push);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}

	@Override
	public HttpResult getUpdateAnalystSubscribe(String searchid, String analystid, String name) {
		// The arguments are reordered for the service: name goes first, analystid stays in the
		// middle and searchid goes last.
		Call<HttpResult> call = mySubscribeService.getUpdateAnalystData(name, analystid, searchid);
		HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
		return result;
	}
}
