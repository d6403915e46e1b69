/*
 * Shows one document's title, author and comment count, and loads its comments page by page into a
 * pull-to-refresh expandable list where each top comment is a group and its replies are children.
 * Refresh and scroll-to-end callbacks call refreshAsyncTask, which fetches JSON in the background
 * and then, on the UI thread, merges it into commentList while getCommentsData builds the matching
 * analystsList and threadList. The three lists must stay index-aligned, one entry per comment,
 * because the adapter and the delete handling index all of them by group position. Deletes go from
 * the adapter through handler messages to delForumData, whose worker thread posts the result back
 * to the handler.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ForumAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForumActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
		implements View.OnClickListener{
	
	/***标题*/
	private TextView titleView;
	/****文章评论数*/
	private TextView aboutReportView;
	/***可展开列表*/
	private RefreshExpListView commentlistView;
	/**返回层*/
	private LinearLayout backLayout;
	/**返回按钮*/
	private Button backBtn;
	private TextView authorName;
	private ImageView replayIcon;
	private ImageView headIcon;
	/**
	 * An EditText, but it is only registered as a click target that opens CommentActivity; no text
	 * is read from it here.
	 */
	private EditText forumComment;
	/***评论列表*/
	private List<Map<String,Object>> commentList;
	/***评论的子贴*/
	private List<List<Map<String,Object>>> threadList;
	/***子贴回复人*/
	private List<List<Map<String,Object>>> analystsList;
	/***子贴数据适配器*/
	private ForumAdapter commentAdapter;
	
	/**当前页*/
	private int currentPage;
	/**每页result个数*/
	private int _currentPageResultCount = 0;
	/**总result个数*/
	private int totalResultcount = -1;
	/**文章标题*/
	private String title;
	/***评论数*/
	private int commentCount;
	/***发布人*/
	private String originalAuthor;
	/***文章的ID号*/
	private String docid;
	/** 加載標記 */
	private boolean isLoading = false;
	/**ListView的脚*/
	private LinearLayout list_footer;
	/**滚动加载条目数*/
	private static final int SCROLL_COUNT = 20;
	/**
	 * Footer message and loading views; message 100 hides the loading view and shows the message.
	 */
	private TextView tv_msg;
	private LinearLayout loading;
	/** 删除评论的组***/
	private int groupPosition;
	/**
	 * Set from handler messages 200 and 400 before a delete starts and read again when message 300
	 * arrives, so they must still point at the deleted row when the result comes back.
	 */
	private int childPosition;
	
	/**定义handler*/
	private Handler handler = new Handler(){
		// Runs on the main thread, so the worker thread in delForumData changes lists and widgets
		// only through messages sent here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				/**刷新最新评论**/
				if(msg.what == 100){
					// Shows the number of comments loaded so far, not the server total, so it
					// replaces the count passed in the intent.
					aboutReportView.setText("评论："+commentList.size());
					loading.setVisibility(View.GONE);
					tv_msg.setVisibility(View.VISIBLE);
				}else if(msg.what == 200){
					// For message 200, the adapter passes the comment id in obj and its group
					// index in arg1.
					String id=msg.obj.toString();
					groupPosition = msg.arg1;
					delForumData(id,false);
					
				}else if(msg.what==300){
					// arg1 carries isChild from delForumData. A top comment is removed from all
					// three parallel lists so they stay aligned, while a reply is removed only
					// from its group's thread list.
					if(msg.arg1==0){
						commentList.remove(groupPosition);
						threadList.remove(groupPosition);
						analystsList.remove(groupPosition);
						if(commentAdapter!=null){
							commentAdapter.setCommentList(commentList);
							commentAdapter.setThreadList(threadList);
							commentAdapter.setAnalystsList(analystsList);
							commentAdapter.notifyDataSetChanged();
						}
					}else if(msg.arg1==1){
						threadList.get(groupPosition).remove(childPosition);
						if(commentAdapter!=null){
							commentAdapter.setThreadList(threadList);
							commentAdapter.notifyDataSetChanged();
						}
					}
					
					Toast.makeText(ForumActivity.this,"删除成功。", Toast.LENGTH_SHORT).show();
			    }else if(msg.what==-300){
					Toast.makeText(ForumActivity.this,"删除失败。", Toast.LENGTH_SHORT).show();
			    }else if(msg.what==400){
			    	
			    	// For message 400, arg1 is the group index, arg2 the child index, and obj the
			    	// reply id.
			    	String id=msg.obj.toString();
			    	groupPosition=msg.arg1;
			    	childPosition=msg.arg2;
			    	delForumData(id,true);
			    }
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.instance().setCrashHandler(this);
		/**初始化查找*/
		initFindViewById();
		/**初始化操作*/
		initOperation();
		/**初始化监听*/
		initListener();
		/**设定页尾视图*/
		setFooterView();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.forum_main;
	}

	@Override
	protected void initParam() {}

	@Override
	protected void initView() {}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from CommentActivity, so new comments appear;
		// the list is reloaded from page 1.
		commentlistView.autoRefresh();
		
	}
	
	/**
	 * 查找视图
	 * */
	private void initFindViewById(){
		titleView = (TextView)findViewById(R.id.title);
		aboutReportView = (TextView)findViewById(R.id.textView1);
		commentlistView = (RefreshExpListView)findViewById(R.id.commentlist);
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		backBtn = (Button)findViewById(R.id.backBtn);
		headIcon = (ImageView)findViewById(R.id.headIcon);
		authorName = (TextView)findViewById(R.id.authorName);
		replayIcon = (ImageView)findViewById(R.id.replayIcon);
		forumComment = (EditText)findViewById(R.id.forumComment);
	}
	
	/**
	 * 初始化操作
	 * **/
	private void initOperation(){
		currentPage = 1;
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		docid = intent.getStringExtra("DOCID");
		// Defaults to 0 when the caller passes no count.
		commentCount = intent.getIntExtra("COUNT", 0);
		originalAuthor = intent.getStringExtra("AUTHOR");
		titleView.setText(title);
		aboutReportView.setText("评论："+commentCount);
		authorName.setText(originalAuthor);
		// The three lists are still null here, so the adapter starts empty. refreshAsyncTask
		// passes it the real lists through setters once the first page arrives.
		commentAdapter = new ForumAdapter(this, commentList,analystsList, threadList,title,handler);
		commentlistView.setAdapter(commentAdapter);
	}
	
	/***
	 * 初始化监听
	 * */
	private void initListener(){
		backLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		replayIcon.setOnClickListener(this);
		forumComment.setOnClickListener(this);
		commentlistView.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull refresh restarts at page 1, which makes onPostExecute and getCommentsData
				// clear the old lists.
				currentPage = 1;
				refreshAsyncTask(currentPage);
			}
			
			@Override
			public void OnScrollToEnd() {
				/**请求下一页*/
				//如果当前页的onePageResultCount=SCROLL_COUNT,且当前总的result个数未超过totalResultcount，并且不在加载中
				if(_currentPageResultCount >= SCROLL_COUNT && 
						commentList.size() <= totalResultcount && !isLoading){
					/**刷新主页-评论列表*/
					refreshAsyncTask(++currentPage);
				}
			}

			@Override
			public void onAutoRefresh() {
				currentPage = 1;
				refreshAsyncTask(currentPage);
			}
		});
	}
	
	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		list_footer.setVisibility(View.GONE);
	}
	
	/**
	 * 刷新
	 * */
	private void refreshAsyncTask(int pageSize){
		// Set here on the UI thread and cleared in onPostExecute, so scroll-to-end
		// does not start a second request while one is running.
		isLoading = true;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String jsonString = null;
				try {
					// The argument is sent as the page query parameter. Any exception leaves
					// jsonString null, which onPostExecute reports as a load failure.
					String url = HttpUtil.DOC_COMMENT_LIST_URL+
							docid+"&page="+String.valueOf(pageSize);
					jsonString = HttpUtil.getRequest(url, ForumActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return jsonString;
			}

			@Override
			protected void onPostExecute(String result) {
				isLoading = false;
				if (result != null) {
					if(result != null){
						if (commentList == null) {
							commentList = new ArrayList<Map<String, Object>>();
						}
						// Tests the currentPage field, not the argument, so only a page-1 load
						// replaces the list and any later page appends to it.
						if(currentPage == 1){
							commentList.clear();
						}
						List<Map<String, Object>> tempList = JsonConvertor.getList(result,"comments");
						commentList.addAll(tempList);
						
						/***如果返回的评论不是空的*/
						getCommentsData(tempList);
						/**分页*/
						_currentPageResultCount = tempList.size();
						
						if(JsonConvertor.getMapInMap(result, "pagedresult") != null){
							Object _totalResultcount = JsonConvertor.getMapInMap(result, 
									"pagedresult").get("totalResults");
							if(_totalResultcount != null){
								// totalResults is cast straight to Integer, and the old total is
								// kept when the key is missing.
								totalResultcount = (Integer)_totalResultcount;
							}
						}
						handler.sendEmptyMessage(100);
					}
					if(commentAdapter != null){
						commentAdapter.setCommentList(commentList);
						commentAdapter.setAnalystsList(analystsList);
						commentAdapter.setThreadList(threadList);
						commentAdapter.notifyDataSetChanged();
						// 展开所有group
						if (commentList != null){
							// Expands every group, including ones from earlier pages, because
							// setting the data again does not keep groups expanded.
							for (int i = 0, length = commentList.size(); i < length; i++) {
								commentlistView.expandGroup(i);
							}
						}
					}else{
						commentAdapter = new ForumAdapter(ForumActivity.this, commentList,analystsList,
								threadList,title,handler);
						commentlistView.setAdapter(commentAdapter);
						// 展开所有group
						if (commentList != null){
							for (int i = 0, length = commentList.size(); i < length; i++) {
								commentlistView.expandGroup(i);
							}
						}
					}
					commentlistView.onRefreshComplete();
				}else{
					commentlistView.onRefreshComplete();
					// A null result means the request threw or returned nothing, and the loaded
					// lists stay as they were.
					Toast.makeText(ForumActivity.this,"加载失败。", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	
	/***
	 * @param tempList 评论
	 * 获取评论下的子贴
	 * */
	private void getCommentsData(List<Map<String, Object>> tempList){
		try {
			// An empty page leaves analystsList and threadList untouched. Each comment's
			// commentAnalysts and follows values are converted to strings and parsed as JSON
			// arrays, so entry i of both lists belongs to comment i.
			if(tempList != null && tempList.size() > 0){
				/***评论下子贴的回复人列表*/
				if (analystsList == null){ 
					analystsList = new ArrayList<List<Map<String,Object>>>();
				}
				/***评论下的子贴集合列表*/
				if (threadList == null) {
					threadList = new ArrayList<List<Map<String,Object>>>();
				}
				if(currentPage == 1){
					analystsList.clear();
					threadList.clear();
				}
				int size = tempList.size();
				for (int i = 0; i < size; i++) {
					/***子贴回复人JSON数据*/
					String analysts = tempList.get(i).get("commentAnalysts").toString();
					/***子贴的集合JSON数据*/
					String thread   = tempList.get(i).get("follows").toString();
					List<Map<String, Object>> listAnalysts = JsonConvertor.jsonArray2List(analysts);
					analystsList.add(listAnalysts);
					List<Map<String, Object>> listThread = JsonConvertor.jsonArray2List(thread);
					threadList.add(listThread);
				}
			}
		} catch (Exception e) {
			// Any exception, for example a comment without one of the two keys, ends the loop, and
			// the entries added before it stay in the lists.
			e.printStackTrace();
		}
	}
	
	/**点击监听*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
		case R.id.backBtn:
		case R.id.layout:
		case R.id.button:
			finish();
			break;
		case R.id.forumComment:
		case R.id.replayIcon:
			// Opens the comment editor for this document, with authorReplay set to true, and
			// slides it in from the left. onResume reloads the list when the user comes back.
			Intent intent = new Intent(ForumActivity.this, CommentActivity.class);
			intent.putExtra("docid", docid);
			intent.putExtra("TITLE", title);
			intent.putExtra("authorReplay", true);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	} 
	
	/**删除评论***/
	private void delForumData(final String id,final boolean isChild){
		Thread t=new Thread(){
			
			@Override
			public void run() {
				super.run();
				try {
					String url;
					
					// isChild chooses between the reply-delete and the comment-delete endpoint,
					// and the same flag returns to the handler as arg1.
					if(isChild){
						url=HttpUtil.COMMENT_DELETE_REPLY_URL+"id="+id;
					}else{
						url=HttpUtil.COMMENT_DELETE_URL+"id="+id;
					}
					
					
					String json=HttpUtil.getRequest(url, ForumActivity.this);
					Object _ret = JsonConvertor.getMap(json).get("ret");
					int ret=-1;
					if(_ret != null){
						ret = (Integer)_ret;
					}
					// Only a ret value of 1 counts as success. A missing ret stays -1, and any
					// other value or an exception posts -300.
					if(ret==1){
						Message msg=new Message();
						msg.what=300;
						if(isChild){
							msg.arg1=1;
						}else{
							msg.arg1=0;
						}
						
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-300);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
				
			}
			
		};
		t.start();
	}
	
	
	/**
	 * 设置按钮文字对应的icon
	 * @param button 按钮控件
	 * @param iconId 文字对应的icon的drawable
	 */
	private void setButtonLeftDrawable(Button button, int iconId) {
		Drawable drawable = getResources().getDrawable(iconId);
		// setCompoundDrawables draws the drawable at its bounds, so the bounds are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		button.setCompoundDrawables(drawable, null, null, null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes this activity to the ExitApplication singleton's exit method as it is destroyed.
		ExitApplication.getInstance().exit(this);
	}
}
