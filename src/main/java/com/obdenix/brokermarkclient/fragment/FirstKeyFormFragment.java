/*
 * Loads one complete list from the URL held in AllStockFrom.mUrl and shows it through
 * AlphaGroupAdapter in a pull-to-refresh list. The auto-refresh callback starts a
 * GainCompanyReport task. On success the task stores its text in jsonStr, and parseJson reads the
 * "fins" array and pushes it to the adapter on the UI thread. A null response and an empty or
 * missing array both lead to the same empty-state layout. isFirst only turns false after a
 * non-empty list has been applied, and it gates the last-page toast.
 */
package com.obdenix.brokermarkclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.AllStockFrom;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.AlphaGroupAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.List;
import java.util.Map;

public class FirstKeyFormFragment extends BaseFragment {
	private List<Map<String, Object>> listData;
	private AlphaGroupAdapter adapter;
	private String jsonStr;
	/**
	 * Cleared only inside the UI runnable after a non-empty list is shown; while it is true,
	 * reaching the end of the list does nothing.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.new_company_report_fragment,
				null);
		initDefine(fragmentView);
		initOperation();
		initListener();
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		mainList = (RefreshListView) view.findViewById(R.id.mainlist);
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);
	}

	@Override
	protected void initOperation() {
		setFooterView();
		list_footer.setVisibility(View.GONE);
		noResult.setVisibility(View.GONE);
		// The URL is read from the static field once, when the view is built; a later change to
		// AllStockFrom.mUrl is not seen until the view is created again.
		mUrl=AllStockFrom.mUrl;
		adapter=new AlphaGroupAdapter(getActivity(), listData);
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
				// A manual pull only stops the refresh indicator and resets the footer state; the
				// list is not fetched again.
				mainList.onRefreshComplete();
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				isLoading = false;
			}
			
			@Override
			public void OnScrollToEnd() {
				// Everything arrives in one response, so reaching the end after a load always
				// means the last row has been reached: the code shows the toast and hides the
				// footer.
				if(isFirst==false){
					MyToast.showTextToast(getActivity(),R.string.alreadylastPage);
					if(list_footer!=null){
						list_footer.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onAutoRefresh() {
				// The only place a request starts; the stored URL is passed straight to the task.
				getServerData(mUrl);
			}
		});
		mainList.autoRefresh();
	}
	@Override
	public void getServerData(String url){
		new GainCompanyReport().execute(url);
	}
	protected void parseJson() {
		jsonConvert(jsonStr);
		mainList.onRefreshComplete();
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		isLoading = false;
	}
	@Override
	protected void jsonConvert(String json) {
			listData=JsonConvertor.getList(jsonStr, "fins");
			// A null result from JsonConvertor and a zero-length array both count as no data.
			if(listData!=null&&listData.size()>0){
				if(getActivity()!=null&&!getActivity().isFinishing()){
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							isFirst = false;
							mainList.requestLayout();
							adapter.setListData(listData);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}else{
				// With nothing to show, this ends the refresh here and reveals the empty-state
				// layout; isFirst stays true.
				mainList.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				if(list_footer!=null){
					list_footer.setVisibility(View.GONE);
				}
			}
		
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

	public class GainCompanyReport extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Sent with no body parameters; any exception is printed and leaves result null,
				// which onPostExecute treats as a failure.
				result = HttpUtil.getPostRequest(getActivity(), params[0], null,
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Ignores the result once the fragment is detached, so no views of a screen that has
			// gone are touched.
			if(FirstKeyFormFragment.this.isAdded()){
				if (result != null) {
					jsonStr = result;
					parseJson();
				} else {
					mainList.onRefreshComplete();
					noResult.setVisibility(View.VISIBLE);
					if(list_footer!=null){
						list_footer.setVisibility(View.GONE);
					}
				}
			}
		}

	}
}
