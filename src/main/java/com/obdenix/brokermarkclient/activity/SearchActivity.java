/*
 * Runs a search screen with two kinds of search. Typed text starts a delayed quick search whose
 * JSON is grouped by category into a suggestion list. Pressing enter, picking a row, or an adapter
 * message starts a full search, shown in one of five tabbed fragments. Background work runs on a
 * Timer thread or an AsyncTask and reports to one Handler, keyed by msg.what: 100/-100 for a
 * quick-search result or failure, 200 for a full search, 300 to reattach the list adapter and 500
 * for a loaded tag list. changeUrl, changeTitle, timeCondition and the fragment fields hold the
 * state that full searches share. onCreate must look up views before wiring them.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.SearchListAdapter;
import com.obdenix.brokermarkclient.adapter.SearchRecTagAdapter;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MapUtils;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.widget.DesignView;
import com.obdenix.brokermarkclient.widget.VoicRecognitionView;
import com.obdenix.brokermarkclientv2.search.fragment.SearchFastNewsFragment;
import com.obdenix.brokermarkclientv2.search.fragment.SearchNewMeetingFragment;
import com.obdenix.brokermarkclientv2.search.fragment.SearchNewsFragment;
import com.obdenix.brokermarkclientv2.search.fragment.SearchNoticesFragment;
import com.obdenix.brokermarkclientv2.search.fragment.SearchReportFragment;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as the click listener for the four category buttons only; their view tags 0 to 3 index
 * buttonList.
 */
public class SearchActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements OnClickListener {
	/**
	 * Request code matched in onActivityResult, where the first speech result replaces the search
	 * text.
	 */
	protected static final int RESULT_SPEECH = 1;
	private EditText searchText;
	private AlertDialog dlgTimes;
	private VoicRecognitionView speakButton;
	private TextView tv_clearSearchHistory;
	private ListView searchHistoryListView, searchListView;
	private DatabaseHelper searchHistoryDatabaseHelper;
	private ProgressBar progressBar;
	private LinearLayout segmentLayout,searchLinearView, noResult,
			searchHistoryLayout, searchHistory_footer,searchTypLinear;
	private ImageView plateLineImg;
	private SearchListAdapter currentAdapter;
	private AnimationController animationController;
	/**
	 * timeCondition holds the date-range code from searchTimeCodeArr that checkTabTitle appends as
	 * dateoff to the report URL; it starts at index 2.
	 */
	private String searchSpeakStr, timeCondition;
	/**
	 * Parallel arrays: labels and codes share an index, which is the 0 to 4 tag of each option in
	 * the time dialog.
	 */
	private String[] searchTimeArr,searchTimeCodeArr;
	private ImageButton cancelButton;
	private Button stockBtn,analystBtn,organizationBtn,labelBtn,plateBtn,btLeft,btn_layout_search;
	private LinearLayout layoutFive;
	/**
	 * Set by getAdapterListMap when at least one category in the last quick-search result has an
	 * entry.
	 */
	private boolean hasResultFlag;
	/**
	 * Daemon timer (created with true), so it does not keep the process alive; onDestroy cancels
	 * it and sets it to null, and then startWaitTimer does nothing.
	 */
	private Timer mTimer;
	/**
	 * The single pending quick search; each new keystroke cancels it and schedules a fresh one.
	 */
	private MyTimerTask mTimerTask;
	/**
	 * Parsed quick-search result: category key mapped to its rows, passed on to SearchListAdapter.
	 */
	private Map<String, List<Map<String, Object>>> searchResultMap;
	/**
	 * Rows of the "searches" array from the last tag-list load; reused and cleared on each load.
	 */
	private List<Map<String, Object>> recTagList;
	private List<Map<String, String>> searchHistoryList;
	// 查询后的结果，用来联想展示
	private Map<String, List<String>> adapterListMap;
	// 用来跳转到搜索结果页面的关键字
	private Map<String, List<String>> adapterListMapForSearch;
	/**
	 * Group keys for SearchListAdapter: the non-empty categories among tags, stocks, brokers,
	 * analysts and industries, in HashMap iteration order; getCondition and getSearchCondition
	 * index it by group position.
	 */
	private List<String> generals;
	/**
	 * Query-string fragment of the last full search, such as "&search=" plus the encoded text;
	 * null while there is none, and the time dialog uses that to decide what to rerun.
	 */
	private String changeUrl;
	/**
	 * One-shot switch: when false, the next text change skips the quick search and sets it back to
	 * true, so text set by a full search starts no suggestion request.
	 */
	private boolean quickSearchFlag = true;
	/**
	 * lastButton is the selected category button index, -1 for none; mPosition is the highlighted
	 * tab index.
	 */
	private int lastButton = -1, mPosition;
	private View mainView;
	private Typeface font;
	private List<View> buttonList;
	/**
	 * Tab index opened by every new full search; it is never reassigned here, so each new search
	 * opens tab 0, the report tab.
	 */
	private int tagClick = 0;
	
