/*
 * Screen for creating or editing a roadshow plan: title, start and end times, description,
 * concept, linked stocks, receiving organizations, research ids, individual receivers, invite
 * groups, a visibility toggle, a publishing identity and one attachment. Setup asks
 * ResearchDemandPresenterImpl for invite data, and showInvitePeopleStatus fills the lists of maps
 * and the adapters that initView created. Picker activities return selections through
 * onActivityResult, which replaces the matching list, and tapping a grid cell removes that item.
 * Saving validates the form and sends the combined text to CheckSensitiveWordsPresenterImpl. Only
 * a ret of 1 in showCheckSensitiveWords triggers getBuildRoadShowPlan, and a positive ret from
 * that closes the screen with RESULT_OK.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfAttachmentEntity;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowGroupEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowOpenEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowStockEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowUserEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadshowCustomerEntity;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.respository.impl.CheckSensitiveRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.InviteGroupListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyChoiceSpinnerAdapter;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.widget.MeetingAttachTv;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingToggleView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, touch and date listener, so onClick dispatches on view id and onDateSet
 * uses dateType to decide which time field receives the picked value.
 */
public class BuildRoadShowPlanActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener, ResearchDemandPresenterImpl.View, CheckSensitiveWordsPresenterImpl.View, View.OnTouchListener {

	@BindView(R.id.connectSpinner_relative)
	RelativeLayout connectSpinnerRelative;

	@BindView(R.id.demand_title)
	EditText demandTitle;
	@BindView(R.id.select_date_start)
	MeetingBuildTextView selectDateDemand;
	@BindView(R.id.select_date_end)
	MeetingBuildTextView selectDateEnd;
	@BindView(R.id.demand_describe)
	EditText demandDescribe;
	@BindView(R.id.meeting_stkcode_demand)
	MeetingBuildTextView meetingStkcodeDemand;
	@BindView(R.id.meeting_stkcode_grid)
	MyGridView meetingStkcodeGrid;

	@BindView(R.id.meeting_customere_demand)
	MeetingBuildTextView meetingCustomereDemand;
	@BindView(R.id.meeting_customere_grid)
	MyGridView meetingCustomereGrid;
	@BindView(R.id.meeting_openids_demand)
	MeetingBuildTextView meetingOpenidsDemand;
	@BindView(R.id.meeting_openids_grid)
	MyGridView meetingOpenIdsGrid;

	@BindView(R.id.meeting_organization_demand)
	MeetingBuildTextView meetingOrganizationDemand;
	@BindView(R.id.meeting_organization_grid)
	MyGridView meetingOrganizationGrid;

	@BindView(R.id.roadshow_plan_group)
	MeetingBuildTextView roadshowPlanGroup;
	@BindView(R.id.roadshow_plan_group_grid)
	MyGridView roadshowPlanGroupGrid;

	@BindView(R.id.demand_concept)
	EditText demandConcept;
	@BindView(R.id.add_new_attach)
	LinearLayout addNewAttach;
	@BindView(R.id.save_roadshow_draft)
	TextView saveRoadshowDraft;
	@BindView(R.id.save_roadshow_publish)
	TextView saveRoadshowPublish;

	@BindView(R.id.connectSpinner)
	Spinner connectSpinner;
	
	/**
	 * Returned by initMenu as the menu entry list; it holds a single empty title.
	 */
	public String[] MENU_ITEMS = {""};

	private ResearchDemandPresenterImpl mPresenter;

	private CheckSensitiveWordsPresenterImpl checkPresenter;

	private StockAddLimitAdapter meetingCustomerGroupAdapter;

	private StockAddLimitAdapter stockAddLimitAdapter;

	private StockAddLimitAdapter organizationAddLimitAdapter;

	private StockAddLimitAdapter openIdsAdapter;

	private StockAddLimitAdapter customerAddLimitAdapter;

	private int page = 1;

	private String demandType;

	/**
	 * Selected stocks, one map per stock with "market", "key" (stock code) and "name"; getStockStr
	 * joins market and key for the submit call.
	 */
	private List<Map<String, Object>> selectList;

	/**
	 * Selected invite groups, each map tagged "type" = "group" so removeOtherList can route
	 * removals back here and reset the group's isOpen flag.
	 */
	private List<Map<String, Object>> selectGroupList;

	/**
	 * Selected individual receivers, each map tagged "type" = "user"; their keys become the user
	 * id string sent on submit.
	 */
	private List<Map<String, Object>> selectCustomerList;

	private List<Map<String, Object>> selectOrganizationList;

	private List<Map<String, Object>> selectOpenIdsList;

	/**
	 * Display list for the receiver grid: receivers first, then groups, holding the same map
	 * objects as selectCustomerList and selectGroupList, so it must be rebuilt whenever either
	 * changes.
	 */
	private List<Map<String, Object>> selectGroupCustomerList;

	/**
	 * Taken from the launching intent; null or empty means a new plan, and a non-empty value also
	 * makes showInvitePeopleStatus insert the closed open-to-all entry.
	 */
	private String demandId;

	/**
	 * Set by onClick to -1 for a draft or 1 for publish just before validation, and sent as a
	 * string once the sensitive-word check passes.
	 */
	private int status;

