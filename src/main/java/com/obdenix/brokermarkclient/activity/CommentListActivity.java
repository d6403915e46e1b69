/*
 * Shows the comments on one document, paged from the server, and lets the user delete their own
 * comments with a second tap. A pull or auto refresh reloads page 1 in an AsyncTask and replaces
 * commentList, while scrolling to the end fetches the next page on a plain thread and appends it.
 * Network results reach the UI through the handler's message codes: 400 rebuilds the adapter after
 * a page, 200 and -200 report a delete, -400 a failed page and 300 clears a delete button's
 * highlight. Writing a comment opens CommentActivity, and an OK result with data reloads the list.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.CommentListViewCache;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommentListActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	private Button btn_back;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private RefreshListView commentListView;
	private Button lastButton;
	private EditText editText;
	/**
	 * Rows of the current listing: a refresh replaces it with page 1 and later pages are appended.
	 * The adapter's count and every row lookup come from it.
	 */
	private List<Map<String, Object>> commentList;
	/**
	 * Set to the same list object as commentList on refresh, so delete lookups by position see the
	 * same rows as the adapter.
	 */
	private List<Map<String, Object>> originalCommentList;
	/**
	 * analystsList and threadList hold, at each index, the parsed commentAnalysts and
	 * threadComments arrays of the comment at that index.
	 */
	private List<List<Map<String, Object>>> analystsList;
	private List<List<Map<String, Object>>> threadList;
	private List<Map<String, Object>> mAnalyst;
	protected static final int COMMENTCODE_OK = 100;
	/**
	 * deleteTime and chooosedId remember the first tap on a delete button; a second tap on the
	 * same comment id within 2000 ms deletes it.
	 */
	private long deleteTime = 0;
	private String chooosedId = "";
	private CommentAdapter commentAdapter;
	/**
	 * Compared with 20: a page with fewer rows hides the footer and stops further loading.
	 */
	private int _currentPageResultCount = 0;// 当前页加载的数据数量
	private int currentPage;
	/**
	 * Stays -1 until a response carries pagedresult.totalResults; any value of 0 or less shows the
	 * noResult view.
	 */
	private int totalResultcount = -1;// 数据总量
	/**
	 * Set by loadmore and cleared by message 400 or -400, so only one next-page request runs at a
	 * time.
	 */
	private boolean isLoading = false;
	private RelativeLayout noResult;
	private Timer mTimer;
	private ButtonTimerTask buttonTimerTask;
	private String title;
	private String docid;
	private TextView tv_msg;
	/**
	 * Read once when the activity is constructed; a row shows its delete button only when the
	 * row's userId equals this.
	 */
	private String userId = UserHabit.getHostUserInfo().getUserId();
	private Typeface font;

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_comment_list;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		docid = intent.getStringExtra("DOCID");
		// Views are looked up before listeners are attached. The footer is added before
		// autoRefresh because the handler toggles the footer's views once a page arrives.
		findViewById();
		setListener();
		init();
		setFooterView();
		commentListView.autoRefresh();
		// Daemon timer that runs the 2000 ms tasks clearing a delete button's selected state.
		mTimer = new Timer(true);

		// Hidden until a reply brings a full page of 20.
		list_footer.setVisibility(View.GONE);

	}

	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		commentListView.addFooterView(list_footer);
	}

	private void findViewById() {
		noResult = (RelativeLayout) findViewById(R.id.noResult);
		commentListView = (RefreshListView) findViewById(R.id.commentlist);
		btn_back = (Button) findViewById(R.id.btn_back);
		editText = (EditText) findViewById(R.id.editText);
		showProgress();
	}

	private void setListener() {
		commentListView
				.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						refreshAsyncTask();
					}

					@Override
					public void onAutoRefresh() {
						refreshAsyncTask();
					}

					@Override
					public void OnScrollToEnd() {
						// Loads the next page only when the last reply had at least 20 rows and no
						// load is running. loadmore zeroes _currentPageResultCount, which also
						// blocks repeat triggers until the reply comes back.
						if (_currentPageResultCount >= 20
								&& commentList.size() <= totalResultcount
								&& !isLoading) {
							loadmore();
						}
					}

				});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommentListActivity.this,
						CommentActivity.class);
				intent.putExtra("docid", docid);
				intent.putExtra("TITLE", title);
				// onActivityResult checks this request code to decide whether to reload.
				startActivityForResult(intent, COMMENTCODE_OK);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
	}

	private void init() {
		setMiddleTitle(title);
		btn_back.setTypeface(font);

		mAnalyst = ToolJson.inStance().getAnalyst();
	}

	private void refreshAsyncTask() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String jsonString = null;
				try {
					// A refresh always restarts at page 1, so later loadmore calls continue from
					// page 2.
					currentPage = 1;
					String url = HttpUtil.DOC_COMMENT_LIST_URL + docid
							+ "&page=" + String.valueOf(currentPage);
					jsonString = HttpUtil.getRequest(url,
							CommentListActivity.this);
				} catch (Exception e) {
					e.getStackTrace();
				}
				return jsonString;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					if (result != null) {
						// Replaces the whole list rather than appending, then derives the analyst
						// and thread lists from it.
						commentList = JsonConvertor.getList(result,
								"comments/post.json");
						originalCommentList = commentList;
						getCommentsData();

						_currentPageResultCount = commentList.size();// 当前页加载的数据数量
						Map<String, Object> pagedresult = JsonConvertor
								.getMapInMap(result, "pagedresult");
						Object totalResultObj = pagedresult.get("totalResults");
						if (totalResultObj != null) {
							totalResultcount = (Integer) totalResultObj;
						}
						// Message 400 rebuilds the adapter, hides the progress and the footer
						// spinner, and clears isLoading.
						handler.sendEmptyMessage(400);
					}
					if (commentAdapter != null) {
						commentAdapter.notifyDataSetChanged();
					}
					commentListView.onRefreshComplete();
				} else {
					// With no response the old rows stay; only the progress and the refresh header
					// are reset.
					hideProgress();
					commentListView.onRefreshComplete();
				}
			}

		}.execute();
	}

	private void getCommentsData() {
		try {
			// Nothing is parsed for an empty or missing list.
			if (commentList != null && commentList.size() > 0) {
				if (analystsList == null) {
					analystsList = new ArrayList<List<Map<String, Object>>>();
				}
				if (threadList == null) {
					threadList = new ArrayList<List<Map<String, Object>>>();
				}
				String analysts;
				List<Map<String, Object>> listAnalysts;
				String thread;
				List<Map<String, Object>> listThread;

				int size = commentList.size();
				// Each comment's two JSON array strings are parsed and appended in the same order,
				// so index i in both lists matches comment i of this pass. An exception stops the
				// loop and keeps the rows added before it.
				for (int i = 0; i < size; i++) {
					analysts = commentList.get(i).get("commentAnalysts")
							.toString();
					thread = commentList.get(i).get("threadComments")
							.toString();
					listAnalysts = JsonConvertor.jsonArray2List(analysts);
					analystsList.add(listAnalysts);
					listThread = JsonConvertor.jsonArray2List(thread);
					threadList.add(listThread);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread. Every message first hides the progress, sets noResult from
	 * totalResultcount and shows the footer only after a page of 20 or more rows.
	 */
	private Handler handler = new Handler() {// 接受子线程数据改变主线程的数据
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			if (totalResultcount <= 0) {
				noResult.setVisibility(View.VISIBLE);

			} else {
				noResult.setVisibility(View.GONE);
			}
			hideProgress();
			if (_currentPageResultCount < 20) {
				list_footer.setVisibility(View.GONE);
			} else {
				list_footer.setVisibility(View.VISIBLE);
			}

			if (msg.what == COMMENTCODE_OK) {
				commentAdapter = new CommentAdapter();
				commentListView.setAdapter(commentAdapter);
			} else if (msg.what == 200) {
				View v = (View) (msg.obj);
				int position = (Integer) v.getTag();
				// Removes by the position stored in the delete button's tag; the adapter rebinds the
				// rows, so every other 删除 gets its new position.
				commentList.remove(position);
				commentAdapter.notifyDataSetChanged();
				Toast.makeText(CommentListActivity.this, "删除成功。", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == -200) {
				Toast.makeText(CommentListActivity.this, "删除失败。",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 300) {
				Button button = (Button) msg.obj;
				// Ends the highlight set by the tap, 2000 ms after the reset was scheduled.
				button.setSelected(false);

			} else if (msg.what == 400) {
				commentAdapter = new CommentAdapter();
				commentListView.setAdapter(commentAdapter);
				// Scrolls to the first row of the newest page: with currentPage 3 this is position
				// (3 - 1) * 20 + 1 = 41, and after a refresh it is 1.
				commentListView.setSelection((currentPage - 1) * 20 + 1);

				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				isLoading = false;
			} else if (msg.what == -400) {
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				Toast.makeText(CommentListActivity.this, "更多加载异常",
						Toast.LENGTH_SHORT).show();
				isLoading = false;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Binds commentList rows; getItem and getItemId just return the position.
	 */
	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			count += commentList != null ? commentList.size() : 0;

			return count;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			View vi = view;

			CommentListViewCache cache;
			// Recycled rows are reused; the CommentListViewCache kept in the row's tag holds its
			// child views.
			if (vi == null) {
				vi = getLayoutInflater().inflate(R.layout.comment_items, null);
				cache = new CommentListViewCache(vi);
				vi.setTag(cache);
			} else {
				cache = (CommentListViewCache) vi.getTag();
			}

			setCommentAdapter(i, cache);
			return vi;
		}

		private void setCommentAdapter(int i, CommentListViewCache cache) {
			String content = commentList.get(i).get("contentText").toString();

			// The position tag lets OnItemShowMoreClick find this row's full text.
			cache.getComment_showmore().setTag(i);

			// A text over 80 characters shows its first 80 plus the show-more control; a text of
			// exactly 80 is shown whole.
			if (content.length() > 80) {
				String shortContent = content.substring(0, 80);
				cache.getComment_contenttext().setText(shortContent);
				cache.getComment_showmore().setVisibility(View.VISIBLE);
			} else {
				cache.getComment_contenttext().setText(content);
				cache.getComment_showmore().setVisibility(View.GONE);
			}

			String commentUserId = commentList.get(i).get("userId").toString();

			// Only the signed-in user's comments get a visible delete button. It is tagged with
			// the row position that OnDeleteButtonClick and message 200 use.
			if (userId.equals(commentUserId)) {
				cache.getComment_delete().setTypeface(font);
				cache.getComment_delete().setVisibility(View.VISIBLE);
				cache.getComment_delete().setTag(i);
			} else {
				cache.getComment_delete().setVisibility(View.GONE);
			}

			cache.getComment_customerName().setText(
					commentList.get(i).get("customerName").toString());

			cache.getComment_time().setText(
					StringUtils.getTimeDif(commentList.get(i).get("createTime")
							.toString()));

			cache.getComment_userName().setText(
					commentList.get(i).get("realName").toString());

		}
	}

	private void loadmore() {
		// isLoading and the zeroed count keep OnScrollToEnd from starting a second request before
		// this one answers.
		isLoading = true;
		_currentPageResultCount = 0;

		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);

		new Thread() {

			@Override
			public void run() {
				try {
					String url = HttpUtil.DOC_COMMENT_LIST_URL + docid
							+ "&page=" + String.valueOf(++currentPage);
					String jsonString = HttpUtil.getRequest(url,
							CommentListActivity.this);
					if (jsonString != null) {
						final List<Map<String, Object>> addData = JsonConvertor
								.getList(jsonString, "comments/post.json");
						// An empty list leaves the count at 0, which hides the footer and stops
						// further loading.
						if (addData != null) {
							if (addData.size() > 0) {
								// The adapter reads commentList on the main thread, so the page
								// is added there, ahead of message 400.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										commentList.addAll(addData);
									}
								});
								_currentPageResultCount = addData.size();
							}
						} else {
							currentPage--;
						}
						if (JsonConvertor.getMapInMap(jsonString,
								"pagedresult") != null) {
							Object totalResultObj = JsonConvertor.getMapInMap(
									jsonString, "pagedresult").get(
									"totalResults");
							if (totalResultObj != null) {
								totalResultcount = (Integer) totalResultObj;
							}
						}

						handler.sendEmptyMessage(400);
					} else {
						// A null reply or any exception sends -400, which clears isLoading and
						// shows a toast.
						handler.sendEmptyMessage(-400);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-400);
				}
			}
		}.start();
	}

	public void OnItemShowMoreClick(View v) {
		// Finds the row's views through the clicked view's parent. It then restores the full text
		// of the comment whose position the show-more view carries.
		LinearLayout ll = (LinearLayout) v.getParent();
		TextView showmore = (TextView) ll.findViewById(R.id.comment_showmore);
		TextView content = (TextView) ll
				.findViewById(R.id.comment_contenttext);
		int position = (Integer) showmore.getTag();
		content.setText(commentList.get(position).get("contentText").toString());
		showmore.setVisibility(View.GONE);
	}

	public void OnDeleteButtonClick(View v) {
		Button button = (Button) v;
		button.setSelected(true);

		// Every tap highlights the button and schedules its reset.
		startWaitTimer(mTimer, buttonTimerTask, button);

		int position = (Integer) v.getTag();
		String choosedIdValue = originalCommentList.get(position).get("id")
				.toString();

		// Example: a first tap at 10000 ms on comment X records both values. A tap on X at 11500
		// ms (1500 ≤ 2000) deletes it, while one at 12500 ms counts as a new first tap.
		if ((System.currentTimeMillis() - deleteTime) <= 2000
				&& choosedIdValue.equals(chooosedId)) {
			// Shows the progress, which the handler hides when the delete result arrives.
			showRoundProcessDialog(CommentListActivity.this);
			CommentDeleteThread commentDeleteThread = new CommentDeleteThread(
					choosedIdValue, v);
			commentDeleteThread.start();
		} else {
			Toast.makeText(this, "再按一次删除该评论", Toast.LENGTH_SHORT).show();
			// Tapping a different comment's button drops the previous button's highlight.
			if (lastButton != null && lastButton != button) {
				lastButton.setSelected(false);
			}
			lastButton = button;

			deleteTime = System.currentTimeMillis();
			chooosedId = choosedIdValue;
		}
	}

	public void showRoundProcessDialog(Context mContext) {
		showProgress();
	}

	private void startWaitTimer(Timer mTimer, ButtonTimerTask mTimerTask,
			final Button button) {
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}

			ButtonTimerTask newTimerTask = new ButtonTimerTask(button);
			// Fires once, 2000 ms later.
			mTimer.schedule(newTimerTask, 2000);
		}
	}

	/**
	 * Runs on the timer's thread and only posts message 300 with its button, so the handler clears
	 * the selection on the main thread.
	 */
	class ButtonTimerTask extends TimerTask {
		private Button button;

		public ButtonTimerTask(Button button) {
			this.button = button;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 300;
			msg.obj = button;
			handler.sendMessage(msg);
		}

		public Button getButton() {
			return button;
		}
	}

	/**
	 * Sends the delete request off the main thread. A ret of 1 sends message 200 with the tapped
	 * view, whose tag gives the row to remove; any other ret, a missing ret or an exception sends
	 * -200.
	 */
	class CommentDeleteThread extends Thread {
		private String commentId;
		private View v;

		public CommentDeleteThread(String commentId, View v) {
			this.commentId = commentId;
			this.v = v;
		}

		@Override
		public void run() {
			try {
				int ret;
				String url = HttpUtil.COMMENT_DELETE_URL + "id=" + commentId;
				String json = HttpUtil.getRequest(url, CommentListActivity.this);
				Map<String, Object> jsonMap = JsonConvertor.getMap(json);
				Object retObj = jsonMap.get("ret");
				if (retObj != null) {
					ret = (Integer) retObj;
				} else {
					ret = -1;
				}
				if (ret == 1) {
					Message msg = new Message();
					msg.what = 200;
					msg.obj = v;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-200);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-200);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The list reloads only when CommentActivity returns RESULT_OK with data.
		case COMMENTCODE_OK:
			if (resultCode == RESULT_OK && null != data) {
				commentListView.autoRefresh();
			}
			break;

		default:
			break;
		}

	}

}
