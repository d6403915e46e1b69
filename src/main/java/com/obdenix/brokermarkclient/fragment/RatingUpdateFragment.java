/*
 * Shows a paged, pull-to-refresh list of rating updates fetched 20 at a time from
 * HttpUtil.RATING_UPDATE_URL, loading only once the fragment is visible to the user. Visibility
 * can be reported before or after the view exists, so both setUserVisibleHint and onCreateView may
 * start the list's auto refresh. GainCompanyReport fetches a page in the background, and parseJson
 * passes it to convertJson, where isFirst decides whether the "covers" array replaces or extends
 * listMap. isLoading and _totalResultcount then decide whether a scroll to the end may request
 * another page.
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
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.RatingUpdateAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RatingUpdateFragment extends BaseFragment{
	private int _totalPage;
	protected int _currentPageResultCount = 0;

	private List<Map<String, Object>> listMap;
	private List<Map<String, Object>> tempListMap;
	private RatingUpdateAdapter ruAdapter;
	private String jsonStr;
	private boolean isFirst=true;
	
	public void setmUrl(String mUrl){
		this.mUrl = mUrl;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//当可见时加载数据
		if(isVisibleToUser&&mainList!=null){
			mainList.autoRefresh();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			fragmentView = inflater.inflate(R.layout.new_rating_update_fragment, null);
		initDefine(fragmentView);
		initOperation();
		initListener();
		if(getUserVisibleHint()){
			mainList.autoRefresh();
		}
		
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);
		// mainList is found here because setFooterView, called next from initOperation, adds the
		// footer to it.
		mainList = (RefreshListView) view.findViewById(R.id.mainlist);
		
	}


	@Override
	protected void initOperation() {
		setFooterView();
		list_footer.setVisibility(View.GONE);
		
		noResult.setVisibility(View.GONE);
		tv_new_items_amount.setVisibility(View.GONE);
		_currentPageResultCount = 0;
		currentPage = 1;
		mUrl = HttpUtil.RATING_UPDATE_URL;
		
		ruAdapter = new RatingUpdateAdapter(getActivity(), listMap);
		mainList.setAdapter(ruAdapter);
	}
	
	private void setFooterView() {
		// 添加FooterView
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
				// Unlike the other fragment, this does not reset isFirst. Once isFirst is false, a
				// pulled refresh reaches the append branch of convertJson, which clears listMap
				// because currentPage is 1.
				currentPage = 1;
				getServerData(currentPage + "");
			}
			
			@Override
			public void OnScrollToEnd() {
				// From the first scroll to the end onward, results are appended instead of
				// replacing the list.
				if(isFirst){
					isFirst=false;
				}
				//_totalResultcount：获取到的最新跟多的size ，如果==每一页的size，那么还可以继续下载更多
				//否则_totalResultCont小于20，则显示全部加载完成
				if(_totalResultcount==20&&!isLoading){
					isLoading=true;
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
	                loading.setVisibility(View.VISIBLE);
					currentPage++;
					getServerData(currentPage+"");
				}else if(_totalResultcount<20&&_totalResultcount>=0&&!isLoading){
					MyToast.showTextToast(getActivity(), R.string.alreadyLastPage);
					if(list_footer!=null){
						list_footer.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onAutoRefresh() {
				// isFirst never becomes true again in this class, so only the first auto refresh
				// fetches; later visibility changes just end the refresh state. Because isFirst is
				// cleared before the request, that result goes through the append branch with
				// currentPage 1.
				if(isFirst){
					currentPage = 1;
					isFirst=false;
					getServerData(currentPage+"");
				}else{
					mainList.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void getServerData(String currentPage) {
		new GainCompanyReport().execute(currentPage);
	}
	
	@Override
	protected void parseJson() {
		convertJson(jsonStr);
		mainList.onRefreshComplete();
		loading.setVisibility(View.GONE);
		// The message text is hidden as well; the footer's own visibility was already set by
		// convertJson.
		tv_msg.setVisibility(View.GONE);
    	isLoading=false;
	}
	
	public class GainCompanyReport extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {
				String pageStr ="?page=";
				String url=mUrl+pageStr+params[0]+"&pagesize=20";
				result=HttpUtil.getPostRequest(getActivity(), url, null ,false);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				jsonStr=result;
				parseJson();
			}else{
				// A null result ends the refresh, any pending page load, and shows the no-result view.
				mainList.onRefreshComplete();
				// Only a failed next-page load rolls back the page number. For example, a failed
				// page 3 returns currentPage to 2, so the next scroll asks for page 3 again.
				if(isLoading){
					isLoading=false;
					currentPage--;
					loading.setVisibility(View.GONE);
				}
				noResult.setVisibility(View.VISIBLE);
			}
		}
	}

	public void convertJson(String jsonStr) {
		if(isFirst){
			listMap = JsonConvertor.getList(jsonStr, "covers");
			_totalResultcount=listMap.size();
			// An empty first page leaves the adapter untouched.
			if(listMap!=null&&listMap.size()>0&&getActivity()!=null&&!getActivity().isFinishing()){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mainList.requestLayout();
						ruAdapter.setListData(listMap);
						ruAdapter.notifyDataSetChanged();
					}
				});
				
			}
		}else{
			tempListMap = JsonConvertor.getList(jsonStr, "covers");
			_totalResultcount=tempListMap.size();
			//加载下一页数据
			if (listMap == null) {
				listMap = new ArrayList<Map<String, Object>>();
			} else if (currentPage == 1) {
				listMap.clear();
			}
			listMap.addAll(tempListMap);
			if(getActivity()!=null&&!getActivity().isFinishing()){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mainList.requestLayout();
						ruAdapter.setListData(listMap);
						ruAdapter.notifyDataSetChanged();
					}
				});
			}
			// A full page of 20 keeps the footer visible for the next load; a shorter page hides
			// it.
			if(_totalResultcount<20){
				list_footer.setVisibility(View.GONE);
			}else{
				list_footer.setVisibility(View.VISIBLE);
			}
		}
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
