/*
 * Shows a paged list of broadcast items loaded from the server, plus a slide-in popup for
 * filtering by title, showing only subscribed items, managing keyword and stock subscriptions and
 * an email notification switch. RefreshListView callbacks and popup clicks all funnel into
 * getServerData or an inline BaseAsyncTask, whose reply reaches handler, which merges pages into
 * listAll and hands them to the adapter through parserJson. The fields countPage, mSearch and
 * mySub are shared by every list request, so each path that changes a filter resets countPage to
 * 1. The popup is built lazily by displayPopupWindow; its views, and every onClick case that uses
 * them, exist only after initDialog has run. Saving or deleting a subscription re-requests the
 * subscription list, and mListSubsHandler rebuilds the popup rows from it.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.TimelyAdapter;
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

public class TimelyBroadcastActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	private MainHeadView mainTitle;
	private RefreshListView mainListView;
	
	/**
	 * Every row loaded so far across pages; cleared when page 1 arrives and always handed whole to
	 * the adapter.
	 */
	private List<Map<String, Object>> listAll;
	/**
	 * The last page received; its size is compared with the page size of 20 to detect the final
	 * page.
	 */
	private List<Map<String, Object>> resultJson;
	private TimelyAdapter timelyAdapter;
	/**
	 * One-based page to request next; bumped before a load-more request and rolled back by handler
	 * when that request fails.
	 */
	private int countPage = 1;
	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;

	private Button showMySub;
	
	private PopupWindow mWindow;
	private LinearLayout mDialogLayout;
	
	private EditText mDialogTitle;
	private Button mStockBtn,mUnitBtn;
	private ImageView clearEdText;
	
	private CheckBox mCheckStatus;
	
	private Dialog mDialog;
	
	/**
	 * The "status" object from the subscription-list reply, read for its "email" and "sms" flags.
	 */
	private Map<String,Object> mMspStatus;
	/**
	 * Current subscriptions from the server, used to reject a keyword that is already subscribed
	 * before sending a save request.
	 */
	private List<Map<String,Object>> mapList;
	
	/**
	 * mMailBool gates the checkbox listener: when false, one change made in code passes without a
	 * save request, and the listener sets it back to true.
	 */
	private boolean mMailBool = true,mSmsBool = true;
	
	private int statusBarHeight;
	
	private TextView searchCondition;
	
	/**
	 * When true, list requests ask the server for subscribed items only; flipped by toShowTitle.
	 */
	private boolean mySub = false;
	
	private StringBuffer buffer;
	
	/**
	 * mySubString is the label for the subscription filter, empty when it is off; searchString
	 * copies mSearch each time a refresh or page load starts.
	 */
	private String mySubString = "",searchString,ifid;
	
	/**
	 * Title filter set by the popup's search button; kept between requests so pull-to-refresh and
	 * paging reuse it.
	 */
	private String mSearch = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDefine finds the views and adds the footer, which the refresh listener set up in
		// initOperation relies on.
		initDefine();
        initOperation();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_timely_broadcast_view;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	public void initDefine() {
		listAll = new ArrayList<Map<String, Object>>();
		mainTitle = (MainHeadView) findViewById(R.id.main_title_timely);
		mainListView = (RefreshListView) findViewById(R.id.mainlistView);

		searchCondition = (TextView) findViewById(R.id.search_condition);
		
		// The list handler dismisses this progress dialog when the first response arrives.
		mDialog = Tool.instance().showRoundProcessDialog(this);
		
		mainListView.setDividerHeight(0);
		
		getIntent().getIntExtra("fromInfoDataCenter", 0);
		
		// Sent as "ifid" with each getServerData request; null when the launching intent has no
		// such extra.
		ifid = getIntent().getStringExtra("ifid");
		
		setFooterView();
		
		// Hides the condition label at start, since both mySubString and mSearch are empty.
		showSearchCondition();
		
	}
	
	/**
	 * The footer starts hidden; OnScrollToEnd shows it with its spinner, and handler swaps the
	 * spinner for tv_msg when a reply comes in.
	 */
	private void setFooterView(){
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		list_footer.setVisibility(View.GONE);
        // Added before parserJson first calls setAdapter, which older ListView versions require
        // for footers.
        mainListView.addFooterView(list_footer);
	}

	public void initOperation() {
		mainTitle.setTitleText(getResources().getString(R.string.timelyBroadcast));
		mainTitle.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
		mainTitle.getTvStatistics().setVisibility(View.VISIBLE);
		// Clicks on this title-bar text go to the activity's own onClick.
		mainTitle.getTvStatistics().setOnClickListener(this);

		mainListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1, so handler clears listAll before adding the
				// reply.
				countPage = 1;
				
				searchString = mSearch;
				
				getServerData(countPage,searchString);
			}

			@Override
			public void OnScrollToEnd() {
				// 已经上拉是最后一页就不查询了
				if (resultJson != null && resultJson.size() < 20) {
					Tool.instance().showTextToast(TimelyBroadcastActivity.this,
							getResources().getString(R.string.alreadyLastPage));
				} else {
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					// Raised before the request; if it fails, handler lowers it again, so the next
					// scroll asks for the same page.
					countPage++;
					//这里添加唯恐重复标题查询条件
					searchString = mSearch;
					
					getServerData(countPage,searchString);
				}
			}

			@Override
            public void onAutoRefresh() {
				countPage = 1;
				
				searchString = mSearch;
				
				getServerData(countPage,searchString);
            }
		});
		
		mainListView.autoRefresh();
	}

	/**
	 * Builds the list request; the fixed pageSize of 20 matches the last-page check in
	 * OnScrollToEnd, and the reply goes to handler.
	 */
	private void getServerData(int countPage, String search) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", countPage + "");
		map.put("pageSize", "20");
		map.put("search", search);
		map.put("mysub", mySub+"");
		map.put("ifid", ifid);
		new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_URL,
				map, false, handler).execute();
	}
	
	/**
	 * Handles every list reply. It logs the statistics event, dismisses the progress dialog,
	 * resets the footer and ends the refresh animation whatever the outcome. On success it
	 * replaces listAll for page 1 or appends otherwise. On failure it undoes the page increment:
	 * e.g. page 3 fails, countPage becomes 2, and the next scroll requests 3 again; page 1 stays
	 * 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			SubmitClicklogUtil.instance().statisticsLog(TimelyBroadcastActivity.this, 34);
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			mainListView.onRefreshComplete();
			if (msg.what == ConVaule.SUCCESS.intValue()) {
				// 成功返回数据
				resultJson = JsonConvertor.getList(msg.obj.toString(), "list");
				// Refresh, search and the subscription toggle all reset countPage to 1, so each of
				// them replaces the list instead of appending to it.
				if (countPage == 1) {
					listAll.clear();
				}
				listAll.addAll(resultJson);

				parserJson(listAll);
			} else if (countPage > 1) {
				countPage--;
			}
		};
	};

	/**
	 * The first call creates the adapter and attaches it; later calls swap in the list and notify,
	 * so the ListView keeps its scroll position instead of being reset by a new setAdapter.
	 */
	private void parserJson(List<Map<String, Object>> result) {
		if (timelyAdapter == null) {
			timelyAdapter = new TimelyAdapter(result, this);
			mainListView.setAdapter(timelyAdapter);
		} else {
			timelyAdapter.setList(result);
			timelyAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_select:
			// Stores the untrimmed text as the title filter that later refreshes and page loads
			// reuse, then reloads from page 1.
			mSearch = mDialogTitle.getText().toString();
			countPage = 1;
			getServerData(countPage,mSearch);
			Util.instance().hideSoftInputFromWindow(TimelyBroadcastActivity.this, mDialogTitle);
			if(mWindow !=null && mWindow.isShowing()){
				mWindow.dismiss();
			}
			
			// Refreshes the label so it shows the new title filter.
			showSearchCondition();
			
			break;

		case R.id.button:
			if(mWindow !=null && mWindow.isShowing()){
				mWindow.dismiss();
			}
			Util.instance().hideSoftInputFromWindow(TimelyBroadcastActivity.this, mDialogTitle);
			break;
		
		case R.id.clear_edText:
			// Emptying the field also fires searchTextWatcher, which disables the keyword button.
			mDialogTitle.setText("");
			clearEdText.setVisibility(View.GONE);
			break;

		// Flips the subscription filter and reloads the list from page 1 with the current title
		// filter.
		case R.id.id_show_select:
			toShowTitle();
			
			// 刷新主界面
			countPage = 1;
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", countPage + "");
			map.put("pagesize", "20");
			map.put("mysub", mySub+"");
			map.put("search", mSearch);
			new BaseAsyncTask(TimelyBroadcastActivity.this,
					HttpUtil.CJCAST_LIST_URL, map, false,
					handler).execute();
			Util.instance().hideSoftInputFromWindow(TimelyBroadcastActivity.this, mDialogTitle);
			break;

		case R.id.id_subcribekeyword:

			//添加关键字：1、检查重复  2、非重复则查出列表，提交服务器去重复
			String keyword = mDialogTitle.getText().toString();

			boolean ishas = false;
			// A null mapList, before the subscription list has loaded, counts as no duplicates.
			for(int i=0;mapList != null && i<mapList.size();i++){
				String keywd =Tool.instance().getString(mapList.get(i).get("keyword"));
				if(keyword.equals(keywd)){
					ishas = true;
					break;
				}
			}
			// Empty text and a duplicate both end here with the same toast and no request.
			if(keyword.equals("") || ishas){
				Tool.instance().showTextToast(TimelyBroadcastActivity.this, "该关键字已订阅");
				return;
			}
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("keyword", keyword);
			map2.put("keytype", "KEYWORD");
			new BaseAsyncTask(TimelyBroadcastActivity.this,
					HttpUtil.CJCAST_LIST_SAVE_SUB_URL, map2, false,
					mStockSaveHandler).execute();

			break;

		case R.id.id_subscribeStock:

			Map<String, String> map3 = new HashMap<String, String>();
			// The stock subscription uses the fixed keyword MYSTOCK; getItemView and
			// mStockSaveHandler recognise it by that keyword.
			map3.put("keyword", "MYSTOCK");
			map3.put("keytype", "STOCK");
			new BaseAsyncTask(TimelyBroadcastActivity.this,
					HttpUtil.CJCAST_LIST_SAVE_SUB_URL, map3, false,
					mStockSaveHandler).execute();

			break;

		case R.id.complateT:
			displayPopupWindow();
			break;
		}
	}

	/**
	 * setSelectMySub reads mySub before it is flipped, so the button shows the state just entered:
	 * turning the filter on shows the cancel label.
	 */
	private void toShowTitle() {
		
		if (!mySub) {
			setSelectMySub();
			mySub = true;
			mySubString = "我订阅的所有快讯";
		} else {
			setSelectMySub();
			mySub = false;
			mySubString = "";
		}
		
		if(mWindow !=null && mWindow.isShowing()){
			mWindow.dismiss();
		}
		
		showSearchCondition();
	}

	/**
	 * Styles the toggle button from the current, not yet flipped, value of mySub; toShowTitle
	 * depends on that order.
	 */
	private void setSelectMySub() {
		if (!mySub) {
			showMySub.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
	        showMySub.setText(getResources().getString(R.string.cancelShowMySubscribe));
	        showMySub.setTextColor(getResources().getColor(R.color.text_normal));
		} else {
			showMySub.setBackgroundResource(R.drawable.btn_show_my_subscibe);
	        showMySub.setText(getResources().getString(R.string.onlyShowMySubscribe));
	        showMySub.setTextColor(getResources().getColor(R.color.black));
		}
		
	}
	
	/**
	 * Joins the subscription label and a title part ("  标题:" plus mSearch); the label is hidden
	 * when both are empty. E.g. mySub off and mSearch "abc" give "  标题:abc".
	 */
	private void showSearchCondition() {
		buffer = new StringBuffer();
		
		if(!mySubString.equals("")){
			buffer.append(mySubString);
		}
		
		if(!mSearch.equals("")){
			buffer.append("  标题:" + mSearch);
		}
		
		if(buffer.toString().equals("")){
			searchCondition.setVisibility(View.GONE);
			
		}else{
			searchCondition.setText(buffer.toString());
			searchCondition.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The first call inflates the popup, sizes it, wires its views, requests the subscription list
	 * and shows it. Later calls reshow the same window, so typed text, rows and statusBarHeight
	 * carry over.
	 */
	private void displayPopupWindow() {
        final View parentView = getWindow().getDecorView();
        if (mWindow == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.timely_broadcast_dialog, null, false);
            mWindow = Tool.instance().getPopupWindow(view, this);
            mWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mWindow.setOutsideTouchable(true);
            
            Rect rectangle= new Rect();
            Window window= getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible frame is the status bar height: e.g. a decor view measured at
            // 1920 with top 72 gives a 1848-pixel popup shown at y = 72.
            statusBarHeight= rectangle.top;
            mWindow.setHeight(parentView.getMeasuredHeight() - statusBarHeight);
            initDialog(view);
            // The subscription list is fetched only when the popup is built; after that it is
            // refetched only after a save or delete.
            new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
           
        } else {
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
        }

        
    }
	
	/**
	 * Looks up the popup views, routes their clicks to onClick and sets up the header. The keyword
	 * button starts disabled until searchTextWatcher sees non-blank text.
	 */
	private void initDialog(View view) {
		
		MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
		
		mDialogTitle = (EditText) view.findViewById(R.id.id_dialogTitle);
		Button selectBtn = (Button) view.findViewById(R.id.id_select);
		mStockBtn = (Button) view.findViewById(R.id.id_subscribeStock);
		mUnitBtn = (Button) view.findViewById(R.id.id_subcribekeyword);
		showMySub = (Button) view.findViewById(R.id.id_show_select);
		clearEdText = (ImageView)view.findViewById(R.id.clear_edText);
		mDialogLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		
		mCheckStatus = (CheckBox)view.findViewById(R.id.id_mailBox);
		
		clearEdText.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		mStockBtn.setOnClickListener(this);
		mUnitBtn.setOnClickListener(this);
		showMySub.setOnClickListener(this);
		
		mDialogTitle.addTextChangedListener(searchTextWatcher);
		
		mUnitBtn.setEnabled(false);
		mUnitBtn.setTextColor(getResources().getColor(R.color.gray));
		
		dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogTitle.setText("");
			}
		});
		
		// Fires for taps and for setChecked in setDialogStockData alike; mMailBool is how the
		// code-driven change is told apart.
		mCheckStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(mMailBool){
					// A new progress dialog replaces mDialog; mSaveStatusHandler dismisses it.
					mDialog = Tool.instance().showRoundProcessDialog(TimelyBroadcastActivity.this);
					Map<String,String> params = new HashMap<String, String>();
					params.put("email", mCheckStatus.isChecked()+"");
					new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_SAVE_SUB_STATUS_URL, params, false, mSaveStatusHandler).execute();
				}
				// Reset after every change so only one change made in code is skipped.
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
	
	/**
	 * Dismisses the dialog opened by the checkbox listener; shows the success toast only when
	 * "ret" is positive, and only prints parse errors.
	 */
	private Handler mSaveStatusHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			
			if(msg.what == ConVaule.SUCCESS.intValue()){
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if(jsonObject.has("ret") && jsonObject.getInt("ret") > 0){
						Tool.instance().showTextToast(TimelyBroadcastActivity.this, getString(R.string.setSuccess));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so whitespace-only text keeps the keyword button disabled and the clear
			// icon hidden.
			String text = mDialogTitle.getText().toString().trim();
			
			if (!text.equals("")) {
				mUnitBtn.setEnabled(true);
				mUnitBtn.setTextColor(getResources().getColor(R.color.button));
				clearEdText.setVisibility(View.VISIBLE);
			} else {
				mUnitBtn.setEnabled(false);
				mUnitBtn.setTextColor(getResources().getColor(R.color.gray));
				clearEdText.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * On a positive "ret" it reads the saved "object", disables the button that matches it and
	 * shows the row at once, then refetches the subscriptions. A non-success reply or a "ret" that
	 * is missing or not positive gives the failure toast; a JSON error is only printed.
	 */
	private Handler mStockSaveHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == ConVaule.SUCCESS.intValue()){
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if(jsonObject.has("ret") && jsonObject.getInt("ret") > 0){
						
						Tool.instance().showTextToast(TimelyBroadcastActivity.this, "订阅成功");
	            	
						Map<String, Object> map = JsonConvertor.getMap(jsonObject.getJSONObject("object").toString());
						
						if(Tool.instance().getString(map.get("keytype")).equals("KEYWORD")){
							mUnitBtn.setEnabled(false);
							mUnitBtn.setTextColor(getResources().getColor(R.color.gray));
						}else if(Tool.instance().getString(map.get("keyword")).equals("MYSTOCK")){
							mStockBtn.setEnabled(false);
							mStockBtn.setTextColor(getResources().getColor(R.color.gray));
						}
						
						// Inserted at the top for immediate feedback; the refetch that follows
						// rebuilds the rows from the server list.
						mDialogLayout.addView(getItemView(map),0);
						
						new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
					}else{
						Tool.instance().showTextToast(TimelyBroadcastActivity.this, "订阅失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Tool.instance().showTextToast(TimelyBroadcastActivity.this, "订阅失败");
			}
		}
	};
	
	/**
	 * Stores the subscriptions and status flags and rebuilds the popup; a failed reply leaves the
	 * previous state.
	 */
	private Handler mListSubsHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == ConVaule.SUCCESS.intValue()){
				mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
				mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
				setDialogStockData(mapList);
			}
		}
	};
	
	/**
	 * Re-enables the stock button first; getItemView disables it again if MYSTOCK is among the
	 * subscriptions. Existing rows are cleared only when the new list is non-empty, so a null or
	 * empty list leaves them as they are.
	 */
	private void setDialogStockData(List<Map<String, Object>> mapList){
		mStockBtn.setEnabled(true);
		mStockBtn.setTextColor(getResources().getColor(R.color.button));
		if(mDialogLayout != null && mapList != null && mapList.size() > 0){
			mDialogLayout.removeAllViews();
			
			int size = mapList.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = mapList.get(i);
				mDialogLayout.addView(getItemView(map));
			}
		}
		
		if(mMspStatus != null){
			// The email flag is lowered before setChecked, when the box is not yet checked, so the
			// change listener skips its save request.
			if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))){
				mMailBool = mCheckStatus.isChecked();
				mCheckStatus.setChecked(true);
			}
			if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms")))){
				mSmsBool = false;
			}
		}
	}
	
	/**
	 * Builds one subscription row. Keyword rows show the keyword; the MYSTOCK row shows a fixed
	 * label and disables the stock button. The third text acts as a delete link bound to this
	 * row's map and view.
	 */
	private View getItemView(Map<String, Object> map){
		NewsGatherItemView newsGatherItemView = new NewsGatherItemView(this);
		newsGatherItemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0, getResources().getDimensionPixelOffset(R.dimen.font10));
		if(Tool.instance().getString(map.get("keytype")).equalsIgnoreCase("KEYWORD")){
			newsGatherItemView.getmNewsItem1().setText(Tool.instance().getString(map.get("keyword")));
		}else if(Tool.instance().getString(map.get("keyword")).equalsIgnoreCase("MYSTOCK")){
			newsGatherItemView.getmNewsItem1().setText("自选股股票");
			mStockBtn.setEnabled(false);
			mStockBtn.setTextColor(getResources().getColor(R.color.gray));
		}
		newsGatherItemView.getmNewsItem3().setText(R.string.deleteLine);
		newsGatherItemView.getmNewsItem1().setTextColor(Color.BLACK);
		newsGatherItemView.getmNewsItem3().setTextColor(Color.GRAY);
		newsGatherItemView.getmNewsItem3().setGravity(Gravity.RIGHT);
		newsGatherItemView.getmNewsItem3().setPadding(0,0,getResources().getDimensionPixelOffset(R.dimen.font10),0);
		newsGatherItemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(map,newsGatherItemView));
		return newsGatherItemView;
	}
	
	
	/**
	 * Each row gets its own instance holding that row's subscription and view. A click sends its
	 * keyword and keytype to the delete endpoint; on a positive "ret" the server's message is
	 * shown, the row is removed and the subscriptions are refetched.
	 */
	private class StockDeleteClick implements View.OnClickListener{

		private Handler mDeleteSubHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				if(msg.what == ConVaule.SUCCESS.intValue()){
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if(jsonObject.has("ret") && jsonObject.getInt("ret") > 0){
							Tool.instance().showTextToast(TimelyBroadcastActivity.this, Tool.instance().getString(jsonObject.getString("message")));
							// Removes only the row this listener was created for; the refetch then
							// brings the other rows up to date.
							mDialogLayout.removeView(StockDeleteClick.this.mItemView);
							new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		private Map<String, Object> mMap;
		private NewsGatherItemView mItemView;
		
		private StockDeleteClick(Map<String, Object> map,NewsGatherItemView itemView) {
			mMap = map;
			mItemView = itemView;
		}
		
		public void onClick(final View v) {
			
			Map<String,String> map = new HashMap<String, String>();
			map.put("keyword", Tool.instance().getString(mMap.get("keyword")));
			map.put("keytype", Tool.instance().getString(mMap.get("keytype")));
			
			new BaseAsyncTask(TimelyBroadcastActivity.this, HttpUtil.CJCAST_LIST_DELETE_SUB_STATUS_URL, map, false, mDeleteSubHandler).execute();
		}
	}
	

}
