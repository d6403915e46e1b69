/*
 * Shows a paged list of bond offerings fetched from the server, with a keyword search and opening
 * of downloaded attachments. onCreate wires views, the list adapter and the refresh listener, and
 * the first load starts from initListener. Each load runs GainBondData off the UI thread, which
 * builds a paged URL from mUrl, and its result goes through parseJson and convertJson into
 * listMap. The fields isFirst, currentPage, totalPageCount and isLoading are shared by the refresh
 * callbacks and the parser, and decide whether a result replaces or extends the list. The Handler
 * reacts to a finished download by finding the attachment's file name in listMap and opening the
 * local file.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BondCollectAdapter;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.BondCollectHead;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.materialsearchview.MaterialSearchView;
import com.slidingmenu.lib.SlidingMenu;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 债券募集
 *
 */
public class BondCollect extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements View.OnClickListener{
	private BondCollectHead bondCollectHead;
	private RefreshListView refreshListView;
	private LinearLayout foot_list;//底部布局
	private LinearLayout loading; //动画视图
	private TextView tv_msg;//底部布局
	private SlidingMenu menu;
	private InputMethodManager imm;
	/**
	 * Page number last requested; starts at 1 and is pre-incremented for each "load more".
	 */
	private int currentPage;
	/**
	 * Row count of the most recently parsed page, not a count of pages; 20 means the page was full
	 * and more may follow.
	 */
	private int totalPageCount;
	/**
	 * True when the next result should replace the list, false when it should be appended to it.
	 */
	private boolean isFirst = true;
	/**
	 * Guards against starting a second "load more" while one is still running; cleared when a
	 * response is handled.
	 */
	private boolean isLoading = false;
	private String searchContent;
	private String jsonStr;
	/**
	 * Base request URL: the plain list URL, or the search URL with the encoded keyword appended.
	 */
	private String mUrl; // 请求url
	private String attachmentFileName; // 附件名字
	private String filetype; // 类型
	private LinearLayout bondLayout,noResult;
	private List<Map<String,Object>> listMap;
	private List<Map<String,Object>> tempListMap;
	private TextView tv_bondAlreadyBottom;
	private BondCollectAdapter adapter;
	private MaterialSearchView searchView;

	/**
	 * Order matters: initDefine looks up the views that initOperation configures, and initListener
	 * starts the first load, which needs the adapter and footer to exist already.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//设置崩溃处理
		Tool.instance().setCrashHandler(this);
		initSearchView();
        initDefine();
        initOperation();
        initListener();
	}

	@Override
	protected int initLayoutInflater() {
        return R.layout.layout_bond_collect;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * Hides the no-result panel at start so only the list area shows until a response says
	 * otherwise.
	 */
	public void initDefine(){
		setMiddleTitle("债券募集");
 		bondCollectHead = (BondCollectHead)findViewById(R.id.bond_collect_head);
		refreshListView = (RefreshListView)findViewById(R.id.refreshListView);
		noResult = (LinearLayout)findViewById(R.id.search_noresult);
		if (noResult.getVisibility() != View.GONE) {
			noResult.setVisibility(View.GONE);
		}
		bondLayout = (LinearLayout)findViewById(R.id.bondlayout);
		bondCollectHead.getBtn_menu().setOnClickListener(this);
	}

	/**
	 * listMap is still unset when the adapter is built; rows reach the adapter later through
	 * setListMap in convertJson.
	 */
	public void initOperation(){
		setfoodView();
		foot_list.setVisibility(View.GONE);
		bondCollectHead.getProgressBar1().setVisibility(View.GONE);
		bondCollectHead.getButton_clear().setVisibility(View.GONE);
		bondCollectHead.getTv_search().setTextColor(getResources().getColor(R.color.gray));
		bondCollectHead.getTv_search().setOnClickListener(this);
		bondCollectHead.getButton_clear().setOnClickListener(this);
		bondCollectHead.getEtContent().addTextChangedListener(new AddTextWatcher());
		//当前页
		currentPage = 1;
		mUrl = HttpUtil.BOND_COLLECT_URL;
		adapter = new BondCollectAdapter(listMap,this,handler);
		refreshListView.setAdapter(adapter);
	}

