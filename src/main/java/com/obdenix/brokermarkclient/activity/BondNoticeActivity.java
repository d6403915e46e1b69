/*
 * Shows a paged list of bond notices fetched from the server, plus a slide-in panel for filtering
 * the list and managing keyword subscriptions. Every list request is a BaseAsyncTask whose result
 * reaches mHandler, so the search text, mySub, ifid and checkdays fields shape every page that is
 * loaded. mHandler clears newsInfos when the response reports page 1 and otherwise appends to it.
 * The filter panel and the day picker are PopupWindows built on first open and reused afterwards;
 * subscribe, delete and subscription-list calls each report to their own Handler, which edits the
 * rows in mDialogLayout. initDefine must run before initOperation, because the handler for the
 * first fetch touches the footer views that setFooterView creates.
 */
package com.obdenix.brokermarkclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BondListAdapter;
import com.obdenix.brokermarkclient.dao.Bond;
import com.obdenix.brokermarkclient.dao.NewsDetailInfo;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.Util;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BondNoticeActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	
	private MainHeadView mHeadView;
	private RefreshListView mScrollView;
	private LinearLayout mLayout;
	private NewsGatherItemView mItemView;
	private BondListAdapter adapter;
	private TextView searchCondition;
	/**
	 * Gate read by the mail checkbox listener: while false, the next check change is not saved to
	 * the server, and the listener resets it to true after every change.
	 */
	private boolean mMailBool = true;
	private boolean mSmsBool = true;
	/**
	 * Sent as the mysub parameter on every list request; only toShowTitle flips it, and it sets
	 * mySubString at the same time.
	 */
	private boolean mySub = false;
	private String mSearchTitle = "";
	/**
	 * Prefix for the condition label; it is non-empty exactly while mySub is true.
	 */
	private String mySubString = "";
	/**
	 * Sent as the day parameter. "14" is the default, the value the panel's clear action restores,
	 * and the value that showSearchCondition leaves out of the label.
	 */
	private String checkdays="14";
	private PopupWindow mWindow;
	// 标题框
	private PopupWindow mTitleWindow;
	private NewsDetailInfo mDetailInfo;
	private Dialog mDialog;
	private TextView checkDays;
	// 状态栏高度
	private int statusBarHeight;
	// 筛选器
	private EditText mDialogTitle;
	private Button showMySubscibe;
	private Button subcribeKeyWord;
	private CheckBox mMailBox;
	private LinearLayout mDialogLayout;
	private int types;
	/**
	 * Status map from the subscription-list response; its email entry decides whether
	 * setDialogStockData ticks the mail checkbox.
	 */
	private Map<String, Object> mMspStatus;
	// 数据
	private List<Bond> newsInfos;
	//foot
		private LinearLayout list_footer;
		private LinearLayout loading;
		private TextView tv_msg;
		/**
		 * Subscription rows parsed from the last subscription-list response.
		 */
		private List<Map<String, Object>> mapList;
		/**
		 * Read once from the launching intent and passed unchanged as the ifid parameter of every
		 * list request.
		 */
		private String ifid;
	/**
	 * Receives the result of saving the mail status. It always dismisses the progress dialog
	 * opened by the checkbox listener and shows a toast only when ret is above zero. A failed or
	 * unparsable reply changes nothing on screen, and the checkbox keeps its new state.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mSaveStatusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
			if (msg.what == ConVaule.SUCCESS) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(BondNoticeActivity.this,getString(R.string.setSuccess));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 刷新列表保存数据
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs for every list response, success or not. The progress dialog, the footer spinner
		// and the refresh state are reset first, so a failed request never leaves them showing.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			mScrollView.onRefreshComplete();
			if (msg != null && msg.what == ConVaule.SUCCESS) {
				mDetailInfo = JsonConvertor.getObject(msg.obj.toString(),NewsDetailInfo.class);
				Log.i("zl", "msg="+msg.obj.toString());
				// Clearing depends on the page the server reports, not the page requested. On
				// pull-to-refresh the old rows stay visible until the new first page arrives, and
				// a first page with no rows leaves the list empty.
				if (mDetailInfo != null&&mDetailInfo.getPr()!= null&&mDetailInfo.getPr().getPage() == 1){
				newsInfos.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				}
				if (mDetailInfo != null&&mDetailInfo.getList()!=null&&mDetailInfo.getList().size()>0){
					newsInfos.addAll(mDetailInfo.getList());
					// The adapter is created on the first non-empty page and reused afterwards.
					// For example, page 1 with 20 rows creates it; page 2 with 20 more appends to
					// newsInfos, giving 40 rows, and only notifies.
					if (adapter == null) {
						adapter = new BondListAdapter(newsInfos,BondNoticeActivity.this);
						mScrollView.setAdapter(adapter);
					} else {
						adapter.setList(newsInfos);
						adapter.notifyDataSetChanged();
					}
				}

			}

		}
	};
	// 订阅数据
	@SuppressLint("HandlerLeak")
	private Handler mStockSaveHandler = new Handler() {
		// Handles a keyword subscription. When ret is above zero, it puts a row for the returned
		// object at the top and disables the subscribe button for KEYWORD types. It then reloads
		// the full list, whose handler rebuilds the rows. A non-success message or a ret of zero
		// or below shows the failure toast; a parse error is only logged.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.SUCCESS) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(BondNoticeActivity.this,"订阅成功");
						Map<String, Object> map = JsonConvertor.getMap(jsonObject.getJSONObject("object").toString());
						if (Tool.instance().getString(map.get("keytype")).equals("KEYWORD")) {
							subcribeKeyWord.setEnabled(false);
							subcribeKeyWord.setTextColor(getResources().getColor(R.color.gray));
						}
						mDialogLayout.addView(getItemView(map),0);
						new BaseAsyncTask(BondNoticeActivity.this, HttpUtil.CJBONDGG_LIST_SUBS_QUOTE, null, false, mListSubsHandler).execute();
					}else {
						Tool.instance().showTextToast(BondNoticeActivity.this,"订阅失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				Tool.instance().showTextToast(BondNoticeActivity.this,"订阅失败");
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mListSubsHandler = new Handler() {
		// Parses the subs list and the status map from one response and hands them to
		// setDialogStockData; a failed request leaves the panel untouched.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.SUCCESS) {
				mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
				mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
				setDialogStockData(mapList);
			}
		}
	};

	/*********************************************************************************************************
	 * 生命周期
	 */
	// 创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three steps run in this order: initOperation's first fetch depends on views and the
		// footer set up in initDefine, and initEvent attaches listeners to the list found there.
		super.onCreate(savedInstanceState);
		initDefine();
		initOperation();
		initEvent();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_bond_notice_view;
	}

	@Override
	protected void initParam() {
	}

	@Override
	protected void initView() {

	}

	public void initDefine() {
		mHeadView = (MainHeadView) findViewById(R.id.id_headView);
		mScrollView = (RefreshListView) findViewById(R.id.id_refreahScrollView);
		mScrollView.setDividerHeight(0);
		mLayout = (LinearLayout) findViewById(R.id.id_layout);
		mItemView = (NewsGatherItemView) findViewById(R.id.id_itemView);
		searchCondition = (TextView)findViewById(R.id.search_condition);
		// Defaults to 0 when the launching intent lacks this extra.
		int isCenter=getIntent().getIntExtra("fromInfoDataCenter", 0);
		Log.i("zl", "isCenter="+isCenter);
		ifid=getIntent().getStringExtra("ifid");
		// A keyword from the intent becomes the initial search text, so the first request in
		// initOperation is already filtered by it and the condition label shows it.
		if(getIntent().getStringExtra("keyword")!=null){
			mSearchTitle=getIntent().getStringExtra("keyword");
			//显示查询条件
			showSearchCondition();
			Log.i("zl", "mmSearchTitle="+mSearchTitle);
		}
		if (isCenter != 1 && !mSearchTitle.equals("")) {
		}
		//初始化footview
		setFooterView();
	}

	public void initOperation() {
		Intent intent = getIntent();
		intent.getBooleanExtra(HomeFragmentActivity.class.getName(),false);
		mHeadView.setTitleText(getResources().getString(R.string.bondNotice));
		mItemView.getmNewsItem1().setGravity(Gravity.CENTER);
		mItemView.getmNewsItem3().setText(getResources().getString(R.string.noticeDate));
		// 筛选
		mHeadView.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
		mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		mHeadView.getTvStatistics().setOnClickListener(this);
		// The list must exist before getServerData is called, since mHandler adds to it when the
		// response arrives.
		newsInfos = new ArrayList<Bond>();
		// mHandler dismisses this progress dialog when the first page returns.
		mDialog = Tool.instance().showRoundProcessDialog(this);
		getServerData(1);
		
		//点击日志推送
		SubmitClicklogUtil.instance().statisticsLog(this, 36);
		

	}

	public void initEvent() {
		mScrollView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getServerData(1);
			}

			@Override
			public void OnScrollToEnd() {
				// Nothing has loaded yet, for example because the first request failed, so there
				// is no page count to go on and the scroll simply ends.
				if (mDetailInfo == null || mDetailInfo.getPr() == null) {
					mScrollView.onRefreshComplete();
					return;
				}
				// Example: pr reports page 2 of totalPage 3, so the footer spinner shows and page
				// 3 is requested. At page 3 of 3, the bottom-reached toast shows instead.
				if (mDetailInfo.getPr().getPage() < mDetailInfo.getPr().getTotalPage()) {
					// 显示list_footer
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					getServerData(mDetailInfo.getPr().getPage() + 1);
					
					
				} else {
					mScrollView.onRefreshComplete();
					Tool.instance().showTextToast(BondNoticeActivity.this,R.string.alreadyloadingbottom);
					
				}
			}

			@Override
			public void onAutoRefresh() {

			}
		});
	}
	
	
	
	 /**
	  * 设置list_footer
	  */
	    private void setFooterView() {
	    	// The footer starts hidden and is shown only when a next page is requested; mHandler
	    	// then swaps its spinner back for the message text.
	    	list_footer = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.list_footer, null);
	    	list_footer.setTag("footer");
			tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
			loading = (LinearLayout) list_footer.findViewById(R.id.loading);
			list_footer.setVisibility(View.GONE);
			mScrollView.addFooterView(list_footer);
		}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *响应事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// complateT opens the filter panel. The remaining cases handle clicks from the filter
		// panel and the day picker, whose listeners are set to this activity when those windows
		// are built.
		switch (v.getId()) {
		case R.id.complateT:
			displayPopupWindow();
			break;
		case R.id.id_outsideView:
			if (mTitleWindow != null && mTitleWindow.isShowing()) mTitleWindow.dismiss();
			break;
		case R.id.id_select:
			// The request mirrors getServerData(1) but shows no progress dialog; because the page
			// 1 response comes back, mHandler replaces the rows instead of appending.
			com.obdenix.brokermarkclientv2.utils.Tool.instance().hideKeyboard(mDialogTitle);
			// Filtering always restarts at page 1 with the current mySub, keyword, ifid and day values.
			mSearchTitle = mDialogTitle.getText().toString().trim();
			if (mWindow != null && mWindow.isShowing()) mWindow.dismiss();
			Map<String, String> map = new HashMap<String, String>();
			map.put("page","1");
			map.put("pageSize", "20");
			map.put("mysub", mySub + "");
			map.put("search", mSearchTitle);
			map.put("ifid", ifid);
			map.put("day", checkdays);
			new BaseAsyncTask(this, HttpUtil.CJBONDGG_LIST_QUOTE, map, false, mHandler).execute();
			//筛选后显示查询条件
			showSearchCondition();
			break;
		case R.id.id_show_my_subscibe:
			// The text field is read before toggling, so the typed keyword goes into the same page
			// 1 request that applies the new mySub value.
			mSearchTitle = mDialogTitle.getText().toString().trim();
			toShowTitle();
			getServerData(1);
			Util.instance().hideSoftInputFromWindow(this,mDialogTitle);
			
			if (mTitleWindow != null && mTitleWindow.isShowing()) mTitleWindow.dismiss();
			break;
		case R.id.id_subcribeKeyWord:
			mSearchTitle = mDialogTitle.getText().toString().trim();
			// Blank text sends nothing, which matches the text watcher keeping the button disabled
			// for blank input.
			if (!mSearchTitle.equals("")) {
				Map<String, String> mapkeyword = new HashMap<String, String>();
				mapkeyword.put("keyword", mSearchTitle);
				new BaseAsyncTask(this, HttpUtil.CJBONDGG_SAVE_SUB_QUOTE, mapkeyword, false,mStockSaveHandler).execute();
			}
			break;
		case R.id.checkDays:
			toShowWindow(1);
			break;
		case R.id.button:
			// Closes the panel without fetching, so typed text stays unapplied. A day picked in
			// the picker is already stored in checkdays, though, and goes into the next list
			// request of any kind.
			if (mWindow != null && mWindow.isShowing()) mWindow.dismiss();
			Util.instance().hideSoftInputFromWindow(this,mDialogTitle);
			break;
		default:
			break;
		}
	}
	
	
	//点击筛选后要显示筛选条件
	private void showSearchCondition(){
		// Builds the label from the subscription text, the keyword and a non-default day range,
		// and hides it when all three are absent. Example: mySub on, keyword AB and day 14 give
		// 当前查询条件  我订阅的所有快讯  关键词:AB; the day is left out because 14 is the default.
		StringBuffer buffer=new StringBuffer();
		if(!mySubString.equals("")){
			buffer.append(mySubString);
		}
		if(!mSearchTitle.equals("")){
			buffer.append("  关键词:"+mSearchTitle);
		}
		if(!checkdays.equals("")&&!checkdays.equals("14")){
			buffer.append("  时间:"+checkdays+"天内");
		}
		
		if(buffer.toString().equals("")){
			searchCondition.setVisibility(View.GONE);
		}else{
			searchCondition.setText("当前查询条件  "+buffer.toString());
			searchCondition.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取服务器数据
	 */
	private void getServerData(int page) {
		// Every list request carries the same six parameters, and only the page varies between
		// calls. The page size is fixed at 20, and the response always lands in mHandler.
		Map<String, String> mMap = new HashMap<String, String>(); // 请求数据
		mMap.put("page", page + "");
		mMap.put("pageSize", "20");
		mMap.put("mysub", mySub + "");
		mMap.put("search", mSearchTitle);
		mMap.put("ifid", ifid);
		mMap.put("day", checkdays);
		new BaseAsyncTask(this, HttpUtil.CJBONDGG_LIST_QUOTE, mMap, false,mHandler).execute();
		Log.i("zl", "url"+HttpUtil.CJBONDGG_LIST_QUOTE);
	}

	/**
	 * 筛选器
	 */

	private void displayPopupWindow() {
		View parentView = getWindow().getDecorView();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// The panel is built and sized only once. Later opens reuse it at the statusBarHeight
		// measured the first time, and the subscription list is fetched only on this first open or
		// after a new subscription.
		if (mWindow == null) {
			// 获取rootview
			View view = LayoutInflater.from(this).inflate(R.layout.bond_list_search_dialog, null, false);
			// 获取popwindow
			mWindow = Tool.instance().getPopupWindow(view, this);
			mWindow.setAnimationStyle(R.style.dialogAnimationLR);
			mWindow.setOutsideTouchable(true);
			Rect rectangle = new Rect();
			Window mwindow = getWindow();
			mwindow.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			// Example: a decor view measured at 1920 px with a visible-frame top of 72 gives a
			// 1848 px panel, shown 72 px from the top just below the status bar.
			statusBarHeight = rectangle.top;
			int contentViewHeight = parentView.getMeasuredHeight() - statusBarHeight;
			// 设置弹窗高度
			mWindow.setHeight(contentViewHeight);
			initDialog(view);
			new BaseAsyncTask(BondNoticeActivity.this, HttpUtil.CJBONDGG_LIST_SUBS_QUOTE, null, false, mListSubsHandler).execute();
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		} else {
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		}
	}

	private void initDialog(View view) {
		MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
		checkDays = (TextView) view.findViewById(R.id.checkDays);
		mDialogTitle = (EditText) view.findViewById(R.id.id_dialogTitle);
		Button selectBtn = (Button) view.findViewById(R.id.id_select);
		showMySubscibe = (Button) view.findViewById(R.id.id_show_my_subscibe);
		subcribeKeyWord = (Button) view.findViewById(R.id.id_subcribeKeyWord);
		mMailBox = (CheckBox) view.findViewById(R.id.id_mailBox);
		mDialogLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		selectBtn.setOnClickListener(this);
		checkDays.setOnClickListener(this); 
		showMySubscibe.setOnClickListener(this);
		subcribeKeyWord.setOnClickListener(this);
		mDialogTitle.addTextChangedListener(textWatcher);
		dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		dialogHeadView.getTvStatistics().setText(R.string.clear);
		dialogHeadView.getButton().setText(R.string.cancel);
		dialogHeadView.getButton().setTextSize(14);
		dialogHeadView.getButton().setOnClickListener(this);
		dialogHeadView.setTitleText(getString(R.string._screenSubscribe));
		dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing resets the text, the day label, checkdays and the search title, but
				// leaves mySub and the current list alone; nothing is fetched until select is
				// tapped.
				mDialogTitle.setText("");
				checkDays.setText(getResources().getString(R.string.daysNum));
				checkdays="14";
				mSearchTitle="";
			}
		});

		mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Each user change posts the box's new state as email and opens a progress dialog,
				// which mSaveStatusHandler dismisses.
				if (mMailBool) {
					mDialog = Tool.instance().showRoundProcessDialog(BondNoticeActivity.this);
					Map<String, String> map = new HashMap<String, String>();
					map.put("email", mMailBox.isChecked() + "");
					new BaseAsyncTask(BondNoticeActivity.this, HttpUtil.CJBONDGG_SAVE_SUB_STATUS_QUOTE, map, false,mSaveStatusHandler).execute();
				}
				mMailBool = true;
			}
		});
		dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		dialogHeadView.getTvStatistics().setText(R.string.clear);
		dialogHeadView.getButton().setText(R.string.cancel);
		dialogHeadView.getButton().setTextSize(14);
		dialogHeadView.getButton().setOnClickListener(this);
		dialogHeadView.setTitleText(getString(R.string._screenSubscribe));
	}

	private void toShowTitle() {
		// setSelectMySub runs before mySub flips, so it reads the old value: turning the filter on
		// shows the cancel label and style, and turning it off restores the plain ones.
		if (!mySub) {
			setSelectMySub();
			mySub = true;
			mySubString = "我订阅的所有快讯";
		} else {
			setSelectMySub();
			mySub = false;
			mySubString = "";
		}

		if (mWindow != null && mWindow.isShowing()) mWindow.dismiss();
		
		//显示查询条件
		showSearchCondition();
	}

	private void setSelectMySub() {

		if (!mySub) {
			showMySubscibe.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
			showMySubscibe.setText(getResources().getString(R.string.cancelonlyShowMySubscribeNews));
			showMySubscibe.setTextColor(getResources().getColor(R.color.text_normal));
		} else {
			showMySubscibe.setBackgroundResource(R.drawable.btn_show_my_subscibe);
			showMySubscibe.setText(getResources().getString(R.string.onlyShowMySubscribeNews));
			showMySubscibe.setTextColor(getResources().getColor(R.color.black));
		}

	}

	/**
	 * 设置单独数据
	 * 
	 * @param mapList
	 */
	private void setDialogStockData(List<Map<String, Object>> mapList) {
		// An empty or missing list leaves the rows already shown. Otherwise the rows are rebuilt
		// from scratch in server order, which also replaces the row mStockSaveHandler added at the
		// top.
		if (mDialogLayout != null && mapList != null && mapList.size() > 0) {
			mDialogLayout.removeAllViews();
			int size = mapList.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = mapList.get(i);
				mDialogLayout.addView(getItemView(map));
			}
		}

		if (mMspStatus != null) {
			if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))) {
				// Cleared before a setChecked that changes the box, so the checkbox listener sees
				// the flag and skips sending a save request for a state that came from the server.
				// The listener sets the flag back to true, so the next tap by the user is saved.
				mMailBool = mMailBox.isChecked();
				mMailBox.setChecked(true);
			}
			if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms")))) {
				mSmsBool = false;
				
			}

		}

	}

	private View getItemView(Map<String, Object> map) {
		NewsGatherItemView itemView = new NewsGatherItemView(this);
		itemView.getmLayout().setPadding(0,getResources().getDimensionPixelOffset(R.dimen.font10), 0,getResources().getDimensionPixelOffset(R.dimen.font10));
		// Only rows whose keytype is KEYWORD, in any letter case, get their keyword as text; other
		// rows keep the item view's default text but still get a delete action.
		if (Tool.instance().getString(map.get("keytype")).equalsIgnoreCase("KEYWORD"))itemView.getmNewsItem1().setText(Tool.instance().getString(map.get("keyword")));
		itemView.getmNewsItem3().setText(R.string.deleteLine);
		itemView.getmNewsItem1().setTextColor(Color.BLACK);
		itemView.getmNewsItem3().setTextColor(Color.GRAY);
		itemView.getmNewsItem3().setGravity(Gravity.RIGHT);
		itemView.getmNewsItem3().setPadding(0, 0,getResources().getDimensionPixelOffset(R.dimen.font10), 0);
		// Each row gets its own delete listener holding that row's map and view, so a delete
		// response removes exactly the row it came from.
		itemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(map, itemView));
		return itemView;
	}

	// 删除数据
	private class StockDeleteClick implements View.OnClickListener {
		private NewsGatherItemView mItemView;
		private Map<String, Object> mMap;

		private StockDeleteClick(Map<String, Object> map, NewsGatherItemView itemView) {
			this.mMap = map;
			this.mItemView = itemView;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			// The row's keyword value is sent under the stkcode parameter.
			map.put("stkcode", Tool.instance().getString(mMap.get("keyword")));
			new BaseAsyncTask(BondNoticeActivity.this, HttpUtil.CJBONDGG_DELETE_SUB_QUOTE, map, false, mDeleteSubHandler).execute();
		}

		@SuppressLint("HandlerLeak")
		private Handler mDeleteSubHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == ConVaule.SUCCESS) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// Only a ret above zero removes the row and shows the server's message;
						// any other reply leaves the row in place with no toast.
						if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
							Tool.instance().showTextToast(BondNoticeActivity.this,Tool.instance().getString(jsonObject.getString("message")));
							mDialogLayout.removeView(mItemView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the subscribe button enabled only while the trimmed text is non-blank. This also
	 * re-enables the button after mStockSaveHandler disabled it, once the text is edited to
	 * anything non-blank.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!mDialogTitle.getText().toString().trim().equals("")) {
				subcribeKeyWord.setEnabled(true);
				subcribeKeyWord.setTextColor(getResources().getColor(R.color.button));
			} else {
				subcribeKeyWord.setEnabled(false);
				subcribeKeyWord.setTextColor(getResources().getColor(R.color.gray));
			}

		}
	};
	
	private void toShowWindow(int type){
		this.types=type;
		getTiltePopupWindow();
		
	}
	
	/**
	 * Builds the day list once from the daysArr resource, and shows the same centered window again
	 * on later opens.
	 */
	private void getTiltePopupWindow(){
		View parentView = getWindow().getDecorView();
		if (mTitleWindow == null) {
			// 获取rootview
			View view = LayoutInflater.from(this).inflate(R.layout.text_popupwindow_view, null, false);
			// 获取popwindow
			mTitleWindow = Tool.instance().getPopupWindow(view, this);
			mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
			mTitleWindow.setOutsideTouchable(true);
			initTitleDialog(view);
			mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		} else {
			mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}
	}
	
	private void initTitleDialog(View view){
		View mOutsideView = view.findViewById(R.id.id_outsideView);
		LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		mOutsideView.setOnClickListener(this);
		
		 String[] titleArr =getBrokerArray();
		 if (titleArr != null && titleArr.length > 0) {
				for (int i = 0; i < titleArr.length; i++) {
					NewsGatherItemView itemView = new NewsGatherItemView(this);
					itemView.getmLayout().setPadding(0,getResources().getDimensionPixelOffset(R.dimen.font10), 0,getResources().getDimensionPixelOffset(R.dimen.font10));
					itemView.getmNewsItem1().setText(titleArr[i]);
					itemView.getmNewsItem3().setVisibility(View.GONE);
					// Each row's listener holds its own string from the array.
					itemView.setOnClickListener(new ItemOnclick(titleArr[i], i));
					mLayout.addView(itemView);
				}
			}
		
	}
	// 条目点击
	private class ItemOnclick implements View.OnClickListener {
		private int mPosition;
		private String mString;

		private ItemOnclick(String string, int position) {
			this.mString = string;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// The tapped string is stored in checkdays as it is and sent as the day parameter of
			// the next list request; nothing is fetched here.
			checkDays.setText(mString);
			checkdays=mString;
			if (mTitleWindow!= null && mTitleWindow.isShowing()) mTitleWindow.dismiss();
		}
	}
	private String[] getBrokerArray(){
		String[]array=this.getResources().getStringArray(R.array.daysArr);
		return array;
	}
}
