/*
 * Shows a paged list of news items from the server, and a slide-in panel for filtering the list
 * and managing subscriptions. getServerData turns the filter fields (mSearchStock, mSearchTitle,
 * mOrgPosition, infoStr, mySub, ifid) into request parameters, and mHandler parses each reply. A
 * page-1 reply replaces the list and later pages append to it. Pull-to-refresh reloads page 1, and
 * scrolling to the end asks for the next page while pages remain. The panel (mWindow) is built on
 * first open. Its picker popup, subscribe buttons and delete rows each post through BaseAsyncTask
 * to their own Handler. Handlers that touch panel views rely on displayPopupWindow having run at
 * least once.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.obdenix.brokermarkclient.adapter.TimelyNewsAdapter;
import com.obdenix.brokermarkclient.dao.NewsDetailInfo;
import com.obdenix.brokermarkclient.dao.NewsInfo;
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

/**
 * onCreate runs initDefine, initOperation and initEvent on top of the layout returned by
 * initLayoutInflater, and onClick below handles clicks for the activity, the panel and the picker
 * popup.
 */
@SuppressWarnings("deprecation")
public class NewsGatherListActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

	private MainHeadView mHeadView;

	/**
	 * Its refresh and scroll-to-end callbacks, set in initEvent, drive all paging, and
	 * setFooterView adds the loading footer to it.
	 */
	private RefreshListView mScrollView;

	private LinearLayout mLayout;
	
	private TextView tv_msg;

	/**
	 * list_footer, tv_msg and loading come from setFooterView. The loading row shows while a next
	 * page is fetched, and mHandler swaps it back to the message row on every reply.
	 */
	private LinearLayout list_footer;

	private LinearLayout loading;

	private NewsGatherItemView mItemView;

	/**
	 * Progress dialog shown by initOperation and by the mail checkbox listener. It is dismissed by
	 * whichever of mHandler or mSaveStatusHandler runs next.
	 */
	private Dialog mDialog;

	/**
	 * Last parsed list reply, null until the first one parses. Its page and totalPage decide what
	 * OnScrollToEnd requests next.
	 */
	private NewsDetailInfo mDetailInfo;

	private TextView mDialogKeyword;

	private TextView mDialogInfo;

	private EditText mDialogStock;

	private EditText mDialogTitle;

	private Button mStockBtn;

	private Button showMySubscibe;
	
	private Button subscribeUnitStk;
	
	private Button subcribeKeyWord;

	private CheckBox mMailBox;

	private LinearLayout mDialogLayout;

	/**
	 * When false, the next change of mMailBox is applied without posting it to the server. The
	 * checkbox listener sets it back to true after every change.
	 */
	private boolean mMailBool = true;

	private boolean mSmsBool = true;
	
	/**
	 * Toggled by toShowTitle and sent as the "mysub" parameter in the form "true" or "false".
	 */
	private boolean mySub = false;
	
	/**
	 * Filled from the "stkcode" intent extra, then kept in step with the stock field by
	 * textWatcher1. It is sent as "stkcode" and is also the code used by the single-stock
	 * subscription.
	 */
	private String mSearchStock = "";
	
	private String mSearchTitle = "";
	
	/**
	 * Name of the chosen news source, sent as "source". It stays empty when the picker's first
	 * entry is chosen or the panel is cleared.
	 */
	private String infoStr = "";
	
	private String keywordStr = "";
	
	private String mySubString = "";

	private TextView searchCondition;
	
	/**
	 * The "status" object from the subscription-list reply. setDialogStockData reads its "email"
	 * and "sms" flags.
	 */
	private Map<String, Object> mMspStatus;

	/**
	 * 1 means the picker shows keywords and 2 means it shows sources. toShowWindow sets it before
	 * the request, and getBrokerArray and ItemOnclick read it later, so the most recent request
	 * decides how rows are read.
	 */
	private int types;

	/**
	 * Rows of the last keyword or source list. Picker entry i maps to row i-1, because entry 0 is
	 * the added "-不限-" entry.
	 */
	private List<Map<String, Object>> listBrokers;

	/**
	 * Measured once, when the panel is first built, and reused as the y offset every time the
	 * panel is shown again.
	 */
	private int statusBarHeight;

	/**
	 * Handles the reply to the email-flag post. A toast appears only when the JSON "ret" is above
	 * zero. Other replies and parse errors end after the progress dialog is closed.
	 */
	private Handler mSaveStatusHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (msg.what == ConVaule.SUCCESS) {
				try {
					// The reply body arrives as msg.obj and is parsed as a JSON object.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(NewsGatherListActivity.this, getString(R.string.setSuccess));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private String stkcode;

	private List<NewsInfo> newsInfos;

	private TimelyNewsAdapter adapter;
	
	/**
	 * Receives every list reply: the first load, refresh, next page and the panel's search. It
	 * logs statistic 33, closes the progress dialog, resets the footer to its message row and
	 * stops the refresh animation before it looks at the result.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SubmitClicklogUtil.instance().statisticsLog(NewsGatherListActivity.this, 33);
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();

			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);

			mScrollView.onRefreshComplete();
			if (msg != null && msg.what == ConVaule.SUCCESS) {
				// The parse may yield null, and the checks below guard each access. For example, a
				// page-1 reply with 20 items leaves 20 in the list, and a following page-2 reply
				// with 20 items makes it 40.
				mDetailInfo = JsonConvertor.getObject(msg.obj.toString(), NewsDetailInfo.class);

				// A page-1 response replaces the list and later pages append to it. The adapter is
				// created on the first non-empty result and refreshed after every answer, an empty one too.
				if (mDetailInfo != null && mDetailInfo.getPr() != null && mDetailInfo.getPr().getPage() == 1)
					newsInfos.clear();
				if (mDetailInfo != null && mDetailInfo.getNews() != null && mDetailInfo.getNews().size() > 0) {
					newsInfos.addAll(mDetailInfo.getNews());
					if (null == adapter) {
						adapter = new TimelyNewsAdapter(newsInfos, NewsGatherListActivity.this);
						mScrollView.setAdapter(adapter);
					} else {
						adapter.setList(newsInfos);
						adapter.notifyDataSetChanged();
					}
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Handles replies to the three subscribe requests. On "ret" above zero, it reads the saved
	 * entry from "object" and greys out the button matching its keytype so the same subscription
	 * is not sent again. It then puts the new row at the top of the panel list and reloads the
	 * full list through mListSubsHandler.
	 */
	private Handler mStockSaveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.SUCCESS) {
				Map<String, Object> map = null;
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(NewsGatherListActivity.this, "订阅成功");
						map = JsonConvertor.getMap(jsonObject.getJSONObject("object").toString());
						// Which button is disabled follows the keytype in the server reply. The
						// all-stocks request itself sends keytype "STOCK" with the code "MYSTOCK".
						if(Tool.instance().getString(map.get("keytype")).equals("KEYWORD")){
							subcribeKeyWord.setEnabled(false);
							subcribeKeyWord.setTextColor(getResources().getColor(R.color.gray));
						}else if(Tool.instance().getString(map.get("keytype")).equals("MYSTOCK")){
							mStockBtn.setEnabled(false);
							mStockBtn.setTextColor(getResources().getColor(R.color.gray));
						}else if(Tool.instance().getString(map.get("keytype")).equals("STOCK")){
							subscribeUnitStk.setEnabled(false);
							subscribeUnitStk.setTextColor(getResources().getColor(R.color.gray));
						}
						// Index 0 shows the new row first. When the list reload returns a
						// non-empty list, setDialogStockData replaces all rows in server order.
						mDialogLayout.addView(getItemView(map),0);
						new BaseAsyncTask(NewsGatherListActivity.this,
								HttpUtil.CJNEWS_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
					}else{
						Tool.instance().showTextToast(NewsGatherListActivity.this, "订阅失败");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Tool.instance().showTextToast(NewsGatherListActivity.this, "订阅失败");
			}
		}
	};

	/**
	 * Read from the "ifid" intent extra and added to every getServerData request. It is null when
	 * the extra is absent.
	 */
	private String ifid;
	
	/**
	 * initDefine must run first: initOperation calls into mHeadView and mItemView, and its first
	 * request's reply is handled by code that uses the footer views created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDefine();
		initOperation();
		initEvent();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.news_gather_list_view;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * Binds the main views and reads the intent extras. A non-empty "stkcode" extra presets the
	 * stock filter and shows the summary line. The "fromInfoDataCenter" flag by itself does not
	 * show the summary.
	 */
	public void initDefine() {
		mHeadView = (MainHeadView) findViewById(R.id.id_headView);
		mScrollView = (RefreshListView) findViewById(R.id.id_refreahScrollView);
		mScrollView.setDividerHeight(0);
		mLayout = (LinearLayout) findViewById(R.id.id_layout);
		mItemView = (NewsGatherItemView) findViewById(R.id.id_itemView);
		searchCondition = (TextView) findViewById(R.id.search_condition);
		int isCenter = getIntent().getIntExtra("fromInfoDataCenter", 0);
		ifid = getIntent().getStringExtra("ifid");
		if(getIntent().getStringExtra("stkcode") != null){
			mSearchStock = getIntent().getStringExtra("stkcode");
		}
		if(isCenter == 1 || !mSearchStock.equals("")){
			if(!mSearchStock.equals("")){
				showSearchCondition();
			}
		}
		// The footer is added before mHandler sets any adapter. On older platform versions,
		// ListView accepts footers only before setAdapter.
		setFooterView();
	}

	/**
	 * Sets up the header and wires its right-hand text to onClick. It creates the backing list
	 * before the first request so mHandler can fill it, and shows a progress dialog that mHandler
	 * dismisses.
	 */
	public void initOperation() {
		Intent intent = getIntent();
		intent.getBooleanExtra(HomeFragmentActivity.class.getName(), false);
		mHeadView.setTitleText(getResources().getString(R.string.newsGather));
		mItemView.getmNewsItem1().setGravity(Gravity.CENTER);

		mHeadView.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
		mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		mHeadView.getTvStatistics().setOnClickListener(this);
		newsInfos = new ArrayList<NewsInfo>();
		mDialog = Tool.instance().showRoundProcessDialog(this);	
		getServerData(1);
	}

	/**
	 * Paging rule: refresh always asks for page 1, and scroll-to-end asks for page+1 while page <
	 * totalPage. For example, at page 2 of 5 it requests page 3, and at page 5 of 5 it stops the
	 * spinner and shows the bottom-reached toast.
	 */
	public void initEvent() {
		mScrollView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getServerData(1);
			}

			@Override
			public void OnScrollToEnd() {
				// There is no parsed reply yet, so there is no page to continue from; only the
				// spinner is stopped.
				if (mDetailInfo == null || mDetailInfo.getPr() == null) {
					mScrollView.onRefreshComplete();
					return;
				}
				if (mDetailInfo.getPr().getPage() < mDetailInfo.getPr().getTotalPage()) {
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					getServerData(mDetailInfo.getPr().getPage() + 1);
				} else {
					mScrollView.onRefreshComplete();
					Tool.instance().showTextToast(NewsGatherListActivity.this, R.string.alreadyloadingbottom);
				}
			}

			@Override
			public void onAutoRefresh() {
				
			}

		});
	}

	/**
	 * The footer starts hidden and first becomes visible when a next page is requested.
	 */
	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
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
	 * Single click dispatcher for the activity header, the filter panel and the picker popup,
	 * since each of them registers this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_dialogkeyword:
			toShowWindow(1);
			break;
			
		case R.id.id_dialoginfo:
			toShowWindow(2);
			break;
			
		// Applies the panel: it hides the keyboard, takes the stock and title text, closes the
		// panel, asks for page 1 with the current filters and refreshes the summary line.
		case R.id.id_select:
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogStock);
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogTitle);
			mSearchStock = mDialogStock.getText().toString().trim();
			mSearchTitle = mDialogTitle.getText().toString().trim();
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			// The parameters match getServerData(1) apart from "ifid", which this request does not
			// carry.
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", "1");
			map.put("pageSize", "20");
			map.put("mysub",""+mySub);
			map.put("stkcode",mSearchStock);
			map.put("search", mSearchTitle);
			map.put("keyid", mOrgPosition);
			map.put("source", infoStr);
			map.put("cjtype", "0");
			new BaseAsyncTask(this, HttpUtil.CJNEWS_JSON_URL, map, false, mHandler).execute();
			showSearchCondition();
			break;
			
		// Switches "only my subscriptions". toShowTitle flips mySub before getServerData reads it,
		// so the reload uses the new value.
		case R.id.id_show_my_subscibe:
			mSearchStock = mDialogStock.getText().toString().trim();
			mSearchTitle = mDialogTitle.getText().toString().trim();
			toShowTitle();
			getServerData(1);
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogStock);
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogTitle);
			if (mTitleWindow != null && mTitleWindow.isShowing()) {
				mTitleWindow.dismiss();
			}
			break;

		// A keyword subscription needs a real keyword. An empty text or the "-不限-" entry sends
		// nothing, matching the button state that textWatcher sets.
		case R.id.id_subcribeKeyWord:
			if(keywordStr.equals("") || keywordStr.equals("-不限-"))
				break;
			Map<String, String> mapkeyword = new HashMap<String, String>();
			mapkeyword.put("stkcode", keywordStr);
			mapkeyword.put("keytype", "KEYWORD");
			new BaseAsyncTask(this, HttpUtil.CJNEWS_SAVE_SUB_WORD_URL, mapkeyword, false, mStockSaveHandler).execute();
			break;
			
		// A stock subscription needs exactly six characters. For example, "600000" is sent and
		// "6000" is skipped.
		case R.id.id_subscribeUnit:
			if(mSearchStock.equals("") || mSearchStock.length() != 6)
				break;
			Map<String, String> mapkeyword1 = new HashMap<String, String>();
			mapkeyword1.put("stkcode", mSearchStock);
			mapkeyword1.put("keytype", "STOCK");
			new BaseAsyncTask(this, HttpUtil.CJNEWS_SAVE_SUB_WORD_URL, mapkeyword1, false, mStockSaveHandler).execute();
			break;
		// Subscribes to all of the user's own stocks, using "MYSTOCK" as the code.
		case R.id.id_subscribeAllStock:
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("stkcode", "MYSTOCK");
			map1.put("keytype", "STOCK");
			new BaseAsyncTask(this, HttpUtil.CJNEWS_SAVE_SUB_WORD_URL, map1, false, mStockSaveHandler).execute();
			break;
		// Closes the panel and hides the keyboard without sending any request, so the entered
		// values stay in the panel fields.
		case R.id.button:
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogStock);
			Util.instance().hideSoftInputFromWindow(NewsGatherListActivity.this, mDialogTitle);
			break;
			
		case R.id.id_outsideView:
			if (mTitleWindow != null && mTitleWindow.isShowing()) {
				mTitleWindow.dismiss();
			}
			break;
		case R.id.complateT:
			displayPopupWindow();
			break;

		default:
			break;
		}
	}

	private void getServerData(int page) {
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("page", "" + page);
		mMap.put("pageSize", "20");
		mMap.put("mysub",""+mySub);
		mMap.put("stkcode",mSearchStock);
		mMap.put("search", mSearchTitle);
		mMap.put("keyid", mOrgPosition);
		mMap.put("source", infoStr);
		mMap.put("ifid", ifid);
		mMap.put("cjtype", "0");
		new BaseAsyncTask(this, HttpUtil.CJNEWS_JSON_URL, mMap, false, mHandler).execute();
	}

	private PopupWindow mWindow;

	/**
	 * On the first call it inflates the panel, sizes it to the window height minus the status bar,
	 * binds its views and loads the subscription list. Later calls only show the same window
	 * again, so entered values persist. For example, a 1920 px window with a 72 px status bar
	 * gives a 1848 px panel shown at y = 72.
	 */
	private void displayPopupWindow() {
		View parentView = this.getWindow().getDecorView();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		if (mWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.timely_news_search_dialog, null, false);
			mWindow = Tool.instance().getPopupWindow(view, this);
			mWindow.setAnimationStyle(R.style.dialogAnimationLR);
			mWindow.setOutsideTouchable(true);
			// 获取状态栏高度
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			// The top of the visible display frame is taken as the status bar height.
			statusBarHeight = rectangle.top;
			mWindow.setHeight(parentView.getMeasuredHeight() - statusBarHeight);
			initDialog(view);
			// Sent after initDialog has bound mDialogLayout and mStockBtn, which mListSubsHandler
			// writes into.
			new BaseAsyncTask(NewsGatherListActivity.this,
					HttpUtil.CJNEWS_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		} else {
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		}

	}

	/**
	 * Binds the panel views, routes their clicks to onClick and attaches watchers that enable each
	 * subscribe button only when its field holds a usable value.
	 */
	private void initDialog(View view) {
		MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
		mDialogKeyword = (TextView) view.findViewById(R.id.id_dialogkeyword);
		mDialogInfo = (TextView) view.findViewById(R.id.id_dialoginfo);
		mDialogStock = (EditText) view.findViewById(R.id.id_stockText);
		mDialogTitle = (EditText) view.findViewById(R.id.id_dialogTitle);
		Button selectBtn = (Button) view.findViewById(R.id.id_select);
		mStockBtn = (Button) view.findViewById(R.id.id_subscribeAllStock);
		showMySubscibe = (Button) view.findViewById(R.id.id_show_my_subscibe);
		subscribeUnitStk = (Button) view.findViewById(R.id.id_subscribeUnit);
		subcribeKeyWord = (Button) view.findViewById(R.id.id_subcribeKeyWord);
		mMailBox = (CheckBox) view.findViewById(R.id.id_mailBox);
		mDialogLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		selectBtn.setOnClickListener(this);
		mDialogKeyword.setOnClickListener(this);
		mDialogInfo.setOnClickListener(this);
		mStockBtn.setOnClickListener(this);
		showMySubscibe.setOnClickListener(this);
		subcribeKeyWord.setOnClickListener(this);
		subscribeUnitStk.setOnClickListener(this);
		mDialogKeyword.addTextChangedListener(textWatcher);
		mDialogStock.addTextChangedListener(textWatcher1);
		dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		dialogHeadView.getTvStatistics().setText(R.string.clear);
		dialogHeadView.getButton().setText(R.string.cancel);
		dialogHeadView.getButton().setTextSize(14);
		dialogHeadView.getButton().setOnClickListener(this);
		dialogHeadView.setTitleText(getString(R.string._screenSubscribe));
		// Clear resets the picker labels to the _azonic text and empties the fields, infoStr and
		// mOrgPosition. No request is sent until the user searches.
		dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogKeyword.setText(getResources().getString(R.string._azonic));
				mDialogInfo.setText(getResources().getString(R.string._azonic));
				mDialogStock.setText("");
				mDialogTitle.setText("");
				infoStr = "";
				mOrgPosition = "";
			}
		});
		// Each user change posts the new email flag. A change made by setDialogStockData is not
		// posted, because mMailBool is cleared first.
		mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mMailBool) {
					mDialog = Tool.instance().showRoundProcessDialog(NewsGatherListActivity.this);
					Map<String, String> map = new HashMap<String, String>();
					map.put("email", "" + mMailBox.isChecked());
					new BaseAsyncTask(NewsGatherListActivity.this, HttpUtil.CJNEWS_SAVE_SUB_URL, map, false,
							mSaveStatusHandler).execute();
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
	
	/**
	 * setSelectMySub reads mySub before it is flipped, so the button shows the style for the new
	 * state. The matching label then feeds showSearchCondition.
	 */
	private void toShowTitle() {
		if(!mySub){
			setSelectMySub();
			mySub = true;
			mySubString = "我订阅的所有快讯";
		}else{
			setSelectMySub();
			mySub = false;
			mySubString = "";
		}
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		}
		showSearchCondition();
	}


	/**
	 * When mySub is still false (about to turn on), the button switches to its "cancel" look;
	 * otherwise it returns to the normal look.
	 */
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
	 * Joins the non-empty filters into one summary line, or hides the line when all are empty. For
	 * example, with only mSearchStock "600000" set, the text reads "当前查询条件    代码:600000".
	 */
	private void showSearchCondition(){
		StringBuffer buffer = new StringBuffer();
		if(!mySubString.equals(""))
			buffer.append(mySubString);
		if(!keywordStr.equals(""))
			buffer.append("  关键词:" + keywordStr);
		if(!infoStr.equals(""))
			buffer.append("  信息源:" + infoStr);
		if(!mSearchStock.equals(""))
			buffer.append("  代码:" + mSearchStock);
		if(!mSearchTitle.equals(""))
			buffer.append("  标题:"+ mSearchTitle);
		if(buffer.toString().equals("")){
			searchCondition.setVisibility(View.GONE);
		}else{
			searchCondition.setText("当前查询条件  " + buffer.toString());
			searchCondition.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the type before the request so infoHandler's popup reads the reply rows by the right
	 * field. Any type other than 1 or 2 leaves the URL empty.
	 */
	private void toShowWindow(int type) {
		types = type;
		String url = "";
		if (type == 1)
			url = HttpUtil.CJNEWS_KEYWORDS_URL;
		else if (type == 2)
			url = HttpUtil.CJNEWS_WEBSOURCES_URL;

		new BaseAsyncTask(this, url, null, false, infoHandler).execute();
	}

	/**
	 * The "id" of the chosen keyword row, sent as "keyid". An empty string means no keyword
	 * filter.
	 */
	private String mOrgPosition = "";

	private List<Map<String, Object>> mapList;

	/**
	 * Runs whenever a reply has a body, whatever its status code. Each run builds and shows a new
	 * picker popup from the parsed rows.
	 */
	private Handler infoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				listBrokers = JsonConvertor.jsonArray2List(msg.obj.toString());
				getTiltePopupWindow();
			}
		}

	};
	
	/**
	 * On success, stores the subscription rows and status flags, then rebuilds the panel list from
	 * them.
	 */
	private Handler mListSubsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.SUCCESS) {
				mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
				mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
				setDialogStockData(mapList);
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// Runs on every change of the keyword label, including ones made by ItemOnclick and the
		// clear action.
		@Override
		public void afterTextChanged(Editable s) {
			String keyword = mDialogKeyword.getText().toString().trim();
			if(keyword.equals("") || keyword.equals("-不限-")){
				subcribeKeyWord.setEnabled(false);
				subcribeKeyWord.setTextColor(getResources().getColor(R.color.gray));
			}else{
				subcribeKeyWord.setEnabled(true);
				subcribeKeyWord.setTextColor(getResources().getColor(R.color.button));
				}
		}
		
	};
	
	private TextWatcher textWatcher1 = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// Besides setting the button state, this keeps mSearchStock equal to the trimmed field
		// text as it is typed.
		@Override
		public void afterTextChanged(Editable s) {
			mSearchStock = mDialogStock.getText().toString().trim();
			if(mSearchStock.equals("") || mSearchStock.length() != 6){
				subscribeUnitStk.setEnabled(false);
				subscribeUnitStk.setTextColor(getResources().getColor(R.color.gray));
			}else{
				subscribeUnitStk.setEnabled(true);
				subscribeUnitStk.setTextColor(getResources().getColor(R.color.button));
			}
		}
		
	};

	/**
	 * The all-stocks button is re-enabled first, and getItemView disables it again when a
	 * "MYSTOCK" row is present. Rows are replaced only when the new list is non-empty; an empty
	 * list leaves the current rows in place.
	 */
	private void setDialogStockData(List<Map<String, Object>> mapList) {

		mStockBtn.setEnabled(true);
		mStockBtn.setTextColor(getResources().getColor(R.color.button));
		if (mDialogLayout != null && mapList != null && mapList.size() > 0) {
			mDialogLayout.removeAllViews();
			int size = mapList.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = mapList.get(i);
				mDialogLayout.addView(getItemView(map));
			}
		}
		if(mMspStatus != null){
			if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))){
				// Clear the flag before a setChecked that changes the box, or the listener would post
				// the email setting straight back to the server.
				mMailBool = mMailBox.isChecked();
				mMailBox.setChecked(true);
			}
			// A true "sms" flag only clears mSmsBool.
			if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms"))))
				mSmsBool = false;
		}
		
	}

	/**
	 * Builds one subscription row. The label is the code for KEYWORD and STOCK rows, or a fixed
	 * text for the "MYSTOCK" entry, matched without regard to case. Other keytypes leave the label
	 * blank. The right-hand text deletes this subscription through StockDeleteClick.
	 */
	private View getItemView(final Map<String, Object> map) {
		final NewsGatherItemView itemView = new NewsGatherItemView(NewsGatherListActivity.this);
		itemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0,
				getResources().getDimensionPixelOffset(R.dimen.font10));
		if (Tool.instance().getString(map.get("keytype")).equalsIgnoreCase("KEYWORD")) {
			itemView.getmNewsItem1().setText(Tool.instance().getString(map.get("stkcode")));
		} else if (Tool.instance().getString(map.get("keytype")).equalsIgnoreCase("STOCK")) {
			if(Tool.instance().getString(map.get("stkcode")).equals("MYSTOCK")){
				itemView.getmNewsItem1().setText("自选股新闻");
				mStockBtn.setEnabled(false);
				mStockBtn.setTextColor(getResources().getColor(R.color.gray));
			}else{
				itemView.getmNewsItem1().setText(Tool.instance().getString(map.get("stkcode")));
			}
		}
		
		itemView.getmNewsItem3().setText(R.string.deleteLine);
		itemView.getmNewsItem1().setTextColor(Color.BLACK);
		itemView.getmNewsItem3().setTextColor(Color.GRAY);
		itemView.getmNewsItem3().setGravity(Gravity.RIGHT);
		itemView.getmNewsItem3().setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.font10), 0);

		itemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(map, itemView));
		return itemView;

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
	 * A new picker popup is created each time infoHandler runs.
	 */
	private PopupWindow mTitleWindow;

	private void getTiltePopupWindow() {
		View parentView = this.getWindow().getDecorView();
		View view = LayoutInflater.from(NewsGatherListActivity.this).inflate(R.layout.text_popupwindow_view, null,
				false);
		mTitleWindow = Tool.instance().getPopupWindow(view, this);
		mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
		mTitleWindow.setOutsideTouchable(true);
		initTitleDialog(view);
		mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Adds one row per picker entry and passes each row's index to ItemOnclick, which uses it to
	 * find the matching list row.
	 */
	private void initTitleDialog(View view) {
		View mOutsideView = view.findViewById(R.id.id_outsideView);
		LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		mOutsideView.setOnClickListener(this);

		String[] titleArr = getBrokerArray();

		if (titleArr != null && titleArr.length > 0) {
			for (int i = 0; i < titleArr.length; i++) {
				NewsGatherItemView itemView = new NewsGatherItemView(NewsGatherListActivity.this);
				itemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0,
						getResources().getDimensionPixelOffset(R.dimen.font10));
				itemView.getmNewsItem1().setText(titleArr[i]);
				itemView.getmNewsItem3().setVisibility(View.GONE);
				itemView.setOnClickListener(new ItemOnclick(titleArr[i], i));
				mLayout.addView(itemView);
			}
		}
	}

	/**
	 * Returns size+1 labels with "-不限-" at index 0, so 3 rows give 4 entries. It returns null when
	 * there are no rows, so no picker rows are added. For a type other than 1 or 2, entries after
	 * index 0 stay null.
	 */
	private String[] getBrokerArray() {

		String[] ss = null;
		if (listBrokers != null && listBrokers.size() > 0) {

			int size = listBrokers.size();
			ss = new String[size + 1];
			ss[0] = "-不限-";
			for (int i = 1; i <= size; i++) {

				Map<String, Object> map = listBrokers.get(i - 1);
				if (types == 1) {
					ss[i] = Tool.instance().getString(map.get("keyword"));
				} else if (types == 2) {
					ss[i] = Tool.instance().getString(map.get("webname"));
				}

			}
		}
		return ss;
	}

	/**
	 * Applies a picker choice to the keyword or the source filter, depending on types, then closes
	 * the popup. Index 0 clears the filter value, while the label still shows the chosen text.
	 */
	private class ItemOnclick implements View.OnClickListener {

		private String mString;

		private ItemOnclick(String str, int index) {
			mString = str;
			mPosition = index;
		}

		private int mPosition;

		@Override
		public void onClick(View v) {

			if (types == 1) {
				mDialogKeyword.setText(mString);
				keywordStr = mString;
				if (mPosition == 0) {
					mOrgPosition = "";
				} else {
					// Entry index 2 maps to list row 1, whose "id" becomes the keyword filter.
					mOrgPosition = Tool.instance().getString(listBrokers.get(mPosition - 1).get("id"));
				}

			} else if (types == 2) {
				mDialogInfo.setText(mString);
				infoStr = mPosition == 0 ? "" : mString;
			}
			if (mTitleWindow != null && mTitleWindow.isShowing()) {
				mTitleWindow.dismiss();
			}

		}
	}

	/**
	 * Deletes one subscription using its stored stkcode and keytype. Each row's listener has its
	 * own Handler. On "ret" above zero, it shows the server's message and removes that row from
	 * the panel.
	 */
	private class StockDeleteClick implements View.OnClickListener {

		private Map<String, Object> mMap;

		private NewsGatherItemView mItemView;

		private StockDeleteClick(Map<String, Object> map, NewsGatherItemView view) {
			mMap = map;
			mItemView = view;
		}

		private Handler mDeleteSubHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ConVaule.SUCCESS) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
							Tool.instance().showTextToast(
									NewsGatherListActivity.this,
									Tool.instance().getString(
											jsonObject.getString("message")));
							mDialogLayout.removeView(mItemView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("stkcode", Tool.instance().getString(mMap.get("stkcode")));
			map.put("keytype", Tool.instance().getString(mMap.get("keytype")));
			new BaseAsyncTask(NewsGatherListActivity.this, HttpUtil.CJNEWS_DELETE_SUB_WORD_URL, map, false,
					mDeleteSubHandler).execute();
		}

	}

	/**
	 * Opens the detail screen for one news item. The URL is CJNEWS_CLICK followed by the item id,
	 * the title is passed too, and a left-slide transition is used.
	 */
	private class NewsItemClick implements View.OnClickListener {

		private NewsInfo newsInfo;

		private NewsItemClick(NewsInfo newsInfo) {

			this.newsInfo = newsInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), NewsGatherActivity.class);
			intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + newsInfo.getId());
			intent.putExtra("TITLE", newsInfo.getTitle());
			startActivity(intent);
			NewsGatherListActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}

	}

}
