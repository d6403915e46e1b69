/*
 * Shows a list of industries loaded from a server and, when one is tapped, loads the analysts
 * covering that industry and opens IndustryAnalystActivity with them. onCreate either reuses the
 * static industry list or starts a MyThreat in list mode, and the same thread class in its second
 * mode serves each tap. Each thread posts its result back to the UI thread, which then fills the
 * ListView through MyAdapter, starts the next screen or reports a timeout. The list is static, so
 * the thread and the adapter read the same data, and onDestroy sets it to null so the next launch
 * fetches it again.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.bean.SerializableObject;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AnalystIndustryActivity extends BaseActivity {
	private Context context = this;
	private MainHeadView head;
	private ListView listView;
	/**
	 * Industry names from the last list request, shared by MyThreat and MyAdapter.
	 */
	private static List<String> list;
	private TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bar is hidden later by init or by the thread's result handling, each through
		// showProgressBar(null).
		Tool.instance().showProgressBar(AnalystIndustryActivity.this);
		initDefine();
		initOperation();
		// A non-empty list left from an earlier load is shown at once, with no request.
		if (list != null && list.size() > 0) {
			init();
		} else {
			new MyThreat().start();
		}
	}

	@Override
	protected int initLayoutInflater() {

		return R.layout.analystindustry_activity;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the list back to null, the next onCreate requests it again.
		list=null;
	}

	public void initDefine() {
		head = (MainHeadView) findViewById(R.id.Top_Title);
		listView = (ListView) findViewById(R.id.analys_list);
		info = (TextView) findViewById(R.id.info);

	}

	public void initOperation() {
		head.getTitle().setText(R.string.Analyst_List);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Tool.instance().showProgressBar(context);
				// The tapped industry name puts the thread in analyst mode.
				new MyThreat(list.get(position)).start();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		listView.setAdapter(new MyAdapter());
		Tool.instance().showProgressBar(null);
	}

	/**
	 * 请求超时的处理
	 */
	private void showError() {
		Tool.instance().showProgressBar(null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络连接超时，是否重新加载？");
		builder.setPositiveButton("继续加载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tool.instance().showProgressBar(context);
				new MyThreat().start();
			}
		});
		builder.setCancelable(true);
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				info.setVisibility(View.VISIBLE);
				// Cancel shows the info text and toggles the sliding menu found in the parent
				// activity under MainActivity.MENUID, if that menu exists.
				SlidingMenu menu = (SlidingMenu) ((Activity) context).getParent()
						.findViewById(MainActivity.MENUID);
				if (menu != null){
					menu.toggle();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (list != null && list.size() > 0)
			Tool.instance().showProgressBar(null);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Tool.instance().showProgressBar(null);
	}

	/**
	 * code 100 means the industry list request and code 200 means the analysts of one industry;
	 * the constructor used sets the mode.
	 */
	class MyThreat extends Thread {
		private int code = 100;
		private String industry;
		private Map<String, Map<String, String>> map;
		private Map<String, Xcf> mapXcf;

		public MyThreat() {
		}

		public MyThreat(String industry) {
			code = 200;
			this.industry = industry;
		}

		@Override
		public void run() {
			boolean isReady = false;
			String url = "";
			if (code == 100) {
				url = HttpUtil.INDUSTRY_LIST_URL;
			} else if (code == 200) {
				url = HttpUtil.ANALYSTOFINDUSTRY_URL + industry;
			}
			try {
				String rsult = HttpUtil.getRequest(url, context);
				// A blank response, an empty array or any exception leaves isReady false and leads
				// to the error branch.
				if (rsult != null && !rsult.trim().equals("")) {
					JSONArray array = new JSONArray(rsult);
					if (array != null && array.length() > 0) {
						if (code == 100) {
							// The existing list is cleared rather than replaced, so a retry does
							// not append duplicate names.
							if (list == null)
								list = new ArrayList<String>();
							else
								list.clear();
							for (int i = 0; i < array.length(); i++) {
								list.add(array.get(i).toString());
							}
							isReady = true;
						} else if (code == 200) {
							// map groups analysts as broker name → (analyst id → analyst name),
							// and mapXcf holds each full record by analyst id. For example,
							// records (broker A, id 1) and (broker A, id 2) give {A: {1: name1, 2:
							// name2}}, and a repeated id overwrites the earlier entry.
							map = new HashMap<String, Map<String, String>>();
							mapXcf = new HashMap<String, Xcf>();
							for (int i = 0; i < array.length(); i++) {
								Xcf xcf = JsonConvertor
										.getObject(array.get(i).toString(),
												Xcf.class);
								String key = xcf.getBrokerName();
								String key1 = xcf.getAnalystId() + "";
								String value = xcf.getAnalystName();

								mapXcf.put(key1, xcf);

								if (map.get(key) == null)
									map.put(key, new HashMap<String, String>());
								map.get(key).put(key1, value);
							}
							isReady = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isReady) {
				// Views may only be touched on the UI thread, so the result is handed over through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code == 100) {
							init();
						} else if (code == 200) {
							Tool.instance().showProgressBar(null);
							// 传递对象值
							Intent intent = new Intent(context,
									IndustryAnalystActivity.class);
							// The maps are wrapped in SerializableObject so they can be carried as
							// Intent extras.
							intent.putExtra("map", new SerializableObject(map));
							intent.putExtra("mapXcf", new SerializableObject(
									mapXcf));
							intent.putExtra("industry", industry);
							context.startActivity(intent);
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_left);
						}

					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed list load offers a retry dialog, while a failed analyst load
						// only shows a toast and leaves the list usable.
						if (code == 100)
							showError();
						else if (code == 200) {
							Tool.instance().showProgressBar(null);
							Tool.instance().showTextToast(context, "网络连接超时");
						}

					}
				});
			}

		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// The Holder tag lets a recycled row skip the findViewById lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.text_view, null);
				holder = new Holder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.textView.setText(list.get(position));
			// Even rows get White100 and odd rows get transWhite50. The background is set on every
			// call because a recycled view keeps the one from its earlier position.
			if (position % 2 == 0)
				convertView.setBackgroundResource(R.color.White100);
			else
				convertView.setBackgroundResource(R.color.transWhite50);

			return convertView;
		}

		class Holder {
			TextView textView;
		}

	}

}
