/*
 * Shows a paged, searchable list of news items fetched from HttpUtil.CJNEWS_LIST_URL, twenty per
 * page. getServerData sends the page number and search text through BaseAsyncTask, and the
 * response comes back to mHandler. For page 1 the handler replaces listAll and resultmap with the
 * news list and comment map; for later pages it appends to them. parserJson then pushes both into
 * the adapter. The fields countPage and searchStr are shared by pull-to-refresh, scroll-to-end
 * loading, the MaterialSearchView query and the delayed search box, and each of these resets or
 * advances the fields before fetching. onCreate builds the search view and the footer before the
 * first request, because the handler and getServerData both use them.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.OverSeasNewsAdapter;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverseasPointActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	/**
	 * Screen size in pixels, held in static fields that initDefine sets; each new instance
	 * overwrites them.
	 */
	public static int width;
	public static int height;
	private MainHeadView mainTitle;
	private RefreshListView mListView;
	private List<Map<String,Object>> listAll;
	private OverSeasNewsAdapter mAdapter;
	/**
	 * The one-based number of the last page requested. The handler reads it to decide whether to
	 * replace or append.
	 */
	private int countPage=1;
	private EditTextDelay etSearchOverseas;
	private TextView searchIconOverseas;
	private LinearLayout loading;
	private TextView tv_msg;
	private LinearLayout list_footer;
	/**
	 * The list from the latest successful response, null until one arrives. OnScrollToEnd uses its
	 * size to decide whether more pages exist.
	 */
	private List<Map<String,Object>> resultJson = null;
	/**
	 * Comment data from each response's commentNewsMap, merged across pages and cleared on page 1.
	 */
	private Map<String,Object> resultmap = new HashMap<String, Object>();
	private String doccolumn;
	private String lookType = "false";
	private String searchStr = "";
	private MaterialSearchView searchView;
	private Map<String,Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSearchView();
		initDefine();
		initOperation();
		
	}
	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_overseas_point_view;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}



	private void initSearchView() {
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		searchView.setVoiceSearch(false);
		searchView.setCursorDrawable(R.drawable.color_cursor_white);
		searchView.setSuggestions(getResources().getStringArray(R.array.query_suggestions));
		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// A submitted query restarts the listing at page 1, using the query as the search
				// text.
				countPage = 1;
				searchStr  = query;
				getServerData(countPage);
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

			@Override
			public void onSearchViewShown() {
			}

			@Override
			public void onSearchViewClosed() {

			}
		});
		// The search view starts closed; the menu item wired up in onCreateOptionsMenu opens it.
		searchView.closeSearch();



	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		searchView.setMenuItem(item);
		return true;
	}
	@Override
	public void onBackPressed() {
		// Back closes an open search view first, and leaves the screen only when no search is
		// open.
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
		} else {
			super.onBackPressed();
		}
	}

	public void initDefine(){
		listAll = new ArrayList<Map<String,Object>>();
	    mainTitle = (MainHeadView)findViewById(R.id.main_title_overseas);
	    etSearchOverseas = (EditTextDelay)findViewById(R.id.etSearch_overseas);
	    searchIconOverseas = (TextView)findViewById(R.id.search_icon_overseas);
	    mListView = (RefreshListView)findViewById(R.id.main_listview_overseas);
		mListView.setDividerHeight(0);
		// The footer is created here, before initOperation's first fetch, because getServerData
		// writes to tv_msg and loading. It is also added before any adapter is set, which ListView
		// requires on older platforms.
		setFooterView();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
	}
	
	public void initOperation(){
		mainTitle.setTitleText(getString(R.string.InformationAggregation));
		// doccolumn and lookType take their extras only when those are present, so lookType
		// otherwise stays "false".
		if(getIntent().getStringExtra("doccolumn") !=null){
			doccolumn = getIntent().getStringExtra("doccolumn");
		}
		if(getIntent().getStringExtra("lookType") !=null){
			lookType = getIntent().getStringExtra("lookType");
		}
		setMiddleTitle(getIntent().getStringExtra("title"));
		TypefaceHelper.getInstance().setTypeface(searchIconOverseas, "iconfont.ttf");
		searchIconOverseas.setText(getResources().getString(R.string.search01));


		showProgress();
		getServerData(countPage);
		
		mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//更新数据
				countPage = 1;
				searchStr = "";
				etSearchOverseas.setText("");
				getServerData(countPage);
			}
			
			@Override
			public void OnScrollToEnd() {
				// A last page shorter than 20 items means there is no more data; for example, 12
				// items shows the no-more text and sends no request. A full page, or no response
				// yet, advances countPage and loads the next page.
				if(resultJson != null && resultJson.size() < 20){
					tv_msg.setText(getString(R.string.NoMore));
				}else{
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.VISIBLE);
					loading.setVisibility(View.INVISIBLE);
					countPage++;
					getServerData(countPage);
				}
			}
			
			@Override
			public void onAutoRefresh() {
				// Auto refresh reloads page 1 but keeps the current search text.
				countPage = 1;
				getServerData(countPage);
				
			}
		});

	    etSearchOverseas.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
	    	public void onTextChanger(String text) {
	    		countPage = 1;
	    		searchStr = text;
	    		getServerData(countPage);
	    	}
	    });
		etSearchOverseas.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				// The search key only hides the keyboard; the fetch comes from the text change
				// listener.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Tool.instance().hideKeyboard(etSearchOverseas);
					ret = true;
				}
				return ret;
			}
		});
	}
	
	/**
	 * 访问服务点获取列表数据
	 */
	@SuppressWarnings("unchecked")
	private void getServerData(int countPage){
		tv_msg.setText(getString(R.string.More));
		tv_msg.setVisibility(View.INVISIBLE);
		loading.setVisibility(View.VISIBLE);
		Map<String,String> map = new HashMap<String,String>();
		map.put("page", countPage+"");
		// The page size of 20 has to match the size check in OnScrollToEnd.
		map.put("pagesize","20");
		map.put("search", searchStr);
		
		new BaseAsyncTask(OverseasPointActivity.this, HttpUtil.CJNEWS_LIST_URL, map, false, mHandler).execute();
	}
	
	/**
	 * Created on the main thread, so it handles messages there and can update views directly.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every response, successful or not, closes the search view, stops the progress and
			// refresh indicators, and shows the footer text again.
			searchView.closeSearch();
			hideProgress();
			SubmitClicklogUtil.instance().statisticsLog(OverseasPointActivity.this, 16);
			mListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			if(msg.what == ConVaule.SUCCESS){
				// 获取数据列表
				resultJson = JsonConvertor.getList(msg.obj.toString(), "news");
				map=JsonConvertor.getMapInMap(msg.obj.toString(), "commentNewsMap");
				Log.i("zl", "map="+map);
				// Page 1 replaces the list and the comment map, while later pages append to them.
				// For example, pages 1 and 2 of 20 items each give 40 rows.
				if(countPage==1){
					listAll.clear();
					resultmap.clear();
				}
				listAll.addAll(resultJson);
				if(map!=null){
					resultmap.putAll(map);
				}
				
				parserJson(listAll,resultmap);
				
			}else{
				// On failure the page counter steps back, so the next scroll to the end requests
				// the same page again. Page 1 is never lowered.
				if(countPage > 1){
					countPage--;
				}
				Tool.instance().showTextToast(OverseasPointActivity.this,getString(R.string.noDatas));
			}
		}
	};
	
	
	private void setFooterView(){
		list_footer = (LinearLayout) LayoutInflater  
		        .from(OverseasPointActivity.this)  
		        .inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		mListView.addFooterView(list_footer);
	}
	
	private void parserJson(List<Map<String,Object>> listAll,Map<String,Object> resultmap){
		
		// The adapter is created once, with the first data. After that the same list and map are
		// handed to it again and the view is refreshed.
		if(mAdapter == null){
			mAdapter = new OverSeasNewsAdapter(listAll, OverseasPointActivity.this, resultmap);
				mListView.setAdapter(mAdapter);
		}else{
			mAdapter.setList(listAll);
			mAdapter.setResultmap(resultmap);
				mAdapter.notifyDataSetChanged();
		}
	}
	
}
