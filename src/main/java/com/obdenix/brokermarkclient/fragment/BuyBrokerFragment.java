/*
 * Shows a single, unpaged set of buy-side statistics in a pull-to-refresh list. onCreateView binds
 * the views and attaches an adapter with no data. The auto-refresh callback then starts a DataGain
 * task, which posts a start date taken from Tool. parseJson extracts the "stats_details" list from
 * the response and swaps it into the adapter. The isFirst flag is shared between that UI update
 * and the scroll listener, so the last-page toast only appears once data has arrived.
 */
package com.obdenix.brokermarkclient.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.FormBuyBrokerAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyBrokerFragment extends BaseFragment {
	private List<Map<String, Object>> listName;
	private FormBuyBrokerAdapter adapter;
	/**
	 * Stays true until the first successful parse posts its adapter update; until then, reaching
	 * the end of the list shows no toast.
	 */
	private boolean isFirst=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.new_company_report_fragment,
				null);
		// Order matters: initOperation uses mainList bound in initDefine, and initListener needs
		// the adapter and footer in place before autoRefresh can deliver data.
		initDefine(fragmentView);
		initOperation();
		initListener();
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		mainList = (RefreshListView) view.findViewById(R.id.mainlist);
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		tv_new_items_amount = (TextView) view
				.findViewById(R.id.new_items_amount);
	}

	@Override
	protected void initOperation() {
		setFooterView();
		// Nothing in this fragment makes the footer visible again, since all data comes in one
		// response; the footer mainly supplies tv_msg and loading for the hide calls.
		list_footer.setVisibility(View.GONE);
		mUrl = HttpUtil.BUY_BROKER_STATISTICS_URL;
		noResult.setVisibility(View.GONE);
		// listName is still null here; the real rows reach the adapter later through setListData.
		adapter = new FormBuyBrokerAdapter(getActivity(), listName, null, 0);
		mainList.setAdapter(adapter);
	}

	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		mainList.addFooterView(list_footer);
	}

	@Override
	protected void initListener() {
		mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				 // A manual pull only ends the refresh animation and resets the loading state; it
				 // does not request data again.
				 mainList.onRefreshComplete();
				 loading.setVisibility(View.GONE);
				 tv_msg.setVisibility(View.GONE);
				 isLoading = false;
			}
			
			@Override
			public void OnScrollToEnd() {
				if(isFirst==false){
					MyToast.showTextToast(getActivity(),
							R.string.alreadylastPage);
				}
			}
			
			@Override
			public void onAutoRefresh() {
				// The only callback that issues a request; mUrl was set in initOperation.
				getServiceData(mUrl);
			}
		});
		mainList.autoRefresh();
	}
	public void getServiceData(String url){
		new DataGain().execute(url);
	}
	protected void parseJson() {
		jsonConvert(jsonString);
		mainList.onRefreshComplete();
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		isLoading = false;
	}
	@Override
	public void jsonConvert(String json) {
		// Nothing is parsed or shown when no response text has been stored.
		if (jsonString != null) {
			
			listName = JsonConvertor.getList(json, "stats_details");
			if (getActivity() != null
					&& !getActivity().isFinishing()) {
				// The adapter is touched only on the UI thread and only while the activity is
				// alive; isFirst flips inside the same runnable, so it changes together with the
				// visible data.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						isFirst=false;
						adapter.setListData(listName);
						adapter.notifyDataSetChanged();
					}
				});
			}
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
	public class DataGain extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The request body carries one parameter, ipt_start, taken from Tool's
				// last-seven-date helper; any exception leaves result null.
				map.put("ipt_start", Tool.instance().getLastSevenDate());
				result = HttpUtil.getPostRequest(getActivity(), params[0], map, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Skips all view work once the fragment is no longer attached, because the task can
			// finish after the screen has gone.
			if(BuyBrokerFragment.this.isAdded()){
				if(result!=null){
					jsonString = result;
					parseJson();
				}else{
					// A failed request (null result) ends the refresh and shows the empty-state
					// layout instead of the list.
					mainList.onRefreshComplete();
					noResult.setVisibility(View.VISIBLE);
					list_footer.setVisibility(View.GONE);
				}
			}
		}
	}

}
