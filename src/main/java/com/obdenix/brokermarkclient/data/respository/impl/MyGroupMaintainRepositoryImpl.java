/*
 * Implements the group-maintenance repository by turning each call into a request on a Retrofit
 * service that is built once per instance from the shared HttpReqBaseApi singleton. Each method
 * builds a Call from its arguments, passes it to that singleton to run, and returns what comes
 * back, cast to the narrower result type where the signature needs one. The only state kept
 * between calls is the service object, so the methods can be called in any order.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MyGroupMaintainService;
import com.obdenix.brokermarkclient.data.respository.MyGroupMaintainRepository;

import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 我的分组维护   实现类
 */

public class MyGroupMaintainRepositoryImpl  implements MyGroupMaintainRepository {
    /**
     * Created when the repository is constructed, and every request method below goes through this
     * one service instance.
     */
    private MyGroupMaintainService mySubscribeOpenService= HttpReqBaseApi.getInstance().createService(MyGroupMaintainService.class);

    @Override
    public MyGroupManageResult getMySubscribeOpenDataList(String userId) {
        Call<MyGroupManageResult> subscribesResultCall =mySubscribeOpenService.getMySubscribeOpenList(userId);
        // executeHttp hands back an HttpResult, so the value is cast down to the subclass that the
        // interface promises and that the Call's type parameter names.
        MyGroupManageResult subscribeSettingResult = (MyGroupManageResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public MyGroupMaintainResult getSelectMemberList(String customerGroupId, int groupType, int allType,String keyword) {
        // All four arguments go straight to the service, keyword included, with no trimming or
        // null check here.
        Call<MyGroupMaintainResult> subscribesResultCall =mySubscribeOpenService.getSelectMemberList(customerGroupId,groupType,allType,keyword);
        MyGroupMaintainResult httpResult = (MyGroupMaintainResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult editOrCreateGroup(String groupId, String mUserid, String groupName, String groupDescription) {
        // No branching between editing and creating happens here; all four values are sent as
        // given.
        Call<HttpResult> subscribesResultCall =mySubscribeOpenService.editOrCreateGroup(groupId,mUserid,groupName,groupDescription);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult groupDeleteMembers(String groupId, String customerId) {
        Call<HttpResult> subscribesResultCall =mySubscribeOpenService.deleteMembers(groupId,customerId);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public MyGroupMaintainResult findGroupMembers(String groupId) {
        Call<MyGroupMaintainResult> subscribesResultCall =mySubscribeOpenService.findGroupMembers(groupId);
        MyGroupMaintainResult httpResult = (MyGroupMaintainResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult selectCustomerSaveMember(String groupId, Set<String> selectCustomerIds) {
        return null;
    }

    @Override
    public HttpResult findUserCustomer(String contactStr,int groupType,int allType) {

        // Unlike the other methods, this Call yields a raw ResponseBody, and executeHttpJson
        // rather than executeHttp turns it into an HttpResult, so no cast is needed.
        Call<ResponseBody> subscribesResultCall1 =mySubscribeOpenService.getfindUserCustomer(contactStr, groupType,allType);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttpJson(subscribesResultCall1);
        return httpResult;
    }
}
