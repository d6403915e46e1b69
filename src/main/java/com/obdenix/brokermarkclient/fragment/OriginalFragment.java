/*
 * Shows a pull-to-refresh news list loaded 20 items per page through BaseAsyncTask, which returns
 * its result to mHandler as a Message. getServerData sets isLoading and shows the footer spinner;
 * mHandler clears both, parses the "news" array, and replaces or extends listAll depending on
 * countPage. resultJson keeps the last page, so a scroll to the end can tell whether more pages
 * exist.
 */
package com.obdenix.brokermarkclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.OverSeasNewsAdapter;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OriginalFragment extends Fragment {
    private Context               context;
	private View contentView;
	private RefreshListView mListView;
	private List<Map<String, Object>> listAll;
	
	/**
	 * One-based page number of the most recent request; it is lowered again when that request
	 * fails.
	 */
	private int countPage=1;
	private boolean isLoading;
	private TextView tv_msg;
	private LinearLayout list_footer;
	private LinearLayout loading;
	/**
	 * Rows of the most recently received page; stays null until the first successful reply.
	 */
	private List<Map<String, Object>> resultJson=null;
	private OverSeasNewsAdapter mAdapter;
	public OriginalFragment(){
	}
	public OriginalFragment(Context context){
		this.context=context;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With the no-argument constructor, context is taken from the host activity here, before
		// any view or request uses it.
		if(context==null){
			context=getActivity();
		}
		contentView=inflater.inflate(R.layout.layout_overseas_point_view, container, false);
		contentView.findViewById(R.id.main_title_overseas).setVisibility(View.GONE);
		contentView.findViewById(R.id.grayLine).setVisibility(View.GONE);
		initOperation();
		getServerData(countPage);
		return contentView;
	}
	
	private void initOperation() {
		listAll=new ArrayList<>();
		mListView= (RefreshListView) contentView.findViewById(R.id.main_listview_overseas);
		setFooterView();
		mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				countPage=1;
				getServerData(countPage);
			}
			
			@Override
			public void OnScrollToEnd() {
				// A last page shorter than 20 rows means there is nothing more to load. For
				// example, a page of 12 rows shows the no-more text and requests nothing.
				if(resultJson!=null&&resultJson.size()<20){
                    tv_msg.setText(getString(R.string.NoMore));
              }else if(!isLoading){
              	list_footer.setVisibility(View.VISIBLE);
              	tv_msg.setVisibility(View.VISIBLE);
              	loading.setVisibility(View.INVISIBLE);
              	countPage++;
              	getServerData(countPage);
              }
			}

			@Override
			public void onAutoRefresh() {
				countPage=1;
				getServerData(countPage);
			}
		});
	}
    private void setFooterView() {
       //添加FooterView
       list_footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_footer, null);
       list_footer.setTag("footer");
       tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
       loading =(LinearLayout)list_footer.findViewById(R.id.loading);
       mListView.addFooterView(list_footer);
	}
    
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Tool.instance().showProgressBar(null);
            // Every reply, success or failure, ends the loading state, so another page may be
            // requested after it.
            isLoading=false;
            mListView.onRefreshComplete();
            loading.setVisibility(View.GONE);
    		tv_msg.setVisibility(View.VISIBLE);
            if (msg.what == ConVaule.SUCCESS) {
            	resultJson=JsonConvertor.getList(msg.obj.toString(), "news");
            	// Page 1 comes from a refresh, so the old rows are dropped before the new ones are
            	// added.
            	if(countPage==1){
            		listAll.clear();
            	}
            	listAll.addAll(resultJson);
            	parserJson(listAll);
            }else{
            	// A failed page 3 sets countPage back to 2, so the next scroll to the end asks for
            	// page 3 again.
            	if(countPage>1){
            		countPage--;
            	}
            	Tool.instance().showTextToast(context, getString(R.string.noDatas));
            }
        }
    };
		/**
		 * The page sent is this argument, not the field of the same name that it shadows.
		 */
		private void getServerData(int countPage) {
			tv_msg.setText(getString(R.string.More));
			tv_msg.setVisibility(View.INVISIBLE);
	        loading.setVisibility(View.VISIBLE);	    
			Map<String,String> map=new HashMap<>();
			
			isLoading=true;
			map.put("page", countPage+"");
			map.put("pagesize", 20+"");
			// context is cast to Activity here, so the fragment needs an activity context.
			new BaseAsyncTask((Activity)context, "http://ww1.news.example/cjnews/list.json?cjtype=2", map, false, mHandler).execute();
		}
		private void parserJson(final List<Map<String, Object>> list) {
			// The adapter is created once, on the first successful reply, and is then reused with
			// the updated list.
			if(mAdapter==null){
				mAdapter=new OverSeasNewsAdapter(list, context, null);
				mListView.setAdapter(mAdapter);
			}else{
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
			}
		}
}
