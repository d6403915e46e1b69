/*
 * Shows a paged list of research reports fetched from a server and keeps it up to date. initDefine
 * binds the views and has to run before initOperation, which adds the footer that initListener and
 * the paging code rely on. Pull-to-refresh resets currentPage to 1, and scrolling to the end asks
 * for the next page. ServerData fetches a page off the main thread, stores the text in jsonString
 * and calls parseJson, which merges it into mData and the three report maps through jsonConvert
 * and then rebuilds the adapter. Pages hold 20 rows, so a shorter page marks the end of the list,
 * and when hasOriginal is set an extra header of overseas items is built from the same JSON on a
 * background thread.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BaseFragmentAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener{
	/**
	 * 阅读模式
	 */
	protected int read_model = 2;

	protected SharedPreferences share;
	/**
	 * 研究一览列表总数
	 */
	protected int _totalResultcount = -1;
	/**
	 * 研究一览列表每页行数
	 */
	protected int _currentPageResultCount;
	/**
	 * 研究报告列表数据
	 */
	protected List<Map<String, Object>> mData;
	/**
	 * 页签标题
	 */
	protected String listTitle = "";
	/**
	 * 请求地址
	 */
	protected String mUrl;

	/**
	 * 1-based page number of the latest request; it is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	protected int currentPage;

	/**
	 * 底部加载更多的页面
	 */
	protected LinearLayout list_footer;
	protected TextView tv_msg;
	protected LinearLayout loading;

	/**
	 * 是否加载数据
	 */
	protected boolean isLoading = false;
	/**
	 * 是否是主页的Fragment
	 */
	protected boolean isHomePage = false;
	/**
	 * 获取的json
	 */
	protected String jsonString;
	protected RelativeLayout home_top_panel_search;
	/**
	 * 在没有数据的时候显示的布局文件
	 */
	protected LinearLayout noResult;
	/**
	 * mainlist
	 */
	protected RefreshListView mainList;
	/**
	 * 最近研究最后一次搜索的时间
	 */
	protected String lastSearchTime;
	/**
	 * baseFragmentAdapter
	 */
	protected BaseFragmentAdapter adapter;
	/**
	 * 显示新增研究成果的textView的总数
	 */
	protected TextView tv_new_items_amount;

	/**
	 * Mirrors setUserVisibleHint; initOperation dismisses the loading dialog while this is false.
	 */
	protected boolean mIsVisibleToUser;

	protected InfoCustomButton remindSecondTitle;

	/**
	 * Only what == DOWNLOADFINISH is handled. The toast is skipped once the activity is gone or finishing,
	 * because the message can arrive after the fragment leaves.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.DOWNLOADFINISH) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * When true, the adapter also gets the overseas header from setOriginal, and item positions
	 * shift by one more row in onItemClick.
	 */
	protected boolean hasOriginal = false;
	/**
	 * reportJsonConvert
	 *
	 * @param json 服务端返回的json
	 * @param defaultFlag 为true时不计算新增数量提示
	 */
	protected void mainListJsonConvert(String json, boolean defaultFlag) {

		// A reply carrying check_session_status is skipped and leaves all data untouched.
		if (JsonConvertor.getMap(json).get("check_session_status") == null) {

			// 4.1 读取reports列表
			mData = JsonConvertor.getList(json, "reports");
			summaryMap = JsonConvertor.getMapInMap(json, "summaryMap");
			// 4.2读取attImageMap
			attImageMap = JsonConvertor.getMapInMapInMap(json, "attImageMap");
			// 4.4读取reportAttachMap
			reportAttMap = JsonConvertor.searchJsonConvertor(json, "reportAttachMap");
			// 4.3 读取总数
			int temp = _totalResultcount;
			// The old total is kept in temp so that diff counts new results, e.g. 40 before and 45
			// now gives 5; temp is still -1 on the first load, so nothing is counted then.
			_totalResultcount = (Integer) JsonConvertor.getMapInMap(json, "pagedresult").get("totalResults");
			int diff = (_totalResultcount - temp);

			if (temp >= 0 && diff > 0 && !defaultFlag) {
				// 新增数量大于0显示提示框
				if (isHomePage) {
					Message msg = new Message();
					msg.obj = diff;
					msg.what = 500;
				}
			}

			// If reports is absent, the previous page count is kept.
			if (mData != null) {
				_currentPageResultCount = mData.size();
			}
		}

	}

	/**
	 * Merges one page of reply into mData and the three report maps: page 1 replaces their
	 * contents, later pages are appended, and a null json changes nothing.
	 */
	protected void jsonConvert(String json) {

		if (json != null) {
			// 6.1 读取reports列表
			List<Map<String, Object>> tempDataList = JsonConvertor.getList(json, "reports");
			Map<String, Object> tempSummaryMap = JsonConvertor.getMapInMap(json, "summaryMap");
			// 6.2读取attImageMap
			Map<String, Map<String, Object>> tempAttImageMap = JsonConvertor.getMapInMapInMap(json, "attImageMap");
			// 6.3读取reportAttachMap
			Map<String, List<Map<String, Object>>> tempReportAttMap = JsonConvertor.searchJsonConvertor(json,
					"reportAttachMap");
			// Holds the rows on this page, not the server total; e.g. 20 rows means more may
			// follow, while 13 means this was the last page.
			_totalResultcount = tempDataList.size();
			// 添加Reports
			if (mData == null) {
				mData = new ArrayList<Map<String, Object>>();
			} else if (currentPage == 1) {
				mData.clear();
			}
			mData.addAll(tempDataList);

			if (summaryMap == null) {
				summaryMap = new HashMap<>();
			} else if (currentPage == 1) {
				summaryMap.clear();
			}
			if (tempSummaryMap != null) {
				summaryMap.putAll(tempSummaryMap);
			}

			if (attImageMap == null) {
				attImageMap = new HashMap<String, Map<String, Object>>();
			} else if (currentPage == 1) {
				attImageMap.clear();
			}
			if (tempAttImageMap != null) {
				attImageMap.putAll(tempAttImageMap);
			}

			// 添加ReportAtt信息
			if (reportAttMap == null) {
				reportAttMap = new HashMap<String, List<Map<String, Object>>>();
			} else if (currentPage == 1) {
				reportAttMap.clear();
			}

			if (tempReportAttMap != null) {
				reportAttMap.putAll(tempReportAttMap);
			}
			// 20 matches pagesize=20 in ServerData, so the load-more footer shows only after a
			// full page.
			if (_totalResultcount < 20) {
				list_footer.setVisibility(View.GONE);
			} else {
				list_footer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * setFooterView
	 */
	private void setFooterView() {
		// The footer is tagged so that onItemClick can tell it apart from report rows; it is added
		// to mainList, so initDefine must have run first.
		list_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		mainList.addFooterView(list_footer);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected boolean isCollection;

	protected AnimationController animationController;

	protected View fragmentView;

	protected Dialog dialog;

	protected HashMap<String, Map<String,Object>> attImageMap;

	protected Map<String, Object> summaryMap;

	protected Map<String, List<Map<String, Object>>> reportAttMap;

	protected String notificationUri;

	protected String loadUrl;

	protected String searchSaveId;

	protected boolean isReport;

	protected boolean isDisplay;

	protected boolean isNotification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_layout, container,false);
		return fragmentView;
	}

	/**
	 * Binds the shared views from the given root and creates the loading dialog only once; the
	 * mainList found here is needed by initOperation and initListener.
	 */
	protected void initDefine(View view) {
		tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);
		// 总panel
		home_top_panel_search = (RelativeLayout) view.findViewById(R.id.top_panel_search);
		// 没有数据显示的布局
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		// 隐藏没有数据的布局文件
		noResult.setVisibility(View.GONE);

		mainList = (RefreshListView) view.findViewById(R.id.mainlist);
		remindSecondTitle = (InfoCustomButton) view.findViewById(R.id.remindSecondTitle);

		if (dialog == null) {
			dialog = Tool.instance().showRoundProcessDialog(getActivity());
		}
	}

	/**
	 * Resets paging to page 1 and adds the hidden footer; getActivity() must be non-null here,
	 * because the preferences are opened from it.
	 */
	protected void initOperation() {
		currentPage = 1;
		isCollection = false;
		_currentPageResultCount = 0;
		if (!mIsVisibleToUser && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		setFooterView();
		list_footer.setVisibility(View.GONE);
		share = getActivity().getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, Context.MODE_PRIVATE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisibleToUser = isVisibleToUser;

		// Shows the loading dialog when the page becomes visible and the list has no rows yet,
		// which pairs with the dismissal in initOperation while it is not visible.
		if (mIsVisibleToUser && dialog != null && !dialog.isShowing() && mainList.getChildCount() == 0) {
			dialog.show();
		}
	}


	protected void initListener() {

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Each row view must carry a tag, since getTag() is dereferenced; taps on the
				// footer are ignored.
				if (!view.getTag().toString().equals("footer")) {
					if (share != null) {
						// Sets the SHARE_USER_HABIT_BOOL flag on each tap that opens a report.
						share.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, true).commit();
					}
					// 有海外情报头部时跳过它
					if(hasOriginal) {
						// One leading position comes before the data, and the overseas header adds
						// another: with hasOriginal, position 2 maps to mData index 0 and any
						// position below 2 returns; without it, position 1 maps to index 0.
						if (--position < 1) {
							return;
						}
					}
					Map<String, Object> temp = mData.get(--position);
					String url = temp.get("OBJID").toString();
					// The entry is the same map held in mData, which the adapter was built from,
					// so its READ_LOG becomes "1" in place.
					mData.get(position).remove("READ_LOG");
					mData.get(position).put("READ_LOG", "1");
					Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
					intent.putExtra("docid", url);
					intent.putExtra("brokerId",temp.get("BROKERID").toString());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});
		mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				currentPage=1;
				getServerData("" + currentPage);
			}

			@Override
			public void OnScrollToEnd() {
				// A page shorter than 20 rows was the last one, so no further request is made.
				if (_totalResultcount < 20) {
					return;
				}
				// isLoading blocks a second request until parseJson or the failure path in
				// onPostExecute clears it.
				if (!isLoading) {
					isLoading = true;
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					currentPage++;
					getServerData("" + currentPage);
				}
			}

			@Override
			public void onAutoRefresh() {
				currentPage=1;
				getServerData("" + currentPage);
			}
		});

	}

	/**
	 * getServerData
	 *
	 * @param page 页码
	 */
	protected void getServerData(String page) {
		new ServerData().execute(page);
	}
	private class ServerData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				String pagestr = "";
				// HttpUtil.INDEXRECRESULT_URL gets the page as the first query parameter after ?;
				// any other mUrl gets it after &, so it must already carry a query, e.g. page 2
				// appends &page=2&pagesize=20.
				if (mUrl.equalsIgnoreCase(HttpUtil.INDEXRECRESULT_URL)) {
					pagestr = "?page=";
				} else {
					pagestr = "&page=";
				}
				String url = mUrl + pagestr + params[0] + "&pagesize=20";
				str = HttpUtil.getPostRequest(getActivity(), url, null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both branches check the activity first, because the task can finish after the
			// fragment has left it.
			if (result != null) {
				BaseFragment.this.jsonString = result;
				if (dialog != null && dialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
					dialog.dismiss();
				}
				if (getActivity() != null && !getActivity().isFinishing()) {
					parseJson();
				}
			} else if (getActivity() != null && !getActivity().isFinishing()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				mainList.onRefreshComplete();
				// A failed load-more rolls currentPage back, so the next scroll to the end asks
				// for the same page again.
				if (isLoading) {
					currentPage--;
					loading.setVisibility(View.GONE);
					tv_msg.setVisibility(View.VISIBLE);
					isLoading = false;
				}
			}
		}

	}
	/**
	 * parseJson
	 */
	protected void parseJson() {
		// Each reply builds a new adapter over the merged data rather than updating the old one.
		mainList.onRefreshComplete();
		// The read mode is read again here so that a change made elsewhere applies to the rebuilt
		// list.
		read_model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0);
		jsonConvert(jsonString);

		noResult.setVisibility(View.GONE);
		if(hasOriginal) {
			adapter = new BaseFragmentAdapter(read_model, mData, attImageMap, summaryMap, getActivity(),
					reportAttMap, lastSearchTime, handler, setOriginal());
		} else {
			adapter = new BaseFragmentAdapter(read_model, mData, attImageMap, summaryMap, getActivity(),
					reportAttMap, lastSearchTime, handler);
		}
		mainList.setAdapter(adapter);
		// Scrolls to the first row of the page just loaded, 50 pixels below the top: page 1 gives
		// position 1, and page 3 gives (3 - 1) * 20 + 1 = 41.
		mainList.setSelectionFromTop((currentPage - 1) * 20 + 1, 50);
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		isLoading = false;
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (share != null) {
				// Reads the read mode again on return, since it may have changed while the
				// fragment was paused, and pushes it into the existing adapter.
				read_model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0);
			}
			if (adapter != null) {
				adapter.setReadMode(read_model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public View setOriginal() {
		// Returns the empty header container at once; getOriginalData fills its rows later, so it
		// shows nothing until that finishes.
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lp);
		getOriginalData(linearLayout);
		return linearLayout;
	}

	/**
	 * 在ConVaule.listList中查找key对应的name
	 * @param key 查找的key
	 * @return 找到的name,找不到时返回空字符串
	 */
	protected String getName(String key){
		// Maps are searched in list order, and the first one that holds key wins.
		if(null !=ConVaule.listList && ConVaule.listList.size() >0){
			for (Map<String, Map<String, Object>> mapMap : ConVaule.listList) {
				if(mapMap.get(key)!=null){
					return Tool.instance().getString(mapMap.get(key).get("name"));
				}
			}
		}

		return "";
	}

	/**
	 * 获取海外情报数据
	 * @param linearLayout
	 */
	private void getOriginalData(final LinearLayout linearLayout) {
		new Thread(){
			@Override
			public void run() {
				try {
					// Reads the news array of the latest reply; with no reply, no news key or an
					// empty list, the header stays empty, and parse errors are only logged.
					if(null == jsonString || jsonString.trim().equals("")) {
						return;
					}
					JSONObject jsonObject = new JSONObject(jsonString);
					String result = jsonObject.getJSONArray("news").toString();
					final ArrayList<OriginalBean> list = JsonConvertor.jsonToList(result,OriginalBean.class);//由json转为list
					if(null == list || list.size() <= 0) {
						return;
					}
					// Views can only be changed on the UI thread, so the rows are added there.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							createOriginalView(list,linearLayout);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	/**
	 * 生成海外情报内容布局
	 * @param list
	 * @param linearLayout
	 */
	private void createOriginalView(ArrayList<OriginalBean> list, LinearLayout linearLayout) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		final ImageLoader imageLoader = new ImageLoader(getActivity());
		for (int i = 0; i < list.size(); i++) {
			// One row per bean, in list order, each appended to the header container.
			View view = inflater.inflate(R.layout.layout_overseas_point_items_view,null,false);
			TextView timeTv1 = ((TextView) view.findViewById(R.id.timeTv1));
			timeTv1.setText(Tool.instance().toDateStr(list.get(i).getDtime()));

			TextView titleTv1 = ((TextView) view.findViewById(R.id.tv_content1));
			titleTv1.setText(list.get(i).getTitle());

			// The bean id is appended to HttpUtil.ORIGINAL_ICON_URL to form the icon address.
			String pic = list.get(i).getId();
			// A new Intent per row, so each title opens its own bean in OriginalDetailActivity.
			final Intent intent = new Intent(getActivity(),OriginalDetailActivity.class);
			intent.putExtra("bean",list.get(i));
			titleTv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(intent);
				}
			});
			list.get(i).getAbstract_text();
			// Highlighted items get a red title.
			if(list.get(i).isHighlight()) {
				titleTv1.setTextColor(getResources().getColor(R.color.red));
			}
			imageLoader.DisplayImage(HttpUtil.ORIGINAL_ICON_URL + pic, (ImageView) view.findViewById(R.id.overseas_imageView), true);
			linearLayout.addView(view);
		}
	}
}