	private String _condition;
	/**
	 * Plain text of the last full search, given to the tab fragments as their keyword or title.
	 */
	private String changeTitle;
	/**
	 * Container that the result fragments are added to; hidden while the user types.
	 */
	ViewGroup searchHome;
	/**
	 * Fragment currently shown; switchContent hides it when another tab is opened.
	 */
	private Fragment lastFragment;
	private SearchReportFragment searchReportFragment;
	private SearchNoticesFragment searchNoticesFragment ;
	private SearchNewMeetingFragment searchMeetingFragment ;
	private SearchNewsFragment searchNewsFragment ;
	private SearchFastNewsFragment searchFastNewsFragment ;
	/**
	 * Width of each tab, one fifth of the screen width.
	 */
	private int tabWidth;
	private boolean isDesignBool;
	private DesignView designLayout;
	
	private boolean changeTimeStatus;
	/**
	 * Builds the time-range dialog once and later only re-shows it. setContentView is applied to
	 * the window after show(), so the custom layout replaces the dialog's content and the
	 * findViewById calls search that layout. Tags 0 to 4 index the time arrays, and tag 5 opens
	 * the history page in changTimesListener.
	 */
	private void showExitGameAlert() {
		if(dlgTimes == null){
			dlgTimes = new AlertDialog.Builder(this).create();
			dlgTimes.show();
			dlgTimes.getWindow().setContentView(R.layout.search_change_times);
			TextView tadayID = (TextView) dlgTimes.findViewById(R.id.tadayId);
			TextView weekID = (TextView) dlgTimes.findViewById(R.id.weekId);
			TextView mouthID = (TextView) dlgTimes.findViewById(R.id.mouthId);
			TextView yearID = (TextView) dlgTimes.findViewById(R.id.yearId);
			TextView allID = (TextView) dlgTimes.findViewById(R.id.allId);
			TextView mEarlier=(TextView) dlgTimes.findViewById(R.id.id_Earlier);
			tadayID.setTag(0);
			tadayID.setOnClickListener(changTimesListener);
			weekID.setTag(1);
			weekID.setOnClickListener(changTimesListener);
			mouthID.setTag(2);
			mouthID.setOnClickListener(changTimesListener);
			yearID.setTag(3);
			yearID.setOnClickListener(changTimesListener);
			allID.setTag(4);
			allID.setOnClickListener(changTimesListener);
			
			mEarlier.setTag(5);
			mEarlier.setOnClickListener(changTimesListener);
		}else{
			dlgTimes.show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = this.getLayoutInflater().inflate(R.layout.layout_search, null);
		font = Tool.instance().getFont(SearchActivity.this);
		animationController = new AnimationController();
		findViewById();
		initOperation();
		setListener();
		setFooterView();
		// A "searchStr" extra runs a full search at once, through code 200, with the history panel
		// hidden; otherwise the first tag list is loaded, matching the first DesignView toggle
		// that initOperation selects.
		if (getIntent().getStringExtra("searchStr") != null) {
			changeTitle = getIntent().getStringExtra("searchStr");
			searchHistoryLayout.setVisibility(View.GONE);
			setOnKeySearchData(changeTitle);
		} else {
			recTagAsyncTask(HttpUtil.USERSEARCHLOGS_URL);
		}
	}
	
	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_search;
	}
	
	@Override
	protected void initParam() {
		
	}
	
	@Override
	protected void initView(){
			searchLinearView.removeAllViews();
			addSearchTypeView();
			searchTypLinear.setVisibility(View.VISIBLE);
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			if(searchReportFragment!=null){
				trans.remove(searchReportFragment);
			}
			if(searchNoticesFragment!=null){
				trans.remove(searchNoticesFragment);
			}
			if(searchMeetingFragment!=null){
				trans.remove(searchMeetingFragment);
			}
			if(searchNewsFragment!=null){
				trans.remove(searchNewsFragment);
			}
			if(searchFastNewsFragment!=null){
				trans.remove(searchFastNewsFragment);
			}
			trans.commit();
			searchReportFragment = null;
			searchNoticesFragment = null;
			searchMeetingFragment = null;
			searchNewsFragment = null;
			searchFastNewsFragment=null;
			lastFragment=null;
			mPosition = 0;
	}
	
	
	
