/*
 * Shows today's broker ranking in a pull-to-refresh list and opens HomeActivity with a report-list
 * URL filtered by the tapped broker. View creation and most list fields (fragmentView, mainList,
 * dialog, mData, footer views) come from BaseFragment through the super calls, so those calls must
 * run first. onAutoRefresh starts GainData, whose result is stored in jsonString and passed to
 * jsonConvert. jsonConvert reads the min and max bounds and the "most_read" rows and hands all
 * three to RankingStatisticsAdapter. Reaching the list end always shows the last-page toast and
 * hides the footer.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.activity.HomeActivity;
import com.obdenix.brokermarkclient.adapter.RankingStatisticsAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerFragment extends BaseFragment {

	private SharedPreferences sp;
	private RankingStatisticsAdapter adapter;

	private String itemId = "";
	private String itemName = "";
	private String key = "";

	/**
	 * Bounds read from the response and passed to the adapter; both stay 0 until the first
	 * response that contains them.
	 */
	private float min, max;

	private static final String TAG = "BrokerFragment";
	private String condition="";
	private String parameter="";

	private TextView tv_rank;

	/**
	 * Must be called before the view is created whenever the stored RankStaPosition is non-zero,
	 * because initOperation then writes to tv_rank.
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
		// The superclass call is relied on to set fragmentView, which this method returns; its own
		// return value is ignored.
		super.onCreateView(inflater, container, savedInstanceState);
		initDefine(fragmentView);
		Log.i(TAG, "进入了BrokerFragment");
		initOperation();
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
		//一开始设置“今天”，保证默认加载的都是今天的数据
		if(null != getActivity() && !getActivity().isFinishing()){
			sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
			// A missing key reads as 0; any non-zero stored position resets the label text.
			int position=sp.getInt("RankStaPosition",0);
			if(position!=0)
				tv_rank.setText("今天");
		}

		dialog.dismiss();
		mUrl = HttpUtil.RANKING_BROKER_TODAY_URL;
		// min and max are still 0 here; jsonConvert updates them through setRankMax and
		// setRankMin.
		adapter = new RankingStatisticsAdapter(getActivity(), mData, min, max,1);
		mainList.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mainList.onRefreshComplete();
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.GONE);
				isLoading = false;
			}
			@Override
			public void OnScrollToEnd() {
				MyToast.showTextToast(getActivity(), R.string.alreadyLastPage);
				if (null != list_footer) {
					list_footer.setVisibility(View.GONE);
				}
			}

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
				// Positions run one ahead of mData, so position 1 opens row 0.
				Map<String,Object> map = mData.get(position-1);
				rankingDetail(map);
			}
		});
	}

	public void rankingDetail(Map<String, Object> map){
		if(null != getActivity() && !getActivity().isFinishing()){
			key = "BROKERID";
			// Rows need both BROKERID and BROKERNAME values; a missing one makes toString throw
			// NullPointerException.
			itemId = map.get(key).toString();
			itemName = map.get("BROKERNAME").toString();
			parameter = "&broker=";
			condition="搜索机构 ";
			String url="";
				// A row named "更多" opens nothing; any other row builds, for example,
				// REPORTLIST_URL + "&broker=42" for broker id 42, with a condition of "搜索机构 "
				// followed by the name.
				if(!itemName.equals("更多")){
				url=HttpUtil.REPORTLIST_URL+parameter+itemId;
				Intent intent=new Intent(getActivity(),HomeActivity.class);
				intent.putExtra("url", url);
					intent.putExtra("condition", condition + itemName);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
			}
		}
	}

	@Override
	public void getServerData(String url) {
		new GainData().execute(url);
	}

	@Override
	protected void parseJson() {
		jsonConvert(jsonString);
		mainList.onRefreshComplete();
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override
	public void jsonConvert(String jsonStr) {
		if (null != jsonStr) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(jsonObject.has("min")){
					// getInt truncates a fractional value, so 87.9 becomes 87 before it is stored
					// as a float.
					min = jsonObject.getInt("min");
				}
				if(jsonObject.has("max")){
					max = jsonObject.getInt("max");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Rows come from the "most_read" array and replace mData.
			mData = JsonConvertor.getList(jsonStr,"most_read");
			adapter.setRankMax(max);
			adapter.setRankMin(min);
			adapter.setListData(mData);
			adapter.notifyDataSetChanged();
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

	public class GainData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String jsondata = null;
			try {
				jsondata = HttpUtil.getPostRequest(getActivity(), params[0],
						null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsondata;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the request threw, and the list then shows the no-result view.
			if (result != null) {
				jsonString = result;
				parseJson();
			} else {
				mainList.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				list_footer.setVisibility(View.GONE);
			}
		}
	}

}
