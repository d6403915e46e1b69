/*
 * Declares Retrofit endpoints for maintaining a user's customer groups. They list groups with
 * their members, find one group's members, select candidate members, look users up by mobile
 * number, create or edit a group, save members and delete members. Most calls pass their values as
 * URL query parameters, while the two member-save calls send a RequestBody that the caller builds.
 * Each method returns an unexecuted Call.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The lookup by mobiles and both member-save calls return a raw ResponseBody, so the caller reads
 * and parses the JSON itself and must close the body. selectCustomerSaveMember adds a fixed
 * application/json Content-Type header. The contact variant declares no header here, so its
 * content type comes from the RequestBody's own media type. The int groupType and allType
 * parameters are sent as their decimal text in the query.
 */
public interface MyGroupMaintainService {

    /**
     * 保存群组成员联系人【新】
     */
    String SAVE_GROUP_MEMBERS_CONTACT = "newsadapter/group/save_groupAndMembers.json";

    /**
     * 查找用户的客户经理、联系人
     */
    String FIND_USER_CUSTOMER = "newsadapter/group/find_user_customer.json";

    /**
     * 我的群组列表数据
     */
    String MY_GROUP_MAINTAIN_LIST_DATA = "newsadapter/group/find_groupsAndMembers.json";

    /**
     * 查找群组成员
     */
    String FIND_GROUP_MEMBERS = "newsadapter/group/find_group_members.json";

    /**
     * 保存群组成员
     */
    String SAVE_GROUP_MEMBERS = "newsadapter/group/save_members.json";

    /**
     * 保存群组（创建或编辑）
     */
    String EDIT_OR_CREATE_GROUP = "newsadapter/group/save_group.json";

    /**
     * 删除群组成员
     */
    String DELETE_MEMBERS = "newsadapter/group/deleteMember.json";

    /**
     * 成员选择
     */
    String MY_SELECT_MEMBER_LIST_ACTION = "newsadapter/group/selectMembers.json";

    /**
     * 我的群组列表数据
     */
    @POST(MY_GROUP_MAINTAIN_LIST_DATA)
    Call<MyGroupManageResult> getMySubscribeOpenList(
            @Query("userId") String userId);

    /**
     * 查找群组成员
     */
    @POST(FIND_GROUP_MEMBERS)
    Call<MyGroupMaintainResult> findGroupMembers(
            @Query("groupId") String groupId);

    /**
     * 成员选择
     */
    @POST(MY_SELECT_MEMBER_LIST_ACTION)
    Call<MyGroupMaintainResult> getSelectMemberList(
            @Query("customerGroupId") String customerGroupId
            , @Query("groupType") int groupType
            , @Query("allType") int allType
            , @Query("keyword") String keyword);

    /**
     * 根据手机号码批量查询用户信息
     */
    @POST(FIND_USER_CUSTOMER)
    Call<ResponseBody> getfindUserCustomer(
            @Query("mobiles") String mobiles
            , @Query("groupType") int groupType
            , @Query("allType") int allType);

    /**
     * 保存群组成员
     */
    @POST(SAVE_GROUP_MEMBERS)
    @Headers("Content-Type: application/json")
    Call<ResponseBody> selectCustomerSaveMember(
            @Body RequestBody body);

    /**
     * 保存群组成员【联系人】
     */
    @POST(SAVE_GROUP_MEMBERS_CONTACT)
    Call<ResponseBody> selectCustomerSaveMemberContact(
            @Body RequestBody body);


    /**
     * 保存群组（创建或编辑）
     */
    @POST(EDIT_OR_CREATE_GROUP)
    Call<HttpResult> editOrCreateGroup(
            @Query("groupId") String groupId
            , @Query("userId") String userId
            , @Query("groupName") String groupName
            , @Query("groupDescription") String groupDescription);

    /**
     * 删除群组成员
     */
    @POST(DELETE_MEMBERS)
    Call<HttpResult> deleteMembers(
            @Query("groupId") String groupId
            , @Query("allId") String allId);
}
