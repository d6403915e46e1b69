/*
 * Turns group-maintenance requests from the screen into background work and routes each outcome
 * back to the screen. Every public request method builds a fresh interactor tagged with a fixed
 * action number, hands it the shared executor, main thread and repository, and runs it. onComplete
 * then picks the View method by that same number. The view and repository are set once in the
 * constructor and shared by all requests, so several requests can be in flight at once and finish
 * in any order.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.group;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.respository.MyGroupMaintainRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.group.MyGroupMaintainInteractor;
import com.obdenix.brokermarkclient.domain.interactors.group.MyGroupMaintainInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

import java.util.Set;

public class MyGroupMaintainPresenterImpl extends AbstractPresenter
		implements MyGroupMaintainInteractor.Callback {
	/**
	 * Receives every result and is set once, in the constructor.
	 */
	private View view;

	private MyGroupMaintainRepository myGroupMaintainRepository;

	public MyGroupMaintainPresenterImpl(Executor executor, MainThread mainThread, View view,
                                        MyGroupMaintainRepository mySubscribeSettingRepository) {
		super(executor, mainThread);
		this.view =  view ;
		myGroupMaintainRepository = mySubscribeSettingRepository;
	}

	public void findUserCustomer(String contactStr,int groupType,int allType) {
		// Action 7 takes the contact string and both type numbers, and its reply goes to
		// showSelectMemberByContactsList as a plain HttpResult.
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,7,this,myGroupMaintainRepository,contactStr,groupType,allType);
		myGroupMaintainInteractor.execute();
	}

	/**
	 * Action 5 shares the view method of action 2, so group members and selectable members fill
	 * the same list.
	 */
	public void findGroupMembers(String customerGroupId) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,5,this,customerGroupId,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}


	public void getSubscribeOpenList(String userid) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,0,userid,this,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}

	public void editOrCreateGroup(String groupId, String userId, String groupName, String groupDescription) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,3,groupId,userId,groupName,groupDescription,this,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}


	/**
	 * Action 2 passes the group, both type numbers and the keyword, and its reply is treated as a
	 * MyGroupMaintainResult.
	 */
	public void getSelectMemberList(String customerGroupId,int groupType,int groupAllType,String keyword) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,2,customerGroupId,groupType,groupAllType,keyword,this,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}

	public void deleteMember(String groupid,String customerId) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,4,groupid,customerId,this,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}

	/**
	 * Action 6 sends the whole set of chosen customer ids in one request, and the reply goes to
	 * completeSaveMember.
	 */
	public void myGroupSelectCustomerSaveMember(String customerGroupid,Set<String> selectCustomerIds) {
		MyGroupMaintainInteractor myGroupMaintainInteractor = new MyGroupMaintainInteractorImpl(mExecutor,mMainThread,6,customerGroupid,selectCustomerIds,this,myGroupMaintainRepository);
		myGroupMaintainInteractor.execute();
	}

	/**
	 * Casts result by action number, so each id must match the type its interactor returns or the
	 * cast throws ClassCastException. An id with no branch here, such as 1, reaches the view only
	 * on failure.
	 */
	@Override
	public <T> void onComplete(int actionId, T result) {


		if (actionId == 0) {
			MyGroupManageResult result1 = (MyGroupManageResult) result;
			view.showGroupMaintainList(result1);
		}else {

			if (actionId == 2) {
				view.showSelectMemberList((MyGroupMaintainResult) result);
				Log.i("TAG","DOsELECTION");
			}else if (actionId == 4) {
				view.myGroupDeleteMembers((HttpResult) result);
			}else if (actionId == 3) {
				view.editOrCreateGroup((HttpResult) result);
			}else if (actionId ==5) {
				view.showSelectMemberList((MyGroupMaintainResult) result);
			}else if (actionId ==6) {
				view.completeSaveMember((HttpResult) result);
			}else if (actionId == 7) {
				view.showSelectMemberByContactsList((HttpResult)result);
			}
		}
	}

	/**
	 * Only hides progress and skips a null view; the error result itself is not shown.
	 */
	@Override
	public <T> void onFailure(int actionId, HttpResult errresult) {
		if (view != null) {
			view.hideProgress();
		}
	}


	public interface View extends BaseView {
		void showGroupMaintainList(MyGroupManageResult groupManageResult);
		void showSelectMemberList(MyGroupMaintainResult groupMaintainResult);
		void myGroupDeleteMembers(HttpResult httpResult);
		void showSelectMemberByContactsList(HttpResult httpResult);
		void editOrCreateGroup(HttpResult httpResult );
		void completeSaveMember(HttpResult httpResult);
	}
}
