/*
 * Shows the user's saved search subscriptions and opens the report list for one of them. onCreate
 * first fills the list from cached JSON passed in the "DEFAULTJSON" extra, then always fetches
 * fresh data in the background. Pull-to-refresh, auto-refresh and a RESULT_OK return from a
 * subscription all trigger a refetch. Background results reach the UI through handler codes: 100
 * builds the list and the new-count badge, -100 reports bad data, and 200 opens the subscription
 * at index arg1. The adapter also gets the handler, so it can post these codes.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.SubscribesAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.bean.subscribes.Subscribe;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.MenuButtonBar;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.List;
import java.util.Map;

public class MySubscribesActivity extends Activity {

	private SubscribesAdapter subscribesAdapter;
	private AnimationController animationController = new AnimationController();
	private List<Subscribe> mySubscribeList;
	private Typeface font;
	protected static final int RE_FRESH = 0;

	private RefreshListView listView;

	private MainHeadView headView;
	private RelativeLayout noresultLayout;

	public RefreshListView getListView() {
		return listView;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Messages sent with sendEmptyMessage(100) from onCreate have no obj, so the list
				// already parsed there is used.
				if (msg.obj != null) {
					mySubscribeList = (List<Subscribe>) msg.obj;
				}
				if (mySubscribeList.size() > 0) {
					noresultLayout.setVisibility(View.GONE);
				} else {
					noresultLayout.setVisibility(View.VISIBLE);
				}

				// Adds up every subscription's new count; for example, counts 2, 0 and 3 put a
				// badge of 5 on the menu bar, and 0 hides it.
				int newCount = 0;
				for (Subscribe subscribe : mySubscribeList) {
					newCount += subscribe.getNewCount();
				}

				// The badge is only touched when this screen is hosted inside MainActivity, which
				// holds the menu button bar.
				if (getParent() != null
						&& getParent().getLocalClassName().equals(
								"activity.MainActivity")) {
					MenuButtonBar menuButtonBar = (MenuButtonBar) getParent()
							.findViewById(R.id.menu_buttonbar);
					if (newCount > 0) {
						menuButtonBar.showSubscribeNew(newCount);
					} else {
						menuButtonBar.hideSubscribeNew();
					}
				}

				subscribesAdapter = new SubscribesAdapter(
						MySubscribesActivity.this, mySubscribeList, handler);
				listView.setAdapter(subscribesAdapter);

			} else if (msg.what == -100) {
				Toast.makeText(MySubscribesActivity.this, "数据异常",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 200) {
				// arg1 is an index into mySubscribeList, so it must refer to the list currently
				// shown.
				int index = msg.arg1;
				Subscribe subscribe = mySubscribeList.get(index);
				Intent intent = new Intent(MySubscribesActivity.this,
						HomeActivity.class);
				String url = HttpUtil.REPORTLIST_URL + "&SEARCHSAVEID="
						+ subscribe.getSearchId().toString();
				intent.putExtra("url", url);
				intent.putExtra("condition", "订阅 " + subscribe.getSearchName());
				intent.putExtra("searchSaveId", subscribe.getSearchId());
				// Started for result with RE_FRESH, so onActivityResult can reload the
				// subscriptions when the report screen returns.
				startActivityForResult(intent, RE_FRESH);
				if (getParent() != null) {
					getParent().overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_left);
				}
			} else if (msg.what == -200) {
				Toast.makeText(MySubscribesActivity.this, "异常5",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 300) {
				Toast.makeText(MySubscribesActivity.this, "设置成功",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_mysubscribes);

		Tool.instance().setCrashHandler(this);

		font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

		findViewById();
		init();
		setListener();

		// Shows the cached subscriptions right away when a non-empty "DEFAULTJSON" extra is
		// present; the network refresh below still runs.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Object defaultJsonObject = bundle.get("DEFAULTJSON");
			if (defaultJsonObject != null) {
				String defaultjson = defaultJsonObject.toString();
				if (!"".equals(defaultjson)) {
					Map<String, Object> maps = JsonConvertor
							.getMap(defaultjson);
					String subscribesJson = maps.get("subscribes").toString();
					Gson gson = new Gson();
					mySubscribeList = gson.fromJson(subscribesJson,
							new TypeToken<List<Subscribe>>() {
							}.getType());

					if (mySubscribeList == null) {
						handler.sendEmptyMessage(-100);
					} else {
						handler.sendEmptyMessage(100);
					}
				}
			}
		}
		refreshAsyncTask();
	}

	private void findViewById() {
		noresultLayout = (RelativeLayout) findViewById(R.id.noResult);
		headView = (MainHeadView) findViewById(R.id.headView);
		listView = (RefreshListView) findViewById(R.id.subscribes_listview);
	}

	private void init() {
		headView.setTitleText(getResources().getString(R.string.top_panel_subscribes));
		headView.setHiddenIcon(View.GONE);
		// When there is no parent activity, the header button closes this screen; inside the
		// parent it is left alone.
		if (getParent() == null) {
			headView.getButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void setListener() {
		//下拉刷新
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			// Pull-to-refresh and auto-refresh both refetch the whole list; reaching the end of
			// the list does nothing.
			@Override
			public void onRefresh() {
				refreshAsyncTask();
			}

			@Override
			public void OnScrollToEnd() {
			};

			@Override
			public void onAutoRefresh() {
				refreshAsyncTask();
			}

		});

	}

	/**
	 * Fetches the subscriptions off the UI thread and hands them to the handler, which rebuilds
	 * the list. onPostExecute always ends the refresh animation, whatever the result.
	 */
	private void refreshAsyncTask() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					String url = HttpUtil.MYSUBSCRIBES_URL;
					String json = HttpUtil.getRequest(url,
							MySubscribesActivity.this);
					// A null response sends no message, so the current list stays as it is.
					if (json != null) {
						String subscribesJson = JsonConvertor.getMap(json)
								.get("subscribes").toString();
						Gson gson = new Gson();
						Log.d("subscribesJson", subscribesJson);
						List<Subscribe> list = gson.fromJson(subscribesJson,
								new TypeToken<List<Subscribe>>() {
								}.getType());
						if (list == null) {
							handler.sendEmptyMessage(-100);
						} else {
							// Saves the raw response only after it parses into a list, so the
							// cache holds the last good data.
							SharePreferenceUtil.saveLastMySubstribesListJson(
									MySubscribesActivity.this, json);
							handler.sendMessage(handler.obtainMessage(100, list));
						}
					}
				} catch (Exception e) {
					// Any failure, including a response without a "subscribes" key, shows the data
					// error toast.
					e.getStackTrace();
					handler.sendEmptyMessage(-100);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (subscribesAdapter != null) {
					subscribesAdapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RE_FRESH:
			// Refetches only when the report screen returned RESULT_OK with an Intent.
			if (resultCode == RESULT_OK && data != null) {
				refreshAsyncTask();			
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ExitApplication.getInstance().exit(this);
	}
}