	/**
	 * The footer holds a loading animation and a message; tv_msg and loading are toggled during
	 * paging and after each response.
	 */
	public void setfoodView(){
		foot_list = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);   //底部视图
		loading = (LinearLayout)foot_list.findViewById(R.id.loading);   //底部动画
		tv_msg = (TextView)foot_list.findViewById(R.id.tv_msg);
		foot_list.setTag("footer");
		refreshListView.addFooterView(foot_list);   //为listview添加底部参数
	}

	/**
	 * 监听
	 */
	public void initListener(){

		// Each callback sets isFirst before calling getServerData, which chooses between replacing
		// and appending in convertJson.
		refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener(){
			/**
			 * 滚动到顶部刷新
			 */
			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from page 1 of the unfiltered list, dropping any
				// search keyword held in mUrl.
				currentPage = 1;
				mUrl = HttpUtil.BOND_COLLECT_URL;
				if(isFirst == false){
					isFirst = true;
				}
				getServerData(currentPage+"");
			}
			/**
			 * 滚动到底部刷新
			 */
			@Override
			public void OnScrollToEnd() {
				// The server is asked for 20 rows per page, so a full page of 20 suggests another
				// page exists; e.g. after 20 rows on page 2 the next call asks for page 3.
				if (totalPageCount == 20 && isLoading == false) {//判断totalPageCount==20,进行加载下一页数据
					if(isFirst == true){
						isFirst = false;
					}

					foot_list.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					isLoading = true;
					getServerData((++currentPage)+"");
				} else if (totalPageCount >= 0 && totalPageCount < 20 && isLoading == false && isFirst == false) {
					Tool.instance().showTextToast(BondCollect.this, R.string.alreadyLastPage);
					if (foot_list != null) {
						foot_list.setVisibility(View.GONE);
					}
				}
			}

			/**
			 * 自动刷新数据
			 */
			@Override
			public void onAutoRefresh() {
				if(isFirst == false){
					isFirst = true;
				}
				getServerData(currentPage+"");
			}
		});

		// Calling this again (as the search button does) re-registers the listener, restarts
		// loading and logs the click statistic again.
		refreshListView.autoRefresh();

		SubmitClicklogUtil.instance().statisticsLog(this, 37);
	}

	/**
	 * 获取服务器数据
	 * @param currentPage
	 */
	public void getServerData(String currentPage){
		GainBondData gainBondData = new GainBondData();
		gainBondData.execute(currentPage);
	}


	/**
	 * 解析json成map
	 */
	public void parseJson() {
		convertJson(jsonStr);//Json转成map
		refreshListView.onRefreshComplete();//停止刷新
		tv_msg.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		isLoading = false;
		bondCollectHead.getProgressBar1().setVisibility(View.GONE); //搜索框加载中
	}

	public void convertJson(String jsonStr){
		if(jsonStr != null){
			// First load replaces the rows; when the page is empty or cannot be parsed, the
			// no-result panel shows instead and totalPageCount keeps its old value.
			if(isFirst == true){//如果是第一次加载
				listMap = JsonConvertor.getList(jsonStr,"reports");
				if(listMap != null && listMap.size()>0){
					bondLayout.setVisibility(View.VISIBLE);
					totalPageCount = listMap.size();
					adapter.setListMap(listMap);
					adapter.notifyDataSetChanged();
				}else{
					refreshListView.onRefreshComplete();//停止刷新
					noResult.setVisibility(View.VISIBLE);
					bondLayout.setVisibility(View.GONE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					isLoading = false;
				}
			}
			else{//非第一次
				// Append path: an unparseable page counts as zero rows, so totalPageCount becomes
				// 0 and paging stops.
				tempListMap = JsonConvertor.getList(jsonStr,"reports");
				if(tempListMap == null){
					tempListMap = new ArrayList<Map<String,Object>>();
				}
				totalPageCount = tempListMap.size();
				if(listMap == null){
					listMap = new ArrayList<Map<String,Object>>();
				}else if (currentPage ==1){//如果为第一页数据，清空原数据，更新现数据
					listMap.clear();
				}
				listMap.addAll(tempListMap);
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.setListMap(listMap);
						adapter.notifyDataSetChanged();
					}
				});

				// Footer stays visible only after a full page of 20, where another page may
				// follow.
				if(totalPageCount < 20){
					foot_list.setVisibility(View.GONE);
				}else{
					foot_list.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 搜索框
	 */
	private class AddTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Empty text hides the clear button, greys the search label and shows the voice button;
		 * any text does the opposite and hides the progress bar.
		 */
		public void afterTextChanged(Editable s) {
			try {
				if (s != null&& bondCollectHead.getEtContent().getText().toString()
						.length() > 0) {
					if (bondCollectHead.getButton_clear().getVisibility() != View.VISIBLE) {
						bondCollectHead.getButton_clear().setVisibility(View.VISIBLE);
						bondCollectHead.getTv_search().setTextColor(getResources().getColor(R.color.button));
					}
					if (bondCollectHead.getProgressBar1().getVisibility() != View.GONE) {
						bondCollectHead.getProgressBar1().setVisibility(View.GONE);
					}
					if (bondCollectHead.getBtnSpeak().getVisibility() != View.GONE) {
						bondCollectHead.getBtnSpeak().setVisibility(View.GONE);
					}
				}
				else {
					if (bondCollectHead.getButton_clear().getVisibility() != View.GONE){
						bondCollectHead.getButton_clear().setVisibility(View.GONE);
						bondCollectHead.getTv_search().setTextColor(getResources().getColor(R.color.gray));
					}
					if (bondCollectHead.getBtnSpeak().getVisibility() != View.VISIBLE) {
						bondCollectHead.getBtnSpeak().setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 异步获取债券募集数据
	 * AsyncTask <Params，Progress，Result>
	 * Params：页码;
	 * Result：服务器返回的json.
	 *
	 */
	public class GainBondData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = null;
			// The plain URL has no query string, so the page goes after "?"; the search URL
			// already carries the keyword parameter, so it goes after "&".
			String key = "?page=";
			if (mUrl.startsWith(HttpUtil.BONG_COLLECT_SEARCH_URL)) {
				key = "&page=";
			}
			try {
				// E.g. page "3" on the plain list gives base + "?page=3&pageSize=20".
				url  = mUrl +
						key + params[0]
								+ "&pageSize=20";
				// Any exception leaves result null, which onPostExecute shows as the no-result
				// state.
				result = HttpUtil.getPostRequest(BondCollect.this, url,null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			// A null result resets the same indicators as parseJson, so the list can still be
			// refreshed or paged afterwards.
			if (s != null) {
				jsonStr = s;
				parseJson();
			} else {
				noResult.setVisibility(View.VISIBLE);
				bondLayout.setVisibility(View.GONE);
				refreshListView.onRefreshComplete();//停止刷新
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				isLoading = false;
				bondCollectHead.getProgressBar1().setVisibility(  View.GONE); //搜索框加载中
			}
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn://返回按钮
			// When a sliding menu is present, the search head is reset before the menu is toggled.
			if (menu != null) {
				if (bondCollectHead.getProgressBar1().getVisibility() != View.GONE) {
					bondCollectHead.getProgressBar1().setVisibility(View.GONE); //搜索框加载中
				}
				if (bondCollectHead.getButton_clear().getVisibility() == View.VISIBLE) {
					bondCollectHead.getButton_clear().setVisibility(View.GONE);
				}
				bondCollectHead.getTv_search().setTextColor(getResources().getColor(R.color.black));
				menu.toggle();
			}
			// onBackPressed closes the search view if it is open; finish then closes this screen
			// either way.
			onBackPressed();
			finish();
			break;
		case R.id.delete_button://搜索框中的小叉
			// Clearing the text also fires AddTextWatcher, which restores the empty-field state.
			bondCollectHead.getEtContent().setText("");
			noResult.setVisibility(View.GONE);
			break;
		case R.id.tv_search://搜索框搜索按钮
		if (bondCollectHead.getButton_clear().getVisibility() == View.VISIBLE) {
			bondCollectHead.getButton_clear().setVisibility(View.GONE);
		}
		if (bondCollectHead.getProgressBar1().getVisibility() != View.VISIBLE) {
			bondCollectHead.getProgressBar1().setVisibility(View.VISIBLE); //搜索框加载中
		}
		if (refreshListView.getVisibility() != View.VISIBLE) {
			refreshListView.setVisibility(View.VISIBLE);
		}

		if (noResult.getVisibility() != View.GONE) {
			noResult.setVisibility(View.GONE);
		}
		// Starts a fresh load by calling initListener again, which calls autoRefresh; for a
		// keyword, mUrl switches to the search URL and the result replaces the list.
		imm = (InputMethodManager)	getSystemService(Context.INPUT_METHOD_SERVICE);
		// The text is trimmed, so whitespace-only input reloads the current URL; a search URL
		// still takes its page with "&".
		searchContent = bondCollectHead.getEtContent().getText().toString().trim();
		if (searchContent != null && searchContent.length() > 0) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				isFirst = true;
				currentPage = 1;
				mUrl = HttpUtil.BONG_COLLECT_SEARCH_URL + Uri.encode(searchContent);
				initListener();
		} else {
				// Without a keyword mUrl is kept, so a previous search is simply reloaded from
				// page 1.
				currentPage = 1;
				 initListener();
		}
		default:
		break;
		}
	}

	/**
	 * Handles download-finished messages from the adapter, whose text is "attachId objId"
	 * separated by a space, e.g. "123 45" gives bondId "123" and objId "45"; objId stays null when
	 * there is no second part.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ConVaule.DOWNLOADFINISH:
				Tool.instance().showTextToast(BondCollect.this, "已经下载完成，现在为您打开");
				String [] arr = msg.obj.toString().split(" ");
				String bondId = arr[0];
				 String objId = null;
				if (arr.length > 1) {
				objId = arr[1];
				}
				 // 遍历循环判断id相等时获取名字
			for (Map<String, Object> map : listMap) {
					String files = Tool.instance().getString(map
					.get("V_ATTACHLIST"));
				if(!files.equals("")){
					List<Map<String, Object>> fileList = JsonConvertor.jsonArray2List(files);
					if(fileList != null&&fileList.size()>0){
					for (Map<String, Object> filesMap : fileList) {
					if (Tool.instance().getString( filesMap .get("ATTACHID")).equals(bondId)) {
						attachmentFileName = filesMap.get("FILENAME").toString();
						// The type is the text after the last dot, e.g. "report.pdf" gives "pdf";
						// with no dot, lastIndexOf returns -1 and the whole name is used.
						int nameLength = attachmentFileName.lastIndexOf(".");
					 filetype = attachmentFileName.substring(nameLength
								+ 1);
							}
						}
					}
						}
					}

				 // The local file is named by attachment id and type, not by its display name.
				 String currentFile = new FileUtils().getPdfPath()
							+ bondId
							+ "."
							+ filetype;
			DatabaseHelper databaseHelper = new DatabaseHelper(
							BondCollect.this);
				// Opens only if the file exists on disk and the database has a record for this id;
				// otherwise nothing happens after the toast.
				if (new FileUtils().isPdfExist(currentFile)
				&& Tool.instance().cheakPdfExistInDB(bondId,databaseHelper)) {
						if (!FileOpenIntentUtil.openFile(
						BondCollect.this,
									currentFile,
								 attachmentFileName, bondId,
								objId)) {
							Tool.instance().showTextToast(BondCollect.this,"打开失败");
						}
					}
			break;
				}
			}

		};

	@Override
	public void onBackPressed() {
		// The search view takes the back press first when it is open.
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);

		MenuItem item = menu.findItem(R.id.action_search);
		// Links the toolbar search action to the search view so the item opens it.
		searchView.setMenuItem(item);

		return true;
	}

	private void initSearchView() {
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		searchView.setVoiceSearch(false);
		searchView.setCursorDrawable(R.drawable.color_cursor_white);
		searchView.setSuggestions(getResources()
				.getStringArray(R.array.query_suggestions));
		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				isFirst = true;
				currentPage = 1;
				searchContent = query;
				mUrl = HttpUtil.BONG_COLLECT_SEARCH_URL + Uri.encode(searchContent);
				getServerData(currentPage + "");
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

		// Starts with the search view closed.
		searchView.closeSearch();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