	private String TAG = "SearchActivity";
	@Override
	protected void onPause(){
		Log.i(TAG, "onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop(){
		Log.i(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		Log.i(TAG, "onDestroy");
		// Cancelling the timer discards the scheduled quick search, so no request runs and posts
		// to the handler after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
		Log.i(TAG, "onResume");
		super.onResume();
	}
	
	/**
	 * Adds a footer to the history list whose link deletes every row of the search_history table.
	 * It needs searchHistoryListView, so it runs after findViewById.
	 */
	private void setFooterView() {
		searchHistory_footer = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.search_history_footer, null);
		tv_clearSearchHistory = (TextView) searchHistory_footer
				.findViewById(R.id.tv_clear);
		tv_clearSearchHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				SQLiteDatabase db = searchHistoryDatabaseHelper
						.getWritableDatabase();
				db.delete("search_history", null, null);
				db.close();
			}
		});
		searchHistoryListView.addFooterView(searchHistory_footer);
	}

	/**
	 * Caches the views of the layout. labelBtn is looked up by R.id.btn_classes_stock, shows the
	 * plate label and is the fourth category button, which onClick maps to "industries".
	 */
	private void findViewById() {
		searchHome = (ViewGroup) findViewById(R.id.searchhome);
		searchTypLinear=(LinearLayout) findViewById(R.id.search_type_linear);
		searchLinearView=(LinearLayout) findViewById(R.id.search_linear_view);
		searchListView = (ListView) findViewById(R.id.listView_search);
		searchHistoryListView = (ListView) findViewById(R.id.listView_searchHistory);
		noResult = (LinearLayout) findViewById(R.id.search_noresult);
		searchText = (EditText) findViewById(R.id.EditText_search);
		btLeft=(Button) findViewById(R.id.btn_left_search);
		cancelButton = (ImageButton) findViewById(R.id.button_clear);
		speakButton = (VoicRecognitionView) findViewById(R.id.button_speak);
		btn_layout_search=(Button) findViewById(R.id.btn_layout_search);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		segmentLayout = (LinearLayout) findViewById(R.id.segmentLayout);
		stockBtn = (Button) findViewById(R.id.btn_classes_column);
		organizationBtn = (Button) findViewById(R.id.btn_classes_broker);
		analystBtn = (Button) findViewById(R.id.btn_classes_industry);
		labelBtn = (Button) findViewById(R.id.btn_classes_stock);
		labelBtn.setText(getResources().getString(R.string.plate));
		layoutFive = (LinearLayout) findViewById(R.id.layoutFive);
		plateBtn = (Button) findViewById(R.id.btn_classes_plate);
		plateLineImg = (ImageView) findViewById(R.id.plate_classesLine);
		searchHistoryLayout = (LinearLayout) findViewById(R.id.searchHistoryLayout);
		designLayout=(DesignView) findViewById(R.id.designLayout);
		TypefaceHelper.getInstance().setTypeface(btLeft, "iconfont.ttf");
	}

	private void initOperation() {
		isDesignBool=false;
		layoutFive.setVisibility(View.GONE);
		plateLineImg.setVisibility(View.GONE);
		labelBtn.setText(getResources().getString(R.string.plate));
		searchText.setTypeface(font);
		searchHistoryDatabaseHelper = new DatabaseHelper(this);
		searchSpeakStr = null;
		// The "search" extra prefills the text. The text watcher is only attached later in
		// setListener, so this prefill starts no quick search; setDesignAdapter starts it once the
		// tag list has loaded.
		if (getIntent().getExtras() != null) {
			searchSpeakStr = getIntent().getExtras().getString("search");
		}
		hasResultFlag = false;
		mTimer = new Timer(true);
		if (searchSpeakStr != null) {
			setEditText(searchSpeakStr);
		}
		// Disables the category buttons and gives them their labels without counts until a quick
		// search returns.
		setTagBtn(false);
		// The order of buttonList matches the tags 0 to 3 set below, which setSelectedState and
		// setNormalState use as indexes.
		buttonList = new ArrayList<View>();
		buttonList.add(stockBtn);
		buttonList.add(organizationBtn);
		buttonList.add(analystBtn);
		buttonList.add(labelBtn);
		stockBtn.setOnClickListener(this);
		stockBtn.setTag(0);
		organizationBtn.setOnClickListener(this);
		organizationBtn.setTag(1);
		analystBtn.setOnClickListener(this);
		analystBtn.setTag(2);
		labelBtn.setOnClickListener(this);
		labelBtn.setTag(3);
		labelBtn.setText(getResources().getString(R.string.plate));
		searchTimeArr=getResources().getStringArray(R.array.searchTime);
		searchTimeCodeArr=getResources().getStringArray(R.array.searchTimeCode);
		// Index 2 is the default time range for both the button label and the code sent with
		// report searches.
		btn_layout_search.setText(searchTimeArr[2]);
		timeCondition = searchTimeCodeArr[2];
		designLayout.getDesignFirst().setSelected(true);
		btLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tool.instance().hideKeyboard(searchText);
				// Hides the keyboard, then leaves through onBackPressed and finish.
				onBackPressed();
				finish();
			}
		});
		searchText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to ACTION_DOWN, so one Enter press starts one search rather than one
				// for the press and one for the release. Returning false lets the key event
				// continue to its default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (searchText != null
							&& !Tool.instance()
									.getString(
											searchText.getText()
													.toString())
									.equalsIgnoreCase("")) {
						String str = searchText
								.getText().toString();
						setOnKeySearchData(str);
					}
				}
				return false;
			}
		});
		addSearchTypeView();
		SubmitClicklogUtil.instance().statisticsLog(this, 22);
	}

	
	/**
	 * Builds the code-200 payload: "&search=" and the URL-encoded text, then the marker string,
	 * then the raw text, which the handler splits on the marker. Example: "abc" becomes
	 * "&search=abc" + marker + "abc", so arr[0] is "&search=abc" and arr[1] is "abc". sendMessage
	 * queues it, so it is handled on a later pass of the UI loop.
	 */
	private void setOnKeySearchData(String str){
		Message msg = new Message();
		msg.what = 200;
		String url = "&search="
				+ StringUtils.urlEncode(str);
		url += "obdenix" + str;
		msg.obj = url;
		handler.sendMessage(msg);
	}
	
	/**
	 * Adds one tab per entry of search_type_detail; a tab's position is the index checkTabTitle
	 * uses to pick its fragment.
	 */
	private void addSearchTypeView(){
		String[] tabArr =getResources().getStringArray(R.array.search_type_detail);
		for(int i=0;i<tabArr.length;i++){
			addTabText(tabArr[i], i);
		}
	}
	
	private void setListener() {
		btn_layout_search.setOnClickListener(searchListener);
		searchText.addTextChangedListener(searchTextWatcher);
		// Clearing the text fires the watcher first, which shows the history panel. Nulling
		// changeUrl means the time dialog no longer reruns the last full search.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchText.setText("");
				changeUrl = null;
				currentAdapter = null;
				searchListView.setAdapter(currentAdapter);
				noResult.setVisibility(View.GONE);
				segmentLayout.setVisibility(View.GONE);
			}
		});
		searchHistoryListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Reached by a key press on a selected row, as a touch goes to the row itself. While
				// no stored history is read, the rows are SearchRecTagAdapter's, whose click listener
				// runs that row's search (code 200); the footer's view has none.
				if (searchHistoryList == null) {
					view.performClick();
					return;
				}
				Map<String,String> map = searchHistoryList.get(position);
				String url = map.get("url").toString();
				String condition = map.get("condition").toString();
				_condition = condition;
				Message msg = new Message();
				msg.what = 200;
				msg.obj = url;
				handler.sendMessage(msg);
			}
		});
		designLayout.getDesignFirst().setOnClickListener(new DesignListener());
		designLayout.getDesignSecond().setOnClickListener(new DesignListener());
	}
	
	/**
	 * The two DesignView toggles choose which tag list is loaded; both lists arrive through code
	 * 500 and setDesignAdapter.
	 */
	private class DesignListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.designFirst:
				designLayout.getDesignFirst().setSelected(true);
				designLayout.getDesignSecond().setSelected(false);
				isDesignBool=false;
				recTagAsyncTask(HttpUtil.USERSEARCHLOGS_URL);
				break;
			case R.id.designSecond:
				designLayout.getDesignFirst().setSelected(false);
				designLayout.getDesignSecond().setSelected(true);
				isDesignBool=true;
				recTagAsyncTask(HttpUtil.RECTAG_URL);
				break;
			}
		}
		
	}
	
	/**
	 * Each tab gets a fixed width; for example, a 1080-pixel-wide screen gives 216-pixel tabs.
	 * position is captured so the click handler can highlight its own tab, restore the one at
	 * mPosition, and open its fragment with the last full search's changeUrl and changeTitle.
	 */
	private void addTabText(String title,final int position){
		TextView tab=new TextView(this);
		tab.setText(title);
		tab.setTextSize(12);
		tab.setTextColor(getResources().getColor(R.color.black));
		tab.setFocusable(true);
		tab.setSingleLine();
		tab.setGravity(Gravity.CENTER);
		tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
		DisplayMetrics dm=Tool.instance().getDisplayMetrics(this);
		tabWidth=dm.widthPixels/5;
		LayoutParams params=new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
		tab.setLayoutParams(params);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView=(TextView) searchLinearView.getChildAt(position);
				textView.setSelected(true);
				textView.setTextSize(12);
				textView.setTextColor(getResources().getColor(R.color.button));
				if(mPosition!=position){
					TextView textViewtwo=(TextView) searchLinearView.getChildAt(mPosition);
					textViewtwo.setTextSize(12);
					textViewtwo.setTextColor(getResources().getColor(R.color.black));
					textViewtwo.setSelected(false);
				}
				mPosition=position;
				checkTabTitle(position,changeUrl,changeTitle);
			}
		});
		if(position==0){
			tab.setSelected(true);
			tab.setTextSize(12);
			tab.setTextColor(getResources().getColor(R.color.button));
		}
		searchLinearView.addView(tab);
	}

	/**
	 * Turns the parsed result into two parallel maps with the same keys: display strings for the
	 * list and search strings for getCondition. As a side effect it resets hasResultFlag and
	 * replaces adapterListMapForSearch and generals. Every key gets lists, but only the five known
	 * keys enter generals. A missing field throws, which the handler turns into code -100.
	 */
	private Map<String, List<String>> getAdapterListMap(
			Map<String, List<Map<String, Object>>> map) {
		hasResultFlag = false;
		Iterator<String> iterator = map.keySet().iterator();
		Map<String, List<String>> adapterListMap = new HashMap<String, List<String>>();// 用于adapter的values赋值
		adapterListMapForSearch = new HashMap<String, List<String>>();// 用于带入进入search成功页面时关键字
		generals = new ArrayList<String>();// 用于adapter的groups赋值
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			List<Map<String, Object>> list = map.get(key);
			if (list.size() > 0
					&& (key.equals("tags") || key.equals("stocks")
							|| key.equals("brokers") || key.equals("analysts")
					|| key.equals("industries")))
				generals.add(key);
			List<String> adapterList = new ArrayList<String>();
			List<String> adapterListForSearch = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				// Analysts show and search as "brokerName  (name)". Stocks show as "dispKey.market
				// dispName", for example "600000.SH  Name", but search by their key field.
				// Industries show as "name(dispKey)" but search by name. Any other category uses
				// name for both.
				if (key.equals("analysts")) {
					Map analyst = list.get(i);
					adapterList.add(analyst.get("brokerName").toString()+"  ("+analyst.get("name").toString()+")");
					adapterListForSearch.add(analyst.get("brokerName").toString()
							+"  (" + analyst.get("name").toString()+")");
				} else if (key.equals("stocks")) {
					Map stocks = list.get(i);
					adapterList.add(stocks.get("dispKey").toString() + "."
							 +stocks.get("market").toString()+"  "
							+ stocks.get("dispName").toString());
					adapterListForSearch.add(stocks.get("key").toString());
				} else if (key.equals("industries")) {
					Map industries = list.get(i);
					adapterList.add(industries.get("name").toString() + "("
							+ industries.get("dispKey").toString() + ")");
					adapterListForSearch.add(industries.get("name").toString());
				} else {
					adapterList.add(list.get(i).get("name").toString());
					adapterListForSearch.add(list.get(i).get("name").toString());
				}
			}
			adapterListMap.put(key, adapterList);
			adapterListMapForSearch.put(key, adapterListForSearch);
			// Any non-empty category sets the flag, including one that is not in generals.
			if (adapterList.size() > 0) {
				hasResultFlag = true;
			}
		}
		return adapterListMap;
	}

	/**
	 * Debounces typing. Each call cancels the pending task and schedules a new one 2000 ms out, so
	 * quickly typing "a" then "b" sends one request for "ab", 2 seconds after the last key.
	 */
	private void startWaitTimer() {
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			mTimer.schedule(mTimerTask, 2000);
		}
	}

	/**
	 * Runs off the UI thread. msg.what starts at -100, so a null response or any exception still
	 * posts a message that stops the progress bar; 100 carries the response JSON, which the
	 * handler converts on the UI thread.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = -100;
			try {
				// The text is read when the task fires, not when it was scheduled, and the request
				// asks for at most 20 rows.
				String url = "http://search.example/report/search/top.json?rowlimit=20&query="
						+ StringUtils.urlEncode(searchText.getText()
								.toString());
				Log.v("tag", "搜索链接 " + url);
				String json = HttpUtil.getRequest(url, SearchActivity.this);
				Log.v("tag", "返回json " + json);
				if (json != null) {
					msg.obj = json;
					msg.what = 100;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * A single handler for both background results and adapter messages; each msg.what branch is
	 * described at the top of the file.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Conversion happens here on the UI thread. Any failure turns the message into
				// -100, so it falls through to the failure branch below.
				try {
					searchResultMap = JsonConvertor
							.searchJsonConvertor(msg.obj.toString());
					adapterListMap = getAdapterListMap(searchResultMap);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -100;
				}
			}
			if (msg.what == 100) {
				if (hasResultFlag) {
					if (adapterListMap != null && adapterListMap.size() > 0) {
						segmentLayout.setVisibility(View.VISIBLE);
						noResult.setVisibility(View.GONE);
						cancelButton.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// The adapter starts on "stocks" and gets the handler. setTagBtn(true)
						// then moves the selection to the first non-empty category.
						currentAdapter = new SearchListAdapter(generals,
								adapterListMap, SearchActivity.this,"stocks",handler,searchResultMap,adapterListMapForSearch);
						searchListView.setAdapter(currentAdapter);
						setTagBtn(true);
					} else {
						segmentLayout.setVisibility(View.GONE);
						cancelButton.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						speakButton.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.GONE);
						searchHistoryLayout.setVisibility(View.VISIBLE);
					}
				} else {
					cancelButton.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					noResult.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 200) {
				String[] arr = msg.obj.toString().split("obdenix");
				// The flag is cleared before setEditText so the text watcher does not start a
				// quick search for the text set here. changeUrl and changeTitle are set before
				// initView and checkTabTitle, which read them.
				quickSearchFlag = false;
				setEditText(arr[1]);
				Tool.instance().hideKeyboard(searchText);
				changeUrl = arr[0];
				changeTitle=arr[1];
				// A quick search still pending would answer after this one with its no-result panel.
				if (mTimerTask != null) {
					mTimerTask.cancel();
				}
				// The text watcher hid searchHome during setEditText, so it is shown again only
				// after that.
				noResult.setVisibility(View.GONE);
				searchHome.setVisibility(View.VISIBLE);
				initView();
				checkTabTitle(tagClick, changeUrl, changeTitle);
			} else if (msg.what == 300) {
				searchListView.setAdapter(currentAdapter);
			} else if (msg.what == -100) {
				// Fades the progress bar out over 1000 ms and shows the no-result panel.
				animationController.fadeOut(progressBar, 1000, 0);
				noResult.setVisibility(View.VISIBLE);
			} else if (msg.what == 500) {
				if(msg.obj!=null){
					setDesignAdapter(msg.obj.toString());
				}
			}
		}
	};

	/**
	 * Tag 5 opens HistoryReportActivity, with a true extra keyed by this class's name. The other
	 * tags store the chosen label and code. A search is rerun only when the text is empty or a
	 * full search exists. The "all" range with no full search opens the keyboard instead.
	 * Otherwise the report tab is rebuilt with the last full search, or with empty strings, so
	 * with no full search and a range other than "all" only the dateoff filter is sent. Typed text
	 * without a full search just keeps the new code for the next full search.
	 */
	private OnClickListener changTimesListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = Integer.valueOf(v.getTag().toString());
			if(tag==5){
				Intent intent = new Intent(SearchActivity.this,HistoryReportActivity.class);
				intent.putExtra(SearchActivity.class.getName(), true);
				startActivity(intent);
				SearchActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				dlgTimes.dismiss();
			}else{
				btn_layout_search.setText(searchTimeArr[tag]);
				timeCondition = searchTimeCodeArr[tag];
				dlgTimes.dismiss();
				String searchStr = searchText.getText().toString();
				if(searchStr == null || searchStr.length() <= 0 || changeUrl != null){
					if(timeCondition.equals("all")&&changeUrl==null){
						Tool.instance().displaySoftKeyBoard(searchText);
					}else{
						Intent intent = new Intent(SearchActivity.this,ReportListActivity.class);
						if(changeUrl==null){
							speakButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.GONE);
						}else{
							String url = changeUrl;
							cancelButton.setVisibility(View.VISIBLE);
							speakButton.setVisibility(View.GONE);
						}
						noResult.setVisibility(View.GONE);
						searchHome.setVisibility(View.VISIBLE);
						initView();
						checkTabTitle(tagClick, changeUrl == null ? "" : changeUrl, changeUrl == null ? "" : changeTitle);
					}
				}
			}
			Tool.instance().hideKeyboard(searchText);
		}
	};
	private OnClickListener searchListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			showExitGameAlert();
		}
	};
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		// Runs on every edit, including programmatic setText calls.
		@Override
		public void afterTextChanged(Editable s) {
			// Hides the result tabs and fragments on every edit, so any fragment shown earlier
			// goes out of view once the text changes.
			searchHome.setVisibility(View.GONE);
			searchTypLinear.setVisibility(View.GONE);
			String text = searchText.getText().toString();
			adapterListMap = new HashMap<String,List<String>>();
			// Spaces and \p{Punct}, which covers ASCII punctuation only, are stripped just to
			// decide whether the text counts as empty. For example, " ,." counts as cleared; the
			// query itself still uses the raw text.
			text = text.replaceAll(" ", "").replaceAll("\\p{Punct}", "");;
			currentAdapter = null;
			searchListView.setAdapter(currentAdapter);
			if (text != null && text.length() > 0) {
				cancelButton.setVisibility(View.GONE);
				speakButton.setVisibility(View.GONE);
				searchHistoryLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				setTagBtn(false);
				currentAdapter = null;
				searchListView.setAdapter(currentAdapter);
				if (quickSearchFlag) {
					progressBar.setVisibility(View.VISIBLE);
					startWaitTimer();
				} else {
					// Consumes the one-shot skip set by a full search; the next edit will start a
					// quick search again.
					quickSearchFlag = true;
				}
			} else {
				// Cleared text cancels any pending quick search and brings back the history panel.
				if (mTimer != null) {
					if (mTimerTask != null) {
						mTimerTask.cancel();
					}
				}
				segmentLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				speakButton.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				searchHistoryLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH: {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Takes the first recognition result, removes "。" characters and puts the cursor
				// at the end; setText fires the watcher, which starts a quick search.
				String str = text.get(0);
				if(str != null){
					str = str.replaceAll("。", "");
					searchText.setText(str);
					searchText.setSelection(str.length());
				}
			}
			break;
		}
		}
	}

	/**
	 * Puts the cursor at the end, then drops focus. setFocusableInTouchMode(true) makes the field
	 * focusable again, so a tap can refocus it after clearFocus.
	 */
	private void setEditText(String str) {
		searchText.setText(str);
		searchText.setSelection(str.length());
		searchText.setFocusable(false);
		searchText.setFocusableInTouchMode(true);
		searchText.clearFocus();
	}

	/**
	 * Inserts a history row only when no row has the same condition, so repeating a condition
	 * keeps the first stored url and input. The first value is null for the id column.
	 */
	private void dbInsert(String url, String input, String condition) {
		SQLiteDatabase db = searchHistoryDatabaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from search_history where condition = ?",
				new String[] { condition });
		if (cursor.getCount() == 0) {
			db.execSQL("insert into search_history values(?,?,?,?)",
					new Object[] { null, url, input, condition });
		}
		db.close();
	}

	/**
	 * Reads columns 0 to 3 by position into objid, url, input and condition; that order matches
	 * the values order in dbInsert.
	 */
	private ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("objid", cursor.getString(0));
			map.put("url", cursor.getString(1));
			map.put("input", cursor.getString(2));
			map.put("condition", cursor.getString(3));
			result.add(map);
		}
		return result;
	}

	/**
	 * Builds a "<category label> <search string>" text for a suggestion row, using the MapUtils
	 * label for the group key. Group and child positions index generals and
	 * adapterListMapForSearch, so this is only valid after a quick-search result has built them.
	 */
	public String getCondition(int groupPosition, int childPosition) {
		return MapUtils.getSerarchListGenerals().get(
				generals.get(groupPosition))
				+ " "
				+ adapterListMapForSearch.get(generals.get(groupPosition)).get(
						childPosition);
	}

	/**
	 * Returns the display string of a suggestion row; it needs the same data as getCondition.
	 */
	public String getSearchCondition(int groupPosition, int childPosition){
		return adapterListMap.get(generals.get(groupPosition)).get(childPosition);
	}
	
	/**
	 * Only tab 0 builds a URL: REPORTLIST_URL + url + "&dateoff=" + code, for example
	 * REPORTLIST_URL + "&search=abc&dateoff=" plus the chosen code. The other tabs get the title
	 * as "keyword". Existing fragments other than the target are hidden in one transaction. The
	 * target is then created with its arguments if it is null. The time button is visible only on
	 * the report tab, the only one whose URL carries dateoff.
	 */
	public void checkTabTitle(int i, String url,String title) {
		String urls = "";
		switch (i) {
		case 0:
			urls = HttpUtil.REPORTLIST_URL + url;
			urls += "&dateoff=" + timeCondition;
			break;
		}
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		 if(searchReportFragment!=null && i != 0){
			 trans.hide(searchReportFragment);
		 }
		 if(searchNoticesFragment!=null && i !=1){
			 trans.hide(searchNoticesFragment);
		 }
		 if(searchMeetingFragment!=null && i !=2){
			 trans.hide(searchMeetingFragment);
		 }
		 if(searchNewsFragment!=null && i !=3){
			 trans.hide(searchNewsFragment);
		 }
		 if(searchFastNewsFragment!=null && i !=4){
			 trans.hide(searchFastNewsFragment);
		 }
		trans.commit();
		if(i == 0){
			if(searchReportFragment == null){
				searchReportFragment = new SearchReportFragment();
				Bundle bundle =new Bundle();
				bundle.putString("url", urls);
				bundle.putString("condition", "搜索"+title);
				searchReportFragment.setArguments(bundle);
			}
			btn_layout_search.setVisibility(View.VISIBLE);
			switchContent(lastFragment,searchReportFragment);
			lastFragment = searchReportFragment;
		}else if(i == 1){
			if(searchNoticesFragment == null){
				searchNoticesFragment = new SearchNoticesFragment();
				Bundle bundle =new Bundle();
				bundle.putString("keyword", title);
				searchNoticesFragment.setArguments(bundle);
			}
			btn_layout_search.setVisibility(View.INVISIBLE);
			switchContent(lastFragment, searchNoticesFragment);
			lastFragment = searchNoticesFragment;
		}else if(i == 2){
			if(searchMeetingFragment == null){
				searchMeetingFragment = new SearchNewMeetingFragment();
				Bundle bundle =new Bundle();
				bundle.putString("keyword", title);
				searchMeetingFragment.setArguments(bundle);
			}
			btn_layout_search.setVisibility(View.INVISIBLE);
			switchContent(lastFragment,searchMeetingFragment);
			lastFragment = searchMeetingFragment;
		}else if(i == 3){
			if(searchNewsFragment == null){
				searchNewsFragment = new SearchNewsFragment();
				Bundle bundle =new Bundle();
				bundle.putString("keyword", title);
				searchNewsFragment.setArguments(bundle);
			}
			btn_layout_search.setVisibility(View.INVISIBLE);
			switchContent(lastFragment,searchNewsFragment);
			lastFragment = searchNewsFragment;
		}else if(i == 4){
			if(searchFastNewsFragment == null){
				searchFastNewsFragment = new SearchFastNewsFragment();
				Bundle bundle =new Bundle();
				bundle.putString("keyword", title);
				searchFastNewsFragment.setArguments(bundle);
			}
			btn_layout_search.setVisibility(View.INVISIBLE);
			switchContent(lastFragment,searchFastNewsFragment);
			lastFragment = searchFastNewsFragment;
		}
	}
	
	/**
	 * Compares against the lastFragment field rather than from, so reopening the current tab does
	 * nothing. A fragment not yet added is added to searchhome; an added one is shown while from
	 * is hidden.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (lastFragment != to) {
			lastFragment = to;
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.add(R.id.searchhome, to).commit(); // 将下一个fragment add到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}

		}
	}
	/**
	 * Shows the progress bar, then POSTs to the given URL in the background. onPostExecute runs on
	 * the UI thread and calls handleMessage directly, so code 500 is handled at once rather than
	 * queued. A null result dispatches nothing.
	 */
	private void recTagAsyncTask(final String urlTemp) {
		cancelButton.setVisibility(View.GONE);
		speakButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		AsyncTask<String, String, String> tagAsyncTask = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String json = null;
				try {
					Map<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("page", "1");
					requestDataMap.put("pagesize", "20");
					json = HttpUtil.getPostRequest(SearchActivity.this, urlTemp, null, false);
					Log.v("tag", "返回json " + json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = 500;
					handler.handleMessage(msg);
				}
			}
		};
		tagAsyncTask.execute();
	}

	/**
	 * -1 means no button is selected. Otherwise the button at the given index is deselected.
	 */
	private void setNormalState(int index) {
		if (index != -1) {
			if (index > buttonList.size()) {
				throw new RuntimeException(
						"the value of default bar item can not bigger than string array's length");
			} else {
				buttonList.get(index).setSelected(false);
			}
		}
	}
	/**
	 * 
	 * 设置button为选中
	 * */
	public void setSelectedState(int index) {
		if (index != -1) {
			if (index > buttonList.size()) {
				throw new RuntimeException(
						"the value of default bar item can not bigger than string array's length");
			} else {
				buttonList.get(index).setSelected(true);
				lastButton = index;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int index = Integer.valueOf(v.getTag().toString());
		switch (v.getId()) {
		case R.id.btn_classes_column:
			currentAdapter.setmTag("stocks");
			setNormalState(lastButton);
			break;
		case R.id.btn_classes_broker:
			currentAdapter.setmTag("brokers");
			setNormalState(lastButton);
			break;
		case R.id.btn_classes_industry:
			currentAdapter.setmTag("analysts");
			setNormalState(lastButton);
			break;
		case R.id.btn_classes_stock:
			currentAdapter.setmTag("industries");
			setNormalState(lastButton);
			break;
		}
		setSelectedState(index);
		currentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the history panel filled with the tag list from the "searches" array. Parse failures
	 * are caught and logged. If a "search" extra prefilled the text, the quick search for it
	 * starts here, and the progress bar replaces the history panel.
	 */
	private void setDesignAdapter(String result){
		speakButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		searchHome.setVisibility(View.GONE);
		searchTypLinear.setVisibility(View.GONE);
		searchHistoryLayout.setVisibility(View.VISIBLE);
		try{
			List<Map<String, Object>> list=null;
			JSONObject jsonObject=new JSONObject(result);
			if(jsonObject.has("searches")){
				list=JsonConvertor.jsonArray2List(jsonObject.getString("searches"));
			}
			if(recTagList==null){
				recTagList=new ArrayList<Map<String, Object>>();
			}else{
				recTagList.clear();
			}
			recTagList.addAll(list);
		}catch(Exception e){
			e.printStackTrace();
		}
		SearchRecTagAdapter adapter = new SearchRecTagAdapter(this, recTagList, handler);
		searchHistoryListView.setAdapter(adapter);
		if (searchSpeakStr != null && searchSpeakStr.length() > 0) {
			startWaitTimer();
			speakButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			searchHistoryLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With true, it labels each category with its count, for example a stock label with " 3" when
	 * there are three stocks. It enables only the buttons with results and selects the first
	 * non-empty one in the order stocks, brokers, analysts, industries, telling the adapter which
	 * category to show. With false, it disables all four and restores the labels without counts.
	 * labelBtn shows the count of "industries".
	 */
	private void setTagBtn(Boolean bool) {
		String stockSt = getResources().getString(R.string.stockSt), organizationSt = getResources()
				.getString(R.string.organizationSt), analySt = getResources()
				.getString(R.string.analyst_s), labelSt = getResources().getString(R.string.labelSt),plateSt = getResources()
				.getString(R.string.plate);
		int stockSize = 0, organizationSize = 0, analystSize = 0, labelSize = 0,plateSize = 0;
		if(bool){
			if(adapterListMap!=null){
				if(adapterListMap.get("stocks")!=null) 
					stockSize = adapterListMap.get("stocks").size();
				if(adapterListMap.get("brokers")!=null)
					organizationSize = adapterListMap.get("brokers").size();
				if(adapterListMap.get("analysts")!=null)
					analystSize = adapterListMap.get("analysts").size();
				if(adapterListMap.get("tags")!=null)
					labelSize = adapterListMap.get("tags").size();
				if(adapterListMap.get("industries")!=null)
					plateSize = adapterListMap.get("industries").size();
			}
			if(stockSize>0){
				stockSt += " " + stockSize;
				setButtonStatus(stockBtn,true);
			}else{
				setButtonStatus(stockBtn,false);
			}
			if(organizationSize>0){
				organizationSt += " " + organizationSize;
				setButtonStatus(organizationBtn,true);
			}else{
				setButtonStatus(organizationBtn,false);
			}
			if(analystSize>0){
				analySt += " " + analystSize;
				setButtonStatus(analystBtn,true);
			}else{
				setButtonStatus(analystBtn,false);
			}
			if(plateSize > 0){
				plateSt += " "+plateSize;
				setButtonStatus(labelBtn,true);
			}else{
				setButtonStatus(labelBtn,false);
			}
			setNormalState(lastButton);
			if(stockSize > 0){
				setSelectedState(0);
				currentAdapter.setmTag("stocks");
			}else if(organizationSize > 0){
				setSelectedState(1);
				currentAdapter.setmTag("brokers");
			}else if(analystSize > 0){
				setSelectedState(2);
				currentAdapter.setmTag("analysts");
			}else if(plateSize > 0){
				setSelectedState(3);
				currentAdapter.setmTag("industries");
			}
		}else{
			setButtonStatus(stockBtn,false);
			setButtonStatus(organizationBtn,false);
			setButtonStatus(analystBtn,false);
			setButtonStatus(labelBtn,false);
		}
		stockBtn.setText(stockSt);
		organizationBtn.setText(organizationSt);
		analystBtn.setText(analySt);
		labelBtn.setText(plateSt);
	}
	
	/**
	 * Sets clickable and focusable together, so a disabled button can neither be tapped nor
	 * reached by key navigation.
	 */
	private void setButtonStatus(View v,boolean b){
		v.setClickable(b);
		v.setFocusable(b);
	}
	
}
