/*
 * Shows a paged, pull-to-refresh expandable list of report entries fetched 20 at a time from
 * HttpUtil.NEW_COMPANY_REPORT_URL. onCreateView wires the views, then the adapter, then the
 * listener, and the listener setup calls autoRefresh to start the first fetch. Each fetch runs
 * GainCompanyReport in the background, then parseJson and convertJson merge the "covers" array
 * into listData. The isFirst flag chooses between replacing and appending rows. isLoading and
 * _totalResultcount decide whether a scroll to the end may ask for another page.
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

public class NewCompanyFragment extends BaseFragment{
	private RefreshExpListView mainList;
	private List<Map<String, Object>> listData;
	private List<Map<String, Object>> tempListData;
	private ExpandableListViewaAdapter adapter;
	private String jsonStr;
	/**
	 * Chooses the branch in convertJson: true replaces listData with the fetched page, false
	 * appends to it, or clears it first when currentPage is 1.
	 */
	private boolean isFirst=true;
    private LinearLayout list_footer;
    private TextView tv_msg;
    private LinearLayout loading;
    /**
     * True from the start of a next-page request until its result or failure arrives, so a second
     * scroll to the end cannot start an overlapping fetch.
     */
    private boolean isLoading;
	
	public void setmUrl(String mUrl){
		this.mUrl = mUrl;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 fragmentView = inflater.inflate(R.layout.new_research_report_fragment, null);
		// initDefine must run first, because initOperation and initListener use mainList, noResult
		// and tv_new_items_amount found there.
		initDefine(fragmentView);
		initOperation();
		initListener();
		return fragmentView;
	}

	@Override
	protected void initDefine(View view) {
		mainList=(RefreshExpListView) view.findViewById(R.id.mainlist);
		//如果是未购买用户，那么报告分组禁止展开
		if(UserHabit.getHostUserInfo().isPublicUser()){
			// Public users can never keep a group open, because every expand is undone at once by
			// collapsing the same group.
			mainList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
			{
				public void onGroupExpand(int groupPosition)
				{
					mainList.collapseGroup(groupPosition);
				}
			});
		}
		
		
		noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
		tv_new_items_amount = (TextView)view.findViewById(R.id.new_items_amount);
	}

	@Override
	protected void initOperation() {
		
		setFooterView();
		list_footer.setVisibility(View.GONE);
		
		noResult.setVisibility(View.GONE);
		tv_new_items_amount.setVisibility(View.GONE);
		mainList.setGroupIndicator(null);
		currentPage=1;
		mUrl=HttpUtil.NEW_COMPANY_REPORT_URL;
		// listData may still be null here; the adapter gets real rows later through setListMap.
		adapter=new ExpandableListViewaAdapter(getActivity(), listData, mainList,1);
		mainList.setAdapter(adapter);
	}
	private void setFooterView() {
		//添加FooterView
        list_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading =(LinearLayout)list_footer.findViewById(R.id.loading);
        mainList.addFooterView(list_footer);
	}
	@Override
	protected void initListener() {
		mainList.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(!isFirst){
					// Setting isFirst makes convertJson replace the whole list with the fresh
					// first page.
					isFirst=true;
				}
				currentPage=1;
				getServerData(currentPage + "");
			}
			
			@Override
			public void OnScrollToEnd() {
				if(isFirst){
					isFirst=false;
				}
				// A page of exactly 20 rows means more may follow. For example, if page 2 returned
				// 20 rows, a scroll to the end requests page 3; had it returned 7, only the
				// last-page toast shows.
				if(_totalResultcount==20&&!isLoading){
					list_footer.setVisibility(View.VISIBLE);
					isLoading=true;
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
				// Fetches only while isFirst is true, that is on the first auto refresh or after a
				// pull refresh; otherwise it just ends the refresh state. isFirst is cleared
				// before the request, so this result reaches the append branch of convertJson with
				// currentPage 1, which clears listData first.
				if(isFirst){
					currentPage = 1;
					isFirst=false;
					getServerData(currentPage+"");
				}else{
					mainList.onRefreshComplete();
				}
				
			}
		});
		
		mainList.autoRefresh();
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
		// convertJson updates _totalResultcount, which the footer visibility below depends on.
		convertJson(jsonStr);
		mainList.onRefreshComplete();
		noResult.setVisibility(View.GONE);
      	// The footer stays visible only after a full page of 20 rows.
      	list_footer.setVisibility(_totalResultcount<20?View.GONE:View.VISIBLE);
      	loading.setVisibility(View.GONE);
      	tv_msg.setVisibility(View.VISIBLE);
    	isLoading=false;
	}
	
	public class GainCompanyReport extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {
				String pageStr ="?page=";
				// For page "3" the request address becomes mUrl followed by "?page=3&pagesize=20".
				String url=mUrl+pageStr+params[0]+"&pagesize=20";
				result=HttpUtil.getPostRequest(getActivity(), url, null ,false);
				
			} catch (Exception e) {
				// Any exception leaves result null, and onPostExecute treats that as a failed
				// fetch.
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
				// A null result ends the refresh and any page load and shows the no-result view; the
				// list keeps its rows, and a failed next page is asked for again.
				mainList.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				if(isLoading&&currentPage>1){
					currentPage--;
				}
				isLoading=false;
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
			}
		}
	}

	public void convertJson(String jsonStr) {
		if(isFirst){
			listData = JsonConvertor.getList(jsonStr, "covers");
			// _totalResultcount holds the size of the last page fetched, not of the whole list.
			_totalResultcount=listData.size();
			if(listData!=null&&getActivity()!=null&&!getActivity().isFinishing()){
				// The adapter update is skipped when the fragment has no activity or the activity
				// is finishing.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mainList.requestLayout();
						adapter.setListMap(listData);
						adapter.notifyDataSetChanged();
					}
				});
			}
			
		}else{
			tempListData = JsonConvertor.getList(jsonStr, "covers");
			_totalResultcount=tempListData.size();
			//加载下一页数据
			if (listData == null) {
				listData = new ArrayList<Map<String, Object>>();
			} else if (currentPage == 1) {
				listData.clear();
			}
			listData.addAll(tempListData);
			if(getActivity()!=null&&!getActivity().isFinishing()){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						adapter.setListMap(listData);
						adapter.notifyDataSetChanged();
					}
				});
			}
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
