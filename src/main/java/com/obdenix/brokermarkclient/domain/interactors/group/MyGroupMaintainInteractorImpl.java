/*
 * Runs one group-maintenance request per instance. The constructor fixes an action id plus only
 * the inputs that action needs, and run() branches on that id to make a single repository call.
 * The repository result goes to onComplete, which posts a Runnable to mMainThread so the Callback
 * receives the action id and the result from there. Each overload fills a different subset of
 * fields and leaves the rest null or 0, so the action id passed in must match the overload used.
 * An id that matches no branch in run() produces no callback at all.
 */
package com.obdenix.brokermarkclient.domain.interactors.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.respository.MyGroupMaintainRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.Set;

public class MyGroupMaintainInteractorImpl extends AbstractInteractor implements MyGroupMaintainInteractor {
    /**
     * Set by all seven constructors and used for every result.
     */
    private MyGroupMaintainInteractor.Callback mCallback;

    /**
     * Selects the branch in run() and is compared against the constants in
     * MyGroupMaintainInteractor.
     */
    private int mActionId;
    private String mUserid;
    private String groupId;
    /**
     * groupType and allType are passed unchanged to getSelectMemberList and findUserCustomer, and
     * stay 0 for overloads that don't set them.
     */
    private int groupType;
    private int allType;
    private String keyword;
    private String contactStr;

    private String groupName;
    private String groupDescription;
    private String customerId;
    private Set<String> selectCustomerIds;

    private String ifSub;
    private String type;
    private String cjType;

    private MyGroupMaintainRepository myGroupMaintainRepository;

    /**
     * Stores only the user id, which is all MY_GROUP_MAINTAIN_LIST_ACTION reads; any other action
     * would run with its inputs still null or 0.
     */
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String userid/*用户id*/, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        mUserid = userid;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //选择组成员list
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String userid/*用户id*/, int groupType/*选择分组类型*/, int groupAllType/*是否查询分组列表全部*/, String keyword, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository) {
        // Inputs for MY_SELECT_MEMBER_LIST_ACTION; the groupAllType argument is kept in the field
        // allType.
        super(threadExecutor, mainThread);
        allType = groupAllType;
        mCallback = callback;
        mActionId = actionId;
        mUserid = userid;
        this.groupType = groupType;
        this.keyword = keyword;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //查询组成员
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, Callback callback, String groupId/*分组id*/, MyGroupMaintainRepository myGroupMaintainRepository) {
        // Sets only groupId, for MY_GROUP_FIND_GROUP_MEMBERS; mUserid stays null.
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.groupId = groupId;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //查询联系人
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository, String contactStr, int groupType/*选择分组类型*/, int allType/*是否查询分组列表全部*/) {
        // Inputs for MY_GROUP_FIND_USER_CUSTOMER; no user id is stored, only contactStr and the
        // two type flags.
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.contactStr = contactStr;
        this.groupType = groupType;
        this.allType = allType;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //添加修改分组
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String groupId, String userId, String groupName, String groupDescription, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository) {
        // For EDIT_OR_CREATE_GROUP; groupId, userId, groupName and groupDescription reach
        // editOrCreateGroup in that order.
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        mUserid = userId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //删除组成员
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String groupId, String customerId, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository) {
        // Has the same shape as the Set overload below, so the static type of the second argument,
        // String or Set, decides which constructor Java binds.
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.customerId = customerId;
        this.groupId = groupId;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //将选中的所有组成员保存到选中的组别中
    public MyGroupMaintainInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String groupId, Set<String> selectCustomerIds, Callback callback, MyGroupMaintainRepository myGroupMaintainRepository) {
        // The Set reference is stored as given, so changes the caller makes to it before run() are
        // what the repository sees.
        super(threadExecutor, mainThread);
        mCallback = callback;
        mActionId = actionId;
        this.selectCustomerIds = selectCustomerIds;
        this.groupId = groupId;
        this.myGroupMaintainRepository = myGroupMaintainRepository;
    }

    //相当于回调
    private <T> void onComplete(final T result) {
        // result is final so the anonymous Runnable can capture it, and mActionId tags it for the
        // listener.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    @Override
    public void run() {
        // The result types differ by branch: MyGroupManageResult for the group list,
        // MyGroupMaintainResult for member selection and group members, and HttpResult for the
        // rest.
        if (mActionId == MY_GROUP_MAINTAIN_LIST_ACTION) {//我的分组列表
            MyGroupManageResult mySelfResult = myGroupMaintainRepository.getMySubscribeOpenDataList(mUserid);
            onComplete(mySelfResult);
        } else if (mActionId == MY_SELECT_MEMBER_LIST_ACTION) {//选择组成员list
            MyGroupMaintainResult mySelfResult = myGroupMaintainRepository.getSelectMemberList(mUserid, groupType, allType, keyword);
            onComplete(mySelfResult);
        } else if(mActionId==EDIT_OR_CREATE_GROUP){
            //添加修改分组
            HttpResult mySelfResult = myGroupMaintainRepository.editOrCreateGroup(groupId,mUserid,groupName,groupDescription);
            onComplete(mySelfResult);
        }else if(mActionId==MY_GROUP_DELETE_MEMBER){
            //删除组成员
            HttpResult mySelfResult = myGroupMaintainRepository.groupDeleteMembers(groupId,customerId);
            onComplete(mySelfResult);
        }else if(mActionId==MY_GROUP_FIND_GROUP_MEMBERS){
            //查询组成员
            MyGroupMaintainResult mySelfResult = myGroupMaintainRepository.findGroupMembers(groupId);
            onComplete(mySelfResult);
        }else if(mActionId==MY_GROUP_CUSTOMER_SAVE_MEMBER){
            //将选中的所有组成员保存到选中的组别中
            HttpResult mySelfResult = myGroupMaintainRepository.selectCustomerSaveMember(groupId,selectCustomerIds);
            onComplete(mySelfResult);
        }else if(mActionId==MY_GROUP_FIND_USER_CUSTOMER){
            //查询全部联系人Customer里面的信息(user)
            HttpResult mySelfResult = myGroupMaintainRepository.findUserCustomer(contactStr,groupType,allType);
            onComplete(mySelfResult);
        }
    }
}
