/*
 * Shows a paged list of covered-stock reports in a pull-to-refresh expandable list, requesting
 * twenty items per page. Each request goes through getServerData, which runs a GainCoverStock task
 * to build the page URL. The task stores its result in jsonStr, and jsonConvert parses it into
 * listData for the adapter. The isFirst flag picks the parsing mode: true replaces the list
 * wholesale, while false appends, clearing first when page 1 is loaded. currentPage, isLoading and
 * _totalResultcount are shared by the scroll listener and the task to decide whether another page
 * exists and to roll back a failed page.
 */
package com.obdenix.brokermarkclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.ExpandableListViewaAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoverStockFragment extends BaseFragment {
	private RefreshExpListView refreshExpListView;
	private List<Map<String, Object>> listData;
	/**
	 * Holds only the most recent page before it is appended to listData.
	 */
	private List<Map<String, Object>> tempListData;
	private ExpandableListViewaAdapter adapter;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	/**
	 * True while a next-page request is in flight; it blocks another scroll-to-end request and
	 * tells a failed task to undo its page increment.
	 */
	private boolean isLoading;
	private String jsonStr;
	private boolean isFirst=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.new_research_report_fragment,
				null);
		initDefine(fragmentView);
		initOperation();
		initListener();
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		refreshExpListView = (RefreshExpListView) view
				.findViewById(R.id.mainlist);
		// For public users each expansion is undone at once by collapsing the same group, so group
		// children never stay open.
		if (UserHabit.getHostUserInfo().isPublicUser()) {
			// public users cannot expand groups
			refreshExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					refreshExpListView.collapseGroup(groupPosition);
				}

			});
		}
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		tv_new_items_amount = (TextView) view
				.findViewById(R.id.new_items_amount);
	}

	@Override
	protected void initOperation() {
		setFooterView();
		list_footer.setVisibility(View.GONE);
		noResult.setVisibility(View.GONE);
		tv_new_items_amount.setVisibility(View.GONE);
		refreshExpListView.setGroupIndicator(null);
		currentPage = 1;
		mUrl = HttpUtil.COVER_STOCK_URL;
		// listData is still null here; rows reach the adapter later through setListMap.
		adapter = new ExpandableListViewaAdapter(getActivity(), listData,
				refreshExpListView, 2);
		refreshExpListView.setAdapter(adapter);
	}

	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		refreshExpListView.addFooterView(list_footer);
	}

	@Override
	protected void initListener() {
		refreshExpListView.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A manual pull sets isFirst, so the page 1 response replaces listData entirely
				// instead of being appended.
				if (isFirst != true) {
					isFirst = true;
				}
				currentPage = 1;
				getServerData(currentPage + "");
			}

			@Override
			public void OnScrollToEnd() {
				// Any scroll to the end switches to append mode, so later responses are added to
				// listData.
				if (isFirst == true) {
					isFirst = false;
				}
				// A full page of 20 suggests more data: for example, page 1 returns 20 rows, so
				// currentPage becomes 2 and page 2 is requested; if a page returns 7 rows instead,
				// the next scroll takes the else branch and shows the last-page toast.
				if (_totalResultcount == 20 && !isLoading) {
					list_footer.setVisibility(View.VISIBLE);
					loading.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					isLoading = true;
					currentPage++;
					getServerData(currentPage + "");
				} else if (_totalResultcount < 20 && _totalResultcount >= 0
						&& !isLoading) {

					MyToast.showTextToast(getActivity(),
							R.string.alreadyLastPage);
					if (list_footer != null) {
						list_footer.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onAutoRefresh() {
				// Only the first auto-refresh fetches; it clears isFirst before requesting, so
				// this first page goes through the append branch, which builds listData from
				// scratch when it is null.
				if (isFirst == true) {
					currentPage = 1;
					isFirst = false;
					getServerData(currentPage + "");
				} else {
					refreshExpListView.onRefreshComplete();
				}
			}
		});
		refreshExpListView.autoRefresh();
		refreshExpListView.requestFocusFromTouch();
	}

	@Override
	protected void getServerData(String currentPage) {
		new GainCoverStock().execute(currentPage);
	}

	@Override
	protected void parseJson() {
		jsonConvert(jsonStr);
		refreshExpListView.onRefreshComplete();
		list_footer.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		isLoading = false;
	}

	@Override
	protected void jsonConvert(String json) {
		// In replace mode, listData becomes exactly the parsed "reports" array, and its size sets
		// _totalResultcount for the next scroll-to-end decision.
		if (isFirst == true) {
			listData = JsonConvertor.getList(jsonStr, "reports");
			_totalResultcount = listData.size();
			if (listData != null) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refreshExpListView.requestLayout();
							adapter.setListMap(listData);
							adapter.notifyDataSetChanged();
						}
					});
				}

			}
		} else {
			tempListData = JsonConvertor.getList(jsonStr, "reports");
			_totalResultcount = tempListData.size();
			if (listData == null) {
				listData = new ArrayList<Map<String, Object>>();
			} else if (currentPage == 1) {
				listData.clear();
			}
			listData.addAll(tempListData);
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setListMap(listData);
						adapter.notifyDataSetChanged();
					}
				});
			}

			// Fewer than 20 rows marks the last page, so the footer is hidden.
			if (_totalResultcount < 20) {
				list_footer.setVisibility(View.GONE);
			} else {
				list_footer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class GainCoverStock extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				String pageStr = "?page=";
				// For example, page "2" gives mUrl followed by ?page=2&pagesize=20; the request is
				// sent with no body parameters.
				String url = mUrl + pageStr + params[0] + "&pagesize=20";
				result = HttpUtil.getPostRequest(getActivity(), url, null,
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				noResult.setVisibility(View.GONE);
				jsonStr = result;
				parseJson();
			} else {
				refreshExpListView.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				list_footer.setVisibility(View.GONE);
				// Undoes the increment from OnScrollToEnd so the next scroll asks for the same
				// page again: a failed page 3 resets currentPage to 2.
				if (isLoading) {
					currentPage--;
					isLoading = false;
				}
			}
		}

	}

}