	@BindView(R.id.add_invite_linear)
	LinearLayout addInviteLinear;
	/**
	 * Invite groups filtered to ALL_TYPE_ANALYST_2, with the "全部公开" sentinel entry at index 0 when
	 * present; the isOpen flags here decide getGroupIds, getOpenLevel and the receiver check.
	 */
	private List<InviteGroupsResult> inviteGroupsList;
	/**
	 * Whole server payload, serialized to InviteGroupListActivity and replaced by the object that
	 * activity returns.
	 */
	private ConfsDefaultInfoResult confsDefaultInfoResultTotal;
	@BindView(R.id.add_system_invite_linear)
	LinearLayout addSystemInviteLinear;
	@BindView(R.id.add_me_invite_linear)
	LinearLayout addMeInviteLinear;
	@BindView(R.id.add_system_text)
	TextView addSystemText;
	@BindView(R.id.add_me_invite_text)
	TextView addMeInviteText;
	@BindView(R.id.meeting_customer_group_linear)
	LinearLayout meetingCustomerGroupLinear;
	private ConfsResult confEntity;
	/**
	 * True while any toggle entry is checked; it blocks the group picker in onClick.
	 */
	private boolean isCheckAll;
	/**
	 * Attachment entries; the file picker path keeps exactly one, and getAttachPath submits only
	 * the first entry's path.
	 */
	private List<ConfAttachmentEntity> confAttachmentList;
	private TimePickerDialog mDialogAll;
	/**
	 * 1 targets the start time field and 2 the end time field in onDateSet.
	 */
	private int dateType = 1;

	/**
	 * Publishing identity sent on submit, taken from the spinner row, the single available
	 * identity, or the saved roadshow, whichever ran last.
	 */
	private String openId;

