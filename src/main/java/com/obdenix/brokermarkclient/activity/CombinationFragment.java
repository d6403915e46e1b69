/*
 * Shows a list of combinations fetched from a server URL and refreshes it every 20 seconds.
 * onCreateView runs three setup steps in turn: initDefine finds the views, initOperation fills the
 * headers, footer, timer and an empty adapter, and initListener wires pull-to-refresh and item
 * clicks. getServiceData schedules a Mytimertask on the shared timer, and each run starts a
 * DataGain request. A non-null response is stored and handed to parseJson, which replaces infos
 * and the adapter data; a null one shows the no-result view. onPause cancels the task, onResume
 * reschedules it, and onDestroy cancels and clears the timer.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.CombinationAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;
import com.obdenix.brokermarkclient.widget.FormLastSellerLinearlayout;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.presentation.ui.combination.BuildNewCombinationActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CombinationFragment extends BaseFragment {

	private FormLastSellerLinearlayout combination_title;
	private LinearLayout main_noresult;
	private RefreshListView mainlist;
	private List<CombinationInfo> infos;
	private String mUrl;
	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;
	private CombinationAdapter adapter;
	private Timer timer;
	private TimerTask timerTask;
	private String jsonString;
	protected boolean isLoading = false;
	private boolean isFirst = true;
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initOperation uses the views found by initDefine, and initListener's
		// autoRefresh needs the timer and footer that initOperation creates.
		fragmentView = inflater.inflate(R.layout.combination_main, null);
		initDefine(fragmentView);
		initOperation();
		initListener();
		return fragmentView;
	}

	@Override
	public void initDefine(View v) {
		combination_title = (FormLastSellerLinearlayout) v
				.findViewById(R.id.combination_title);
		main_noresult = (LinearLayout) v.findViewById(R.id.main_noresult);
		mainlist = (RefreshListView) v.findViewById(R.id.mainlist);
	}

	@Override
	public void initOperation() {
		// The array needs at least five entries, one per header column; with fewer, indexing
		// throws ArrayIndexOutOfBoundsException.
		String[] conbinationTitle = getResources().getStringArray(
				R.array.combinationArr);
		combination_title.getTv1().setText(conbinationTitle[0]);
		combination_title.getTv2().setText(conbinationTitle[1]);
		combination_title.getTv3().setText(conbinationTitle[2]);
		combination_title.getTv4().setText(conbinationTitle[3]);
		combination_title.getTv5().setText(conbinationTitle[4]);

		setFooterView();
		list_footer.setVisibility(View.GONE);

		mUrl = HttpUtil.COMBINATION_URL;

		// Cancels a timer left from an earlier view creation, so only one timer keeps firing.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		main_noresult.setVisibility(View.GONE);

		infos = new ArrayList<CombinationInfo>();
		adapter = new CombinationAdapter(getActivity(), infos);
		mainlist.setAdapter(adapter);
	}

	/**
	 * 设置listview中脚部的View
	 */
	private void setFooterView() {
		// setFooterView runs before mainlist.setAdapter in initOperation; older ListView versions
		// accept footers only before an adapter is set.
		list_footer = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		mainlist.addFooterView(list_footer);
	}

	@Override
	protected void initListener() {
		mainlist.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The refresh indicator closes at once; the list content changes later, when
				// DataGain completes.
				mainlist.onRefreshComplete();
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.GONE);
				isLoading = false;
				getServiceData(mUrl);
			}

			@Override
			public void OnScrollToEnd() {
				// isFirst stays true until the first successful parseJson, so no last-page toast
				// appears before any data has arrived.
				if (!isFirst) {
					MyToast.showTextToast(getActivity(),
							R.string.alreadylastPage);
				}
			}

			@Override
			public void onAutoRefresh() {
				getServiceData(mUrl);
			}
		});
		// This triggers onAutoRefresh, which starts polling. onResume also calls getServiceData,
		// but each call replaces the previous task instead of adding another.
		mainlist.autoRefresh();
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of one assumes a single row ahead of the data rows. For example,
				// position 1 opens infos.get(0), while position 0 and the footer at infos.size()+1
				// fail the check.
				if (position >= 1 && position <= infos.size()) {
					Intent intent = new Intent(getActivity(),
							CombinationDetailActivity.class);
					Bundle bundle = new Bundle();
					CombinationInfo info = infos
							.get(position - 1);
					bundle.putSerializable("info", info);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
		});
	}

	public void getServiceData(String url) {
		// onDestroy nulls the timer, so later calls do nothing instead of scheduling on a
		// cancelled Timer, which would throw IllegalStateException.
		if (timer == null) {
			return;
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new Mytimertask(url); // 新建一个任务
		// The first run is immediate, then every 20,000 ms.
		timer.schedule(timerTask, 0, 20 * 1000);
	}

	@Override
	protected void parseJson() {
		// This runs on the main thread from onPostExecute, so the adapter is only changed on the
		// UI thread.
		jsonConvert(jsonString);
		isFirst = false;
		mainlist.onRefreshComplete();
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override
	public void jsonConvert(String jsonString) {
		// infos is replaced, not refilled, and the same list is passed to the adapter, so item
		// clicks read exactly what is shown.
		infos = JsonConvertor.getListCombinationInfo(jsonString);
		adapter.setInfos(infos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		getServiceData(mUrl);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.complateT: // 成立
			Intent intent = new Intent(getActivity(), BuildNewCombinationActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.button: // slidingmenu
			if (menu != null) { // 侧滑栏
				menu.toggle();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class Mytimertask extends TimerTask {
		String url;

		public Mytimertask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// Each tick starts a new AsyncTask; the request runs in its background and the result
			// comes back in onPostExecute.
			new DataGain().execute(url);
			Log.w("run0000", getIime());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops while paused. onResume schedules it again through getServiceData.
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		System.gc();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 获取系统时间
	 */
	private String getIime() {
		long time = System.currentTimeMillis();
		Date d = new Date(time);
		// "hh" is a 12-hour clock with no AM/PM, so 13:05:09 logs as 01:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
		return sdf.format(d);
	}

	/**
	 * 异步任务获取组合列表数据
	 */
	public class DataGain extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Any exception leaves the result null, which onPostExecute treats as no data.
			String result = null;
			try {
				result = HttpUtil.getPostRequest(getActivity(), params[0],
						null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			if (s != null) {
				jsonString = s;
				main_noresult.setVisibility(View.GONE);
				parseJson();
			} else {
				// The timer keeps polling after a failure, so the next successful response hides
				// the no-result view again.
				mainlist.onRefreshComplete(); // 停止刷新
				main_noresult.setVisibility(View.VISIBLE);
				list_footer.setVisibility(View.GONE);
			}
		}
	}
}
