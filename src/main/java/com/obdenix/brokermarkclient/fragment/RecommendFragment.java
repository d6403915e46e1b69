/*
 * Runs a recommended-reports list whose setup waits until the fragment is visible: onCreateView or
 * setUserVisibleHint calls initOperation. initOperation reads launch extras from the activity's
 * intent and picks the request URL. It then either builds a BaseFragmentAdapter and
 * auto-refreshes, or re-applies the read mode through the handler. The handler is the hub for
 * results: messages carry paging replies, read-mode changes and notices, and it updates mData,
 * attImageMap, summaryMap and the footer before recreating the adapter. The read mode is stored in
 * SharedPreferences and compared on each onResume, so a change made elsewhere reaches the live
 * adapter.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.BaseFragmentAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: RecommendFragment
 *             描述：智能推荐
 */

public class RecommendFragment extends BaseFragment {

	private static final String TAG = "RecommendFragment";
	private int lastReadModel;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// mUrl is reset on every visibility change, including when the fragment is hidden, because
		// this assignment comes before the early return.
		mUrl = HttpUtil.INDEXRECRESULT_URL;


		if (!mIsVisibleToUser) {
			return;
		}


		// Setup runs here only while mainList has no child views. Once it has children, becoming
		// visible again does nothing.
		if (mIsVisibleToUser && mainList != null && mainList.getChildCount() == 0) {

			isDisplay = true;
			initOperation();
		}

	}

	/**
	 * Every message first updates the no-result view and the footer. It then branches on what: 1
	 * rebuilds the adapter; 200 merges a page; 300 opens a market link; 400/401 apply a read-mode
	 * change; -100 and -2 show text; 500 shows the new-items banner; DOWNLOADFINISH does nothing else.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (_totalResultcount == 0) {
				noResult.setVisibility(View.VISIBLE);
			} else {
				noResult.setVisibility(View.GONE);

				// setRemindInfo is shown only for a non-empty listTitle, which comes from the
				// intent's condition extra. listTitle must not be null here, because equals is
				// called on it.
				if (!listTitle.equals("")) {
					setRemindInfo();
				}
			}

			// This check uses _currentPageResultCount as it stands before the message is handled.
			// A 200 message updates the count only afterwards, so the footer reflects that page on
			// the next message. Below 20 the footer is hidden.
			if (_currentPageResultCount < 20) {
				list_footer.setVisibility(View.GONE);
			} else {
				list_footer.setVisibility(View.VISIBLE);
			}

			if (msg.what == ConVaule.DOWNLOADFINISH) {

			} else if (msg.what == 1) {
				setAdapter();
				isLoading = false;
			} else if (msg.what == 200) {
				mainList.onRefreshComplete();
				if (msg.obj != null) {
					String jsonStr = msg.obj.toString();
					List<Map<String, Object>> addData = JsonConvertor.getList(
							jsonStr, "reports");
					HashMap<String, Map<String, Object>> addAttImageMap = JsonConvertor
							.getMapInMapInMap(jsonStr, "attImageMap");
					Map<String, Object> addSummaryMap = JsonConvertor
							.getMapInMap(jsonStr, "summaryMap");

					if (addData != null) {
						if (addData.size() > 0) {
							// Pages are appended, never replaced, and _currentPageResultCount
							// becomes the total row count. For example, 20 existing rows plus 20
							// new rows gives 40.
							if (mData == null) {
								mData = new ArrayList<Map<String, Object>>();
							}
							mData.addAll(addData);
							_currentPageResultCount = mData.size();
						}
					} else {
						// A reply without a reports array rolls currentPage back by one. An empty
						// but present array leaves both the page and the data unchanged.
						currentPage--;

					}
					// Image and summary maps are merged key by key, so entries from a later page
					// overwrite earlier ones with the same key.
					if (addAttImageMap != null) {
						if (attImageMap == null) {
							attImageMap = new HashMap<String, Map<String, Object>>();
						}
						attImageMap.putAll(addAttImageMap);
					}

					if (addSummaryMap != null) {
						if (summaryMap == null) {
							summaryMap = new HashMap<String, Object>();
						}
						summaryMap.putAll(addSummaryMap);
					}

				}

				setAdapter();
				// Scrolls to the first row of the page just merged. With currentPage 3 the
				// position is (3 - 1) * 20 + 1 = 41, placed 50 pixels below the top of the list.
				mainList.setSelectionFromTop((currentPage - 1) * 20 + 1, 50);
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				isLoading = false;
			} else if (msg.what == 300) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.google.android.googlequicksearchbox"));
				startActivity(intent);
			} else if (msg.what == 400) {
				// Both read-mode messages save read_model only on the home page and rebuild the
				// adapter under the current read_model. 400 also shows the footer and toasts the
				// text in obj; 401 hides the footer's message and spinner without a toast.
				list_footer.setVisibility(View.VISIBLE);
				if (isHomePage) {
					SharePreferenceUtil.saveReadMode(getActivity(),
							read_model);
				}
				setAdapter();
				Toast.makeText(getActivity(),
						msg.obj.toString().trim(), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 401) {
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				if (isHomePage) {
					SharePreferenceUtil.saveReadMode(getActivity(),
							read_model);
				}
				setAdapter();

			} else if (msg.what == -100) {
				Toast.makeText(getActivity(), msg.obj.toString().trim(),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == -2) {
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), msg.obj.toString().trim(),
						Toast.LENGTH_SHORT).show();
				isLoading = false;
			} else if (msg.what == 500){
				tv_new_items_amount.setText("更新"+ msg.obj +"篇研报");
				tv_new_items_amount.setVisibility(View.VISIBLE);
				animationController.fadeOut(tv_new_items_amount , 1000L , 2000L);
			}
			super.handleMessage(msg);
		}
	};

	public void setHasOriginal(boolean b) {
		hasOriginal = b;
		// Stores the flag and immediately reloads by passing "1" to getServerData.
		getServerData("1");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// hasOriginal is set before the base onCreateView runs.
		hasOriginal = true;
		super.onCreateView(inflater, container, savedInstanceState);
		initDefine(fragmentView);
		initListener();
		Log.i(TAG,"进入了" + TAG);

		// While the fragment is not visible, setup waits for setUserVisibleHint, which runs
		// initOperation on first visibility.
		if (mIsVisibleToUser) {
			initOperation();
		}


		return fragmentView;


	}

	@Override
	protected void initDefine(View view) {
		super.initDefine(view);

	}

	@Override
	protected void initOperation() {
		super.initOperation();

		loadUrl = HttpUtil.INDEXRECRESULT_URL;


		// getActivity() is dereferenced directly here, so this method requires the fragment to be
		// attached.
		Bundle bundle = getActivity().getIntent().getExtras();
		dialog.dismiss();
		if (bundle != null) {
			isNotification = bundle.getBoolean("NOTIFICATION", false);
			notificationUri = bundle.getString("NOTIFICATION_URI", null);
			// 取得title
			Object _title = bundle.get("condition");
			if (_title != null)
				listTitle = _title.toString();

			searchSaveId = bundle.getString("searchSaveId");

			isCollection = bundle.getBoolean("isCollection", false);

			String url = bundle.getString("url");
			// A non-empty url extra replaces INDEXRECRESULT_URL as loadUrl; a missing or empty one
			// keeps the default.
			if (!"".equals(url) && url != null) {
				loadUrl = url;
			}

			// 取得默认第一页JSON
			Object _defaultjson = bundle.get("DEFAULTJSON");
			if (_defaultjson != null) {
				String defaultjson = _defaultjson.toString();
				if (!"".equals(defaultjson)) {
					// A non-empty DEFAULTJSON extra is parsed up front as the first page, with
					// true passed to mainListJsonConvert.
					mainListJsonConvert(defaultjson, true);
				}
			}

			if (bundle.get("HOMEPAGE") != null) {
			    // Only the presence of the HOMEPAGE key matters, not its value. Home-page mode
			    // makes the read-mode messages persist their choice.
			    isHomePage = true;
			}
		}


		// SHARE_USER_HABIT_BOOL is committed as false here and read back below, so isReport is
		// false at that point and the adapter branch runs.
		share.edit().putBoolean(
				SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();

		animationController = new AnimationController();

		// 虽然简单的操作，但要放在线程中...
		if (searchSaveId != null) {
			// lastSearchTime is filled in asynchronously, so an adapter created before that reply
			// arrives gets whatever lastSearchTime held then.
			searchSaveThread(searchSaveId);
		}

		// lastReadModel remembers the mode last applied, so onResume can detect a change made
		// elsewhere.
		lastReadModel = read_model = share.getInt(
				SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0);

		isReport = share.getBoolean(
				SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false);

		if (!isReport) {
			if (adapter != null) {
				// With an adapter already present, message 401 rebuilds it under the current read
				// mode. read_model indexes readModeArr, so the stored mode must stay within that
				// array's range.
				sendMessage(
						401,
						getResources().getStringArray(R.array.readModeArr)[read_model]);
			} else {
				// First setup builds the adapter with the current data, the maps and the handler,
				// then starts the list's auto-refresh.
				adapter = new BaseFragmentAdapter(
						read_model, mData, attImageMap,
						summaryMap, getActivity(), reportAttMap,
						lastSearchTime, handler);
				mainList.setAdapter(adapter);
				mainList.autoRefresh();
			}
		}

		// Home pages only redraw the existing adapter, while collection pages auto-refresh again;
		// other pages do neither here.
		if (isHomePage) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if (isCollection) {
			mainList.autoRefresh();
		}

		if (lastSearchTime != null){
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void initListener() {

		super.initListener();

	}

	/**
	 * 
	 * 描述：获取上次搜索时间
	 * 
	 * @param searchId
	 */
	private void searchSaveThread(final String searchId) {
		// The lookup runs on a plain thread and writes lastSearchTime directly, without notifying
		// the handler. Failures are printed and leave the field unchanged.
		new Thread() {
			public void run() {
				super.run();
				String searchSaveUrl = HttpUtil.SEARCHSUBSCRIBE_URL
						+ searchId;
				String lastSearchTimeJson = null;
				try {
					lastSearchTimeJson = HttpUtil.getPostRequest(
							getActivity(), searchSaveUrl, null, false);

					if (lastSearchTimeJson != null) {
						Map<String, Object> lastMarkMap = JsonConvertor
								.getMap(lastSearchTimeJson);
						if (lastMarkMap != null) {

							lastSearchTime = (String) lastMarkMap
									.get("lastSearchTime");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	private void sendMessage(int what, String obj) {
		// Delivers through the handler rather than calling handleMessage directly, so the message
		// is handled on the handler's looper after the current call returns.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private void setRemindInfo() {
		remindSecondTitle.setVisibility(View.VISIBLE);
		remindSecondTitle.getTextTitle().setText(R.string.showRemindInfo);
		remindSecondTitle.getTextTitle().setTextColor(
				getResources().getColor(R.color.black));
		remindSecondTitle.getImage().setImageResource(R.drawable.icon_info);
		remindSecondTitle.getTextContent().setVisibility(View.GONE);
		remindSecondTitle.getImage().setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ls.setMargins(0, 0, 0, 0);
		remindSecondTitle.getImage().setLayoutParams(ls);
		// Clicks on the banner go to this fragment's onClick, which only delegates to the base
		// class.
		remindSecondTitle.setOnClickListener(this);
	}

	/**
	 *
	 * 描述：重新创建适配器并设置到列表
	 */
	private void setAdapter() {
		// Each call creates a new adapter from the current fields, so a new read_model,
		// lastSearchTime or merged data shows up only after this rebuild.
		adapter = new BaseFragmentAdapter(read_model, mData,
				attImageMap, summaryMap, getActivity(), reportAttMap,
				lastSearchTime, handler);
		mainList.setAdapter(adapter);
	}

	/**
	 *
	 * 描述：根据阅读模式来更新列表
	 *
	 * @param model
	 */
	public void updateModel(int model) {
		// Unlike setAdapter, this keeps the existing adapter and only switches its read mode. It
		// does nothing before an adapter exists.
		if (adapter != null) {
			adapter.setReadMode(model);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (share == null){
			share = getActivity().getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT , Context.MODE_PRIVATE);
		}
		read_model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE , 0);
		// The list is refreshed only when the stored mode differs from the one last applied.
		if (lastReadModel != read_model) {
		    updateModel(read_model);
		    // Recording the applied mode keeps the same change from being applied again on the
		    // next resume. For example, lastReadModel 0 with a stored mode of 2 updates the
		    // adapter once, and later resumes see 2 and 2.
		    lastReadModel = read_model;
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
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