	/**
	 * Only assigned when the server offers more than one identity, which is also the only case
	 * where the spinner gets an adapter.
	 */
	private List<UserOpenEntity> userOpenList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binding must happen before initParam and initView, because both touch the bound views.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initParam();
		initView();
		invalidateOptionsMenu();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.activity_build_road_show_plan_view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	@Override
	protected void initParam() {
		// The progress indicator shown here is hidden in showInvitePeopleStatus when the invite
		// data arrives.
		showProgress();
		checkPresenter = new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread, this, new CheckSensitiveRepositoryImpl());
		mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
		demandId = getIntent().getStringExtra("demandId");
		mPresenter.getInvitePeople(demandId,"SELLERROADSHOW");
	}

	@Override
	protected void initView() {

		if(getIntent().getBooleanExtra("editMode", false)){
			setMiddleTitle(getResources().getString(R.string.editRoadShowPlan));
		}else {
			setMiddleTitle(getIntent().getStringExtra("demandName"));
		}

		selectDateDemand.setLefttvStr("开始时间");
		selectDateEnd.setLefttvStr("结束时间");
		demandTitle.setHint("路演计划标题");
		meetingStkcodeDemand.setLefttvStr("对应股票");
		meetingStkcodeDemand.setLeftStarGone();
		meetingStkcodeDemand.setRighttvHint("");
		meetingStkcodeDemand.setLineBulidGONE();

		meetingCustomereDemand.setLefttvStr("接收人");
		meetingCustomereDemand.setLineBulidGONE();

		meetingOrganizationDemand.setLefttvStr("接收机构");
		meetingOrganizationDemand.setLeftStarGone();
		meetingOrganizationDemand.setLineBulidGONE();

		meetingOpenidsDemand.setLefttvStr("研究号");
		meetingOpenidsDemand.setLeftStarGone();
		meetingOpenidsDemand.setLineBulidGONE();

		roadshowPlanGroup.setLefttvStr("邀请组");
		roadshowPlanGroup.setLineBulidGONE();

		demandType = getIntent().getStringExtra("type");

		// All six lists are created here, and showInvitePeopleStatus writes into them and into the
		// adapters below, so it relies on initView having run.
		selectList = new ArrayList<>();
		selectGroupList = new ArrayList<>();
		selectCustomerList = new ArrayList<>();
		selectOrganizationList = new ArrayList<>();
		selectOpenIdsList = new ArrayList<>();
		selectGroupCustomerList = new ArrayList<>();

		// The group adapter is bound to selectGroupList, while the receiver grid below shows the
		// combined selectGroupCustomerList.
		meetingCustomerGroupAdapter = new StockAddLimitAdapter(this, selectGroupList);
		roadshowPlanGroupGrid.setAdapter(meetingCustomerGroupAdapter);

		stockAddLimitAdapter = new StockAddLimitAdapter(this, selectList);
		meetingStkcodeGrid.setAdapter(stockAddLimitAdapter);

		customerAddLimitAdapter = new StockAddLimitAdapter(this, selectGroupCustomerList);
		meetingCustomereGrid.setAdapter(customerAddLimitAdapter);

		organizationAddLimitAdapter = new StockAddLimitAdapter(this, selectOrganizationList);
		meetingOrganizationGrid.setAdapter(organizationAddLimitAdapter);

		openIdsAdapter = new StockAddLimitAdapter(this, selectOpenIdsList);
		meetingOpenIdsGrid.setAdapter(openIdsAdapter);

		initListener();
	}

	private void initListener() {
		selectDateDemand.setOnClickListener(this);
		selectDateEnd.setOnClickListener(this);
		saveRoadshowDraft.setOnClickListener(this);
		saveRoadshowPublish.setOnClickListener(this);
		demandDescribe.setOnTouchListener(this);

		meetingStkcodeDemand.setOnClickListener(this);
		roadshowPlanGroup.setOnClickListener(this);
		meetingCustomereDemand.setOnClickListener(this);
		meetingOrganizationDemand.setOnClickListener(this);
		meetingOpenidsDemand.setOnClickListener(this);

		connectSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The spinner position indexes userOpenList; the id is turned into a string so it
				// can be compared with the saved roadshow openId.
				openId = ""+userOpenList.get(i).openId;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		meetingStkcodeGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// The grid position matches the list index because the adapter shows this
						// same list.
						selectList.remove(i);
						stockAddLimitAdapter.setList(selectList);
						stockAddLimitAdapter.notifyDataSetChanged();
					}
				});

		meetingCustomereGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						// Removes the tapped entry from the combined list, then removeOtherList
						// drops the same key from its source list (receivers or groups), so later
						// rebuilds of the combined list do not bring it back.
						Map<String,Object> object = selectGroupCustomerList.remove(i);
						removeOtherList(object);
						customerAddLimitAdapter.setList(selectGroupCustomerList);
						customerAddLimitAdapter.notifyDataSetChanged();
					}
				});

		meetingOrganizationGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						selectOrganizationList.remove(i);
						organizationAddLimitAdapter.setList(selectOrganizationList);
						organizationAddLimitAdapter.notifyDataSetChanged();
					}
				});

		meetingOpenIdsGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						selectOpenIdsList.remove(i);
						openIdsAdapter.setList(selectOpenIdsList);
						openIdsAdapter.notifyDataSetChanged();
					}
				});

		roadshowPlanGroupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The map carries "type" = "group", so removeOtherList removes it from
				// selectGroupList and clears isOpen on the matching invite group, which keeps it
				// out of getGroupIds.
				removeOtherList(selectGroupList.get(i));
				meetingCustomerGroupAdapter.setList(selectGroupList);
				meetingCustomerGroupAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 从接收人或邀请组列表中移除对应的项
	 */
	private void removeOtherList(Map<String, Object> map) {
		// Maps without a non-empty "type" are ignored. For "user" the first receiver with an equal
		// "key" is removed; for "group" the first matching group is removed and the first invite
		// group with the same id loses its isOpen flag. Only one entry is removed per call.
		if(map!=null && map.get("type")!=null && !map.get("type").equals("")){
			String type = map.get("type").toString();
			if(type.equals("user") && selectCustomerList!=null && selectCustomerList.size()!=0){
				for(int i=0;i<selectCustomerList.size();i++){
					if(selectCustomerList.get(i).get("key")!=null
							&& selectCustomerList.get(i).get("key").equals(map.get("key"))){
						selectCustomerList.remove(i);
						return;
					}
				}
				return;
			}
			if(type.equals("group") && selectGroupList!=null && selectGroupList.size()!=0){
				for(int i=0;i<selectGroupList.size();i++){
					if(selectGroupList.get(i).get("key")!=null
							&& selectGroupList.get(i).get("key").equals(map.get("key"))){
						for(int j=0;inviteGroupsList!=null && j<inviteGroupsList.size();j++){
							Log.i("TAG", "1:" + selectGroupList.get(i).get("key"));
							Log.i("TAG", "2:" + inviteGroupsList.get(j).id);
							// Both sides are compared as strings, so a key 12 and an id 12 match
							// as "12" whatever numeric type each holds.
							if(selectGroupList.get(i).get("key").toString().equals(""+inviteGroupsList.get(j).id)){
								inviteGroupsList.get(j).isOpen = false;
								break;
							}
						}
						selectGroupList.remove(i);
						return;
					}
				}
				return;
			}
		}
	}

	@Override
	protected String[] initMenu() {
		return MENU_ITEMS;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void showResearchDemandList(
			ReceivedDemandList conferenceResult) {
	}

	@Override
	public void showMyReceivedResearchDemand(HttpResult httpResult) {
	}

	@Override
	public void showBuildResearchDemand(HttpResult httpResult) {
		// Hides the progress shown in toBuildRoadShowPlan; a null or non-positive ret leaves the
		// screen open without a message.
		hideProgress();
		if (httpResult != null && httpResult.ret != null && httpResult.ret > 0) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void showCheckSensitiveWords(HttpResult httpResult) {
		if (httpResult != null) {
			// Only ret == 1 proceeds. The submit call takes individual receivers from
			// selectCustomerList, groups separately through getGroupIds, stocks as market plus
			// code, and the date strings exactly as displayed.
			if (httpResult.ret != null && httpResult.ret == 1) {
				String toopenids = getStockStr(selectOpenIdsList,false);
				String userIdStr = getStockStr(selectCustomerList,false);
				String organizationStr = getStockStr(selectOrganizationList,false);
				mPresenter.getBuildRoadShowPlan(
								demandId,
								demandTitle.getText().toString(),
								demandDescribe.getText().toString(),
								status+"",
								selectDateDemand.getRighttv().getText().toString(),
								selectDateEnd.getRighttv().getText().toString(),
								"",
								getGroupIds(),
								getOpenLevel(),
								openId,
								getStockStr(selectList,true),
								organizationStr,
								userIdStr,
								"",
								demandConcept.getText().toString(),
								getAttachPath(),
								toopenids
								);
			} else {
				// A failed check ends the save here: progress is hidden and the server message, if
				// any, is shown.
				hideProgress();
				if (httpResult.message != null) {
					showToast(httpResult.message);
				}
			}
		}
	}

	private String getAttachPath() {
		// Returns an empty string when there is no attachment; otherwise only the first entry's
		// path is used.
		String path = "";
		if(confAttachmentList!=null && confAttachmentList.size()>0){
			path = Tool.instance().getString(confAttachmentList.get(0).filePath);
		}
		return path;
	}

	@Override
	public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo detailResult) {
	}

	@Override
	public void showResearchDemandDelete(HttpResult httpResult) {
	}

	@Override
	public void showResearchDemandShutdown(HttpResult httpResult) {
	}

	@Override
	public void showResearchDemandReply(DemandReplyHttpResult httpResult) {
	}

	@Override
	public void showUploadPPt(HttpResult result) {
	}

	@Override
	public void showRemovePPt(HttpResult result) {
	}

	@Override
	public void showResearchDemandPreviousList(PreviousRoadshowResult httpResult) {

	}

	@Override
	public void showInvitePeopleStatus(ConfsDefaultInfoResult result) {
		hideProgress();
		// handleInviteGroupsList filters result.inviteGroups in place, since inviteGroupsList
		// refers to that same list object.
		if(result!=null && result.inviteGroups!=null){
			confsDefaultInfoResultTotal = result;
			inviteGroupsList = result.inviteGroups;
			handleInviteGroupsList();
			confEntity = result.conf;
			if(result.roadshow!=null && result.roadshow.openLevel == 1){//2:对关注全开放  1：对全网开放
				// Inserts the "全部公开" sentinel at index 0, already checked. Other code finds it by
				// this name, and setAllToggleStatus renders only index 0, so it must stay first.
				InviteGroupsResult inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L,true);
				inviteGroupsList.add(0, inviteGroupsResult);
				setAllToggleStatus();
				isCheckAll = true;
			}else{
				// An existing plan that is not open to all still gets the sentinel, unchecked; a
				// new plan with no demandId gets no sentinel and no toggle view.
				if(demandId!=null && !demandId.equals("")){
					InviteGroupsResult inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L,false);
					inviteGroupsList.add(0, inviteGroupsResult);
					setAllToggleStatus();
				}
				// Re-checks each group the saved roadshow was shared with, matching on id and
				// stopping at the first match.
				if(result.roadshow!=null && result.roadshow.userGroupList!=null){
					for(int i=0;i<result.roadshow.userGroupList.size();i++){
						int groupId = result.roadshow.userGroupList.get(i).groupId;
						for(int j=0;j<inviteGroupsList.size();j++) {
							if(groupId == inviteGroupsList.get(j).id){
								inviteGroupsList.get(j).isOpen = true;
								break;
							}
						}
					}
				}
			}
		}
		if(result!=null && result.userOpen!=null){
			// The spinner appears only when there is more than one identity. With exactly one, its
			// id is used directly and the row is hidden; with none, the row is hidden and openId
			// is left unchanged.
			if(result.userOpen.size()>1){
				userOpenList = result.userOpen;
				MyChoiceSpinnerAdapter arrayAdapter = new MyChoiceSpinnerAdapter(this,R.layout.spinner_item, result.userOpen);
				connectSpinner.setAdapter(arrayAdapter);
			}else{
				connectSpinnerRelative.setVisibility(View.GONE);
				if(result.userOpen.size()==1) openId = result.userOpen.get(0).openId+"";
			}
		}
		// With no attachments on the conference, showAndChangeAttach(null) renders the upload
		// placeholder row.
		if(result!=null && result.conf!=null && result.conf.confAttachment!=null &&  result.conf.confAttachment.size()>0){
			confAttachmentList = result.conf.confAttachment;
			showAndChangeAttach(result.conf.confAttachment);
		}else{
			showAndChangeAttach(null);
		}

		if(result!=null && result.roadshow!=null){
			// The saved roadshow's identity overrides the choice made above, and the spinner is
			// moved to the row whose id string matches it.
			openId = result.roadshow.openId;
			if (userOpenList != null) {
				for (int i = 0; i < userOpenList.size(); i++) {
					if ((userOpenList.get(i).openId + "").equals(openId)) {
						connectSpinner.setSelection(i);
						break;
					}
				}
			}

			demandTitle.setText(result.roadshow.title);
			demandConcept.setText(Tool.instance().getString(result.roadshow.concept));
			demandDescribe.setText(result.roadshow.description);
			// Dates are formatted with the same toDateMinSecMint call that onDateSet uses, so
			// toBuildRoadShowPlan can parse both with getTimeLongSMin.
			selectDateDemand.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(result.roadshow.startTime+""));
			selectDateEnd.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(result.roadshow.endTime+""));
			initData(result);
			// Rebuilds the combined receiver display from what initData loaded, receivers first
			// and then groups.
			selectGroupCustomerList.clear();
			if (selectCustomerList != null) {
				selectGroupCustomerList.addAll(selectCustomerList);
			}
			if (selectGroupList != null) {
				selectGroupCustomerList.addAll(selectGroupList);
			}

			customerAddLimitAdapter.setList(selectGroupCustomerList);
			customerAddLimitAdapter.notifyDataSetChanged();
			// Research ids are replaced only when the saved list has entries; otherwise the
			// current selection is kept.
			if(result.roadshow.openList!=null && result.roadshow.openList.size()>0){
				selectOpenIdsList.clear();
				for (RoadShowOpenEntity stockEntity: result.roadshow.openList) {
					Map<String, Object> map = new HashMap<>();
					map.put("key", stockEntity.toOpenId);
					map.put("id", stockEntity.toOpenId);
					map.put("name", stockEntity.toOpenName);
					selectOpenIdsList.add(map);
				}
				openIdsAdapter.setList(selectOpenIdsList);
				openIdsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initData(ConfsDefaultInfoResult result) {
		// The caller guarantees result.roadshow is non-null. Each list is cleared and refilled
		// only when its saved list has entries, so an empty saved list leaves the current
		// selection in place.
		if(result.roadshow.stocksList!=null && result.roadshow.stocksList.size()>0){
			selectList.clear();
			for (RoadShowStockEntity stockEntity: result.roadshow.stocksList) {
				Map<String, Object> map = new HashMap<>();
				map.put("market", stockEntity.market);
				map.put("key", stockEntity.stkcode);
				map.put("name", stockEntity.sname);
				selectList.add(map);
			}
			stockAddLimitAdapter.setList(selectList);
			stockAddLimitAdapter.notifyDataSetChanged();
		}

		if(result.roadshow.customerList!=null && result.roadshow.customerList.size()>0){
			selectOrganizationList.clear();
			for (RoadshowCustomerEntity customerEntity: result.roadshow.customerList) {
				Map<String, Object> map = new HashMap<>();
				map.put("key", customerEntity.toCustomerId);
				map.put("id", customerEntity.toCustomerId);
				map.put("name", customerEntity.toCustomerName);
				selectOrganizationList.add(map);
			}
			organizationAddLimitAdapter.setList(selectOrganizationList);
			organizationAddLimitAdapter.notifyDataSetChanged();
		}

		if(result.roadshow.userGroupList!=null && result.roadshow.userGroupList.size()>0){
			selectGroupList.clear();
			for (RoadShowGroupEntity customerEntity: result.roadshow.userGroupList) {
				Map<String, Object> map = new HashMap<>();
				// Group and user maps get the "type" tag that removeOtherList routes on, and their
				// "key" is the id that is matched and later submitted.
				map.put("key", customerEntity.groupId);
				map.put("id", customerEntity.groupId);
				map.put("name", customerEntity.groupName);
				map.put("type", "group");
				selectGroupList.add(map);
			}
		}

		if(result.roadshow.userList!=null && result.roadshow.userList.size()>0){
			selectCustomerList.clear();
			for (RoadShowUserEntity customerEntity: result.roadshow.userList) {
				Map<String, Object> map = new HashMap<>();
				map.put("key", customerEntity.toUserId);
				map.put("id", customerEntity.toUserId);
				map.put("name", customerEntity.toUserName);
				map.put("type", "user");
				selectCustomerList.add(map);
			}
		}
	}

	private void handleInviteGroupsList(){
		// Keeps only non-null entries whose allType equals ConVaule.ALL_TYPE_ANALYST_2, the same
		// value passed as groupAllType to the receiver picker.
		if(inviteGroupsList==null || inviteGroupsList.size() == 0){
			return;
		}
		List<InviteGroupsResult> tempInviteGroupsList = new ArrayList<>();
		for(InviteGroupsResult entity : inviteGroupsList){
			if(entity!=null && entity.allType == ConVaule.ALL_TYPE_ANALYST_2){
				tempInviteGroupsList.add(entity);
			}
		}
		inviteGroupsList.clear();
		inviteGroupsList.addAll(tempInviteGroupsList);
	}

	private void setAllToggleStatus() {
		// Rebuilds the container with a single toggle for index 0; callers must make sure the list
		// is not empty.
		addInviteLinear.removeAllViews();
		addInviteLinear.addView(createToggleView(inviteGroupsList.get(0)));
	}


	@NonNull
	private MeetingToggleView createToggleView(InviteGroupsResult inviteGroupsResult) {
		// The toggle shows name and allTypeName, starts from isOpen, and its listener is bound to
		// this entry object, so changes write straight into inviteGroupsList.
		MeetingToggleView inviteView = new MeetingToggleView(this);;
		if(inviteGroupsResult != null){
			inviteView.setToggleTextStr(inviteGroupsResult.name);
			inviteView.setToggleTextTwoStr(inviteGroupsResult.allTypeName);
			if(inviteGroupsResult.isOpen){
				inviteView.setToggleTurnStatus(true);
			}else{
				inviteView.setToggleTurnStatus(false);
			}
			inviteView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(inviteGroupsResult));
		}
		return inviteView;
	}

	private void showAndChangeAttach(List<ConfAttachmentEntity> confAttachmentList){
		// Rows are rebuilt from scratch. Each attachment gets a tap-to-replace row with a remove
		// button; a null or empty list gets one "上传附件" placeholder row without a remove button.
		addNewAttach.removeAllViews();
		if(confAttachmentList!=null && confAttachmentList.size()>0){
			for(int i=0;i<confAttachmentList.size();i++){
				MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
				meetingAttachTv.getAttachText().setText(confAttachmentList.get(i).attach_file);
				meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(confAttachmentList.get(i)));
				meetingAttachTv.getRemoveBt().setOnClickListener(new OnRemoveAttachClickListener(confAttachmentList.get(i)));
				addNewAttach.addView(meetingAttachTv);
			}
		}else{
			MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
			meetingAttachTv.getAttachText().setText("上传附件");
			meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(null));
			meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
			addNewAttach.addView(meetingAttachTv);
		}
	}


	/**
	 * 监听邀请组公开状态
	 */
	private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener{

		private InviteGroupsResult inviteGroupsResults;

		public OnCheckAllCloseListener(InviteGroupsResult inviteGroupsResult) {
			inviteGroupsResults = inviteGroupsResult;
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// Checking an entry unchecks the sentinel when another group was checked, or unchecks
			// every other group when the sentinel itself was checked, so the sentinel and
			// individual groups never stay on together.
			if(isChecked){
				if(!inviteGroupsResults.name.equals("全部公开")){
					for(int i =0;i<inviteGroupsList.size();i++){
						if(inviteGroupsList.get(i).name.equals("全部公开")){
							inviteGroupsList.get(i).isOpen = false;
							break;
						}
					}
				}else{
					for(int i =0;i<inviteGroupsList.size();i++){
						if(!inviteGroupsList.get(i).name.equals("全部公开")){
							inviteGroupsList.get(i).isOpen = false;
						}
					}
				}
				// Any checked entry hides the group section and sets isCheckAll, which stops
				// onClick from opening the group picker; unchecking shows the section again.
				meetingCustomerGroupLinear.setVisibility(View.GONE);
				isCheckAll = true;
				inviteGroupsResults.isOpen = true;
			}else{
				meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
				isCheckAll = false;
				inviteGroupsResults.isOpen = false;
			}
			// Re-renders the toggle so it reflects the flags just changed.
			setAllToggleStatus();
		}
	}

	/**
	 * 监听修改附件
	 */
	private class OnChangeAttachClickListener implements View.OnClickListener{

		private ConfAttachmentEntity confAttachmentEntity;

		public OnChangeAttachClickListener(ConfAttachmentEntity confAttachmentEntitys) {
			confAttachmentEntity = confAttachmentEntitys;
		}

		@Override
		public void onClick(View view) {
			// Opens a content picker for any MIME type under request code 6. The result replaces
			// the whole attachment list whichever row was tapped.
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("*/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, 6);;
		}
	}

	/**
	 * 删除附件
	 */
	private class OnRemoveAttachClickListener implements View.OnClickListener{

		private ConfAttachmentEntity confAttachmentEntity;

		public OnRemoveAttachClickListener(ConfAttachmentEntity confAttachmentEntity) {
			this.confAttachmentEntity = confAttachmentEntity;
		}

		@Override
		public void onClick(View view) {
			// Only an entry whose id converts to 0 through Tool.getInt is removed; this clears
			// every attachment and re-renders, which shows the upload placeholder again.
			if(Tool.instance().getInt(confAttachmentEntity.id) == 0){
				confAttachmentList.clear();
				showAndChangeAttach(confAttachmentList);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.meeting_openids_demand:
				// Each picker gets the current selection as JSON under "selectList" so it can
				// preselect it, plus a "type" extra that picks the picker's mode.
				Intent intentOpenIds = new Intent(
						BuildRoadShowPlanActivity.this,
						SelectStockCurrencyActivity.class);
				if (selectOpenIdsList != null) {
					intentOpenIds.putExtra("selectList",
							new Gson().toJson(selectOpenIdsList));
				}
				intentOpenIds.putExtra("type","openids");
				startActivityForResult(intentOpenIds, 206);
				break;
			case R.id.meeting_stkcode_demand:
				Intent intent = new Intent(
						BuildRoadShowPlanActivity.this,
						SelectStockCurrencyActivity.class);
				if (selectList != null) {
					intent.putExtra("selectList",
							new Gson().toJson(selectList));
				}
				intent.putExtra("type","stock");
				startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);
				break;
			// Both this picker and the group picker use CHOICE_INVITE_GROUP, so one result branch
			// handles both. The inviteGroup extra is an empty string until the server data has
			// loaded.
			case R.id.meeting_customere_demand:
				Intent intentInviteCustomer = new Intent(
						BuildRoadShowPlanActivity.this,
						InviteGroupListActivity.class);
				intentInviteCustomer.putExtra("inviteGroup", confsDefaultInfoResultTotal!=null?new Gson().toJson(confsDefaultInfoResultTotal):"");
				if (selectGroupList != null) {
					intentInviteCustomer.putExtra("selectList",
							new Gson().toJson(selectGroupList));
				}
				if (selectGroupList != null) {
					intentInviteCustomer.putExtra("selectCustomerList",
							new Gson().toJson(selectCustomerList));
				}
				// Matches the filter in handleInviteGroupsList, so the picker offers the same
				// group type this screen keeps.
				intentInviteCustomer.putExtra("groupAllType", ConVaule.ALL_TYPE_ANALYST_2);
				startActivityForResult(intentInviteCustomer, ConVaule.CHOICE_INVITE_GROUP);
				break;
			case R.id.meeting_organization_demand:
				Intent intentOrganization = new Intent(BuildRoadShowPlanActivity.this, SelectStockCurrencyActivity.class);
				if (selectOrganizationList != null) {
					intentOrganization.putExtra("selectList", new Gson().toJson(selectOrganizationList));
				}
				intentOrganization.putExtra("type","organization");
				startActivityForResult(intentOrganization, ConVaule.ORGANIZATION_CHOICE_REQUEST);
				break;
			case R.id.select_date_start://开始时间
				// dateType must be set before the dialog is shown so onDateSet writes into the
				// right field; the dialog is rebuilt on each open so its minimum is the current
				// time.
				dateType = 1;
				showTimeDialog();
				mDialogAll.show(getSupportFragmentManager(), "all");
				break;
			case R.id.select_date_end://结束时间
				dateType = 2;
				showTimeDialog();
				mDialogAll.show(getSupportFragmentManager(), "all");
				break;
			case R.id.roadshow_plan_group://邀请组
				// Blocked while any toggle is checked.
				if(!isCheckAll){
					Intent intentInviteGroup = new Intent(
							BuildRoadShowPlanActivity.this,
							InviteGroupListActivity.class);
					intentInviteGroup.putExtra("inviteGroup", confsDefaultInfoResultTotal!=null?new Gson().toJson(confsDefaultInfoResultTotal):"");
					if (selectGroupList != null) {
						intentInviteGroup.putExtra("selectList",
								new Gson().toJson(selectGroupList));
					}
					startActivityForResult(intentInviteGroup, ConVaule.CHOICE_INVITE_GROUP);
				}
				break;
			case R.id.save_roadshow_draft://保存草稿
				status = -1;
				toBuildRoadShowPlan();
				break;
			case R.id.save_roadshow_publish://保存发布
				status = 1;
				toBuildRoadShowPlan();
				break;
		}
	}

	private void toBuildRoadShowPlan() {
		// Checks run in order and the first failure shows a toast and stops. Equal start and end
		// times are rejected because the comparison uses >=.
		if (demandTitle.getText().toString().length() == 0) {
			showToast("需求标题不能为空!");
		} else if (selectDateDemand.getRighttv().getText().toString().length() == 0) {
			showToast("请选择开始时间!");

		} else if (selectDateEnd.getRighttv().getText().toString().length() == 0) {
			showToast("请选择结束时间!");

		} else if (MyDateUtils.instance().getTimeLongSMin(selectDateDemand.getRighttv().getText().toString()) >= MyDateUtils
				.instance().getTimeLongSMin(
						selectDateEnd.getRighttv().getText().toString())) {
			showToast("结束时间必须大于开始时间!");

		} else {
			// Stops at the first checked entry, the sentinel included, so an open-to-all plan
			// passes without any individual receiver.
			boolean isCheckToggle = false;
			if(inviteGroupsList!=null){
				for(int i=0;i<inviteGroupsList.size();i++){
					isCheckToggle = inviteGroupsList.get(i).isOpen;
					if(isCheckToggle){
						break;
					}
				}
			}
			if(!isCheckToggle && (selectCustomerList == null || selectCustomerList.size()==0)){
				showToast("接收人，接收组至少选择一项!");
			}else {
				showProgress();
				// Title, description and concept are joined with no separator and checked in one
				// request; the answer arrives in showCheckSensitiveWords.
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(demandTitle.getText().toString());
				stringBuffer.append(demandDescribe.getText().toString());
				stringBuffer.append(demandConcept.getText().toString());
				if (checkPresenter != null) {
					checkPresenter.getBuildResearchStatus(stringBuffer.toString());
				}
			}
		}
	}

	@NonNull
	private String getStockStr(List<Map<String, Object>> selectList,boolean isStock) {
		StringBuffer stringBuffer = new StringBuffer();
		if (selectList != null) {
			for (int i = 0; i < selectList.size(); i++) {
				if(isStock){
					stringBuffer
							.append(Tool.instance().getString(selectList.get(i).get("market"))+
									Tool.instance().getString(selectList.get(i).get("key")));
				}else{
					stringBuffer
							.append(Tool.instance().getString(selectList.get(i).get("key")));
				}
				if (i != selectList.size() - 1) {
					stringBuffer.append(",");
				}
			}
		}
		return stringBuffer.toString();
	}

	private String getGroupIds() {
		StringBuffer stringBuffer = new StringBuffer();
		// Collects ids of checked groups, skipping the sentinel, then trims the trailing comma.
		// For example, checked ids 3 and 7 give "3,7," and then "3,7"; nothing checked gives "".
		for(int i =0;inviteGroupsList!=null && i<inviteGroupsList.size();i++){
			if(!inviteGroupsList.get(i).name.equals("全部公开")){
				if(inviteGroupsList.get(i).isOpen){
					stringBuffer.append(inviteGroupsList.get(i).id);
					stringBuffer.append(",");
				}
			}
		}
		String groupids = stringBuffer.toString();
		if(groupids.length()>0){
			groupids = groupids.substring(0,groupids.length()-1);
		}
		return groupids;
	}

	private String getOpenLevel() {
		// Returns "1" only when the sentinel entry exists and is checked; otherwise it returns
		// "2", including when the list is null or has no sentinel.
		String open = "2";
		boolean isOpenAll = false;
		for(int i =0;inviteGroupsList!=null && i<inviteGroupsList.size();i++){
			if(inviteGroupsList.get(i).name.equals("全部公开")){
				isOpenAll = inviteGroupsList.get(i).isOpen;
				break;
			}
		}
		if(isOpenAll){
			open = "1";
		}
		return open;
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// The picked time is formatted once and written to the start or end field according to
		// dateType; any other value is ignored.
		String time = MyDateUtils.instance().toDateMinSecMint(millseconds+"");
		if(dateType == 1){
			selectDateDemand.setRighttvStr(time);
		}else if(dateType == 2){
			selectDateEnd.setRighttvStr(time);
		}
	}

	private void showTimeDialog() {
		// 10 × 365 × 2 = 7300 days of 86,400,000 ms each, which is 630,720,000,000 ms added to now
		// as the picker's maximum.
		long twentyYears = 10L * 365 * 1000 * 60 * 60 * 24L * 2;
		mDialogAll = new TimePickerDialog.Builder().setCallBack(this).setCancelStringId("取消")
				.setSureStringId("确定").setTitleStringId("时间选择").setYearText("年")
				.setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分")
				.setCyclic(false).setMinMillseconds(System.currentTimeMillis())
				.setMaxMillseconds(System.currentTimeMillis() + twentyYears)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
				.setType(Type.ALL)
				.setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
				.setWheelItemTextSize(15).build();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// While the description can scroll, the parent is told not to intercept touches until
		// ACTION_UP; returning false lets the EditText still handle the event.
		if (view.getId() == R.id.demand_describe && canVerticalScroll(demandDescribe)) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				view.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}

	/**
	 * EditText竖直方向是否可以滚动
	 */
	private boolean canVerticalScroll(EditText editText) {
		//滚动的距离
		int scrollY = editText.getScrollY();
		//控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		//控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		//控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Example: content height 500 and visible height 300 give a difference of 200. At scrollY
		// 0 the test 0 < 199 is true, and at scrollY 199 the test 199 > 0 is true. Content shorter
		// than the view gives a negative difference, and at scrollY 0 that returns false.
		if (scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes pair with the launches in onClick: 203 stocks, 205 organizations, 206
		// research ids, CHOICE_INVITE_GROUP receivers and groups, 6 attachment. Each replaces its list with the
		// returned one.
		if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
				// JsonConvertor returns a new list object, so the adapter must get it through
				// setList; the old reference the adapter held would otherwise stay on screen.
				selectList = JsonConvertor.jsonArray2List(data
						.getStringExtra("selectList"));
				stockAddLimitAdapter.setList(selectList);
				stockAddLimitAdapter.notifyDataSetChanged();
			}

		} else if (requestCode == 204 && resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
			}
		} else if (requestCode == ConVaule.ORGANIZATION_CHOICE_REQUEST && resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
				selectOrganizationList = JsonConvertor.jsonArray2List(data
						.getStringExtra("selectList"));
				organizationAddLimitAdapter.setList(selectOrganizationList);
				organizationAddLimitAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 206 && resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
				selectOpenIdsList = JsonConvertor.jsonArray2List(data
						.getStringExtra("selectList"));
				openIdsAdapter.setList(selectOpenIdsList);
				openIdsAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == ConVaule.CHOICE_INVITE_GROUP && resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
				// Returned receivers are tagged "user" so grid removal can route them through
				// removeOtherList.
				selectCustomerList = JsonConvertor.jsonArray2List(data
						.getStringExtra("selectCustomerList"));
				if(selectCustomerList!=null){
					for(Map<String,Object> map : selectCustomerList){
						if(map!=null) {
							map.put("type", "user");
						}
					}
				}
				// The group picker returns the whole ConfsDefaultInfoResult. Its inviteGroups,
				// with their isOpen flags, become the new inviteGroupsList, and selectGroupList is
				// rebuilt from the checked entries.
				ConfsDefaultInfoResult selectNewGroup = JsonConvertor.getObject(data
						.getStringExtra("selectList"), ConfsDefaultInfoResult.class);
					confsDefaultInfoResultTotal = selectNewGroup;
					inviteGroupsList = selectNewGroup.inviteGroups;
				selectGroupList.clear();
				for(InviteGroupsResult inviteGroupsResult : confsDefaultInfoResultTotal.inviteGroups){
					if(inviteGroupsResult.isOpen){
						Map<String, Object> map = new HashMap<>();
						map.put("key",inviteGroupsResult.id);
						map.put("id",inviteGroupsResult.id);
						map.put("name",inviteGroupsResult.name);
						map.put("type", "group");
						selectGroupList.add(map);
					}
				}

				// The combined display is rebuilt in the same order as in showInvitePeopleStatus:
				// receivers, then groups.
				selectGroupCustomerList.clear();
				if (selectCustomerList != null) {
					selectGroupCustomerList.addAll(selectCustomerList);
				}
				if (selectGroupList != null) {
					selectGroupCustomerList.addAll(selectGroupList);
				}
				customerAddLimitAdapter.setList(selectGroupCustomerList);
				customerAddLimitAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null && uri.getPath()!=null) {
				if(confAttachmentList == null){
					confAttachmentList = new ArrayList<>();
				}
				// When FileUtils.isNotAllowAttach returns true, the file becomes the only
				// attachment, and its filePath is what getAttachPath sends; any other result shows
				// the format toast and keeps the current list.
				String attachPath = FileUtils.getAttachPath(this, uri);
				File file = new File(attachPath);
				if(FileUtils.isNotAllowAttach(file)){
					confAttachmentList.clear();
					ConfAttachmentEntity confAttachmentEntity = new ConfAttachmentEntity();
					confAttachmentEntity.attach_file = file.getName();
					confAttachmentEntity.filePath = attachPath;
					confAttachmentList.add(confAttachmentEntity);
					showAndChangeAttach(confAttachmentList);
				}else{
					showToast("请选择正确格式的附件");
				}
			}
		}
	}

	@NonNull
	private StringBuffer getStringBufferName() {
		StringBuffer stringBuffer = new StringBuffer();
		if(selectList!=null) {
			for (int i = 0; i < selectList.size(); i++) {
				stringBuffer
						.append(Tool.instance().getString(selectList.get(i).get("name")));
				if (i != selectList.size() - 1) {
					stringBuffer.append(",");
				}
			}
		}
		return stringBuffer;
	}

}
