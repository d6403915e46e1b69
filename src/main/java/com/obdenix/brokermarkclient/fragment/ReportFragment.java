/*
 * Shows a most-read ranking list loaded from RANKING_REPORT_TODAY_URL. onCreateView binds the
 * views and builds a RankingStatisticsAdapter with the range fields at their defaults. It then
 * registers the refresh and item-click listeners and starts the list's auto-refresh. onAutoRefresh
 * sends the request through the ServerData task, and a reply goes to parseJson, whose jsonConvert
 * loads the min and max bounds and the most_read array into the adapter. Tapping a row opens
 * ReportDetailActivity for that row's OBJID.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.adapter.RankingStatisticsAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ReportFragment extends BaseFragment{
	private static final String TAG = "ReportFragment";
	private TextView tv_rank;
	private RankingStatisticsAdapter adapter;
	private SharedPreferences sp;
	/**
	 * Range bounds passed to the adapter. Both stay 0 until a reply carries min or max, and a
	 * reply missing either key keeps the previous value.
	 */
	private float rankMin;
	private float rankMax;

	/**
	 * 设置TextView
	 *
	 * @param tv_rank
	 *            (TextView)
	 */
	public void setTv_rank(TextView tv_rank) {
		this.tv_rank = tv_rank;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater , container , savedInstanceState);
		initDefine(fragmentView);
		initOperation();
		Log.i(TAG,"进入了" + TAG);
		initListener();
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		super.initDefine(view);
	}

	@Override
	protected void initOperation() {
		super.initOperation();


		if (getActivity() != null) {
			if (!getActivity().isFinishing()) {
				sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
				sp.getInt("RankStaPosition", 0);
			}
		}

		mUrl = HttpUtil.RANKING_REPORT_TODAY_URL;
		dialog.dismiss();
		// The adapter is built before any reply, so it starts with rankMin and rankMax at 0. It
		// receives the real values through its setters in jsonConvert.
		adapter = new RankingStatisticsAdapter(getActivity(), mData, rankMin,
				rankMax, 0);
		mainList.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pulling down only ends the refresh state; new data comes only from
				// onAutoRefresh.
				mainList.onRefreshComplete();
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.GONE);
				isLoading = false;
			}

			@Override
			public void OnScrollToEnd() {
				MyToast.showTextToast(getActivity(), R.string.alreadyLastPage);
				if (list_footer != null)
					list_footer.setVisibility(View.GONE);
			}

			// 加载中
			@Override
			public void onAutoRefresh() {
				getServerData(mUrl);
			}
		});

		mainList.autoRefresh();

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one so that list position 1 maps to mData index 0.
				rankingDetail(mData.get(position - 1));
			}
		});
	}

	@Override
	protected void getServerData(String url) {
		new ReportFragment.ServerData().execute(url);
	}

	private class ServerData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Posts with no form fields. An exception leaves result null, which onPostExecute
				// handles as a failed load.
				result = HttpUtil.getPostRequest(getActivity(), params[0],
						null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s != null) {
				jsonString = s;
				parseJson();
			} else {
				// A null result ends the refresh, shows the empty view and hides the footer.
				mainList.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				list_footer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void parseJson() {
		jsonConvert(jsonString);
		mainList.onRefreshComplete();
		loading.setVisibility(View.GONE);
		// On success the footer's message and spinner are both hidden.
		tv_msg.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override
	public void jsonConvert(String json) {
		if (json != null) {
			try {

				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("min")) {

					// min and max are read as integers and widened to float. A parse failure is
					// printed, and the list below is still read.
					rankMin = jsonObject.getInt("min");
				}
				if (jsonObject.has("max")){

					rankMax = jsonObject.getInt("max");
				}
			} catch (Exception e){
				e.printStackTrace();
			}

			// most_read replaces mData on each reply instead of appending. The adapter receives it
			// together with both bounds before a single notifyDataSetChanged.
			mData = JsonConvertor.getList(json, "most_read");
			adapter.setListData(mData);
			adapter.setRankMax(rankMax);
			adapter.setRankMin(rankMin);
			adapter.notifyDataSetChanged();
			// A click-log entry with code 28 is submitted after each non-null reply has been
			// applied.
			SubmitClicklogUtil.instance().statisticsLog(getActivity(), 28);
		}
	}

	public void rankingDetail(Map<String, Object> map) {
		if (getActivity() != null)
			if (!getActivity().isFinishing()) {
				Intent intent = new Intent(getActivity(),
						ReportDetailActivity.class);
				// OBJID is turned into a string by Tool.getString and passed to the detail screen
				// under the docid key. Nothing happens if the activity is gone or finishing.
				String docid = Tool.instance()
						.getString(map.get("OBJID"));
				intent.putExtra("docid", docid);
				getActivity().startActivity(intent);
			}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
