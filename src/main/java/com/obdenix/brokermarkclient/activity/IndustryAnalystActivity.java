/*
 * Shows analysts grouped under keys from a serialized map passed in the launching Intent, with one
 * AnalystItem per group and one portrait per analyst in it. For each group that has analysts, a
 * worker thread requests report details for the group's comma-joined analyst ids and hands the
 * parsed reports back to the UI thread as text rows. A pending counter, shared by init and each
 * thread's UI-thread callback, decides when the progress bar is hidden. onCreate must call
 * initDefine, initOperation and init in that order, because init reads the views and maps the
 * first two set.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;
import com.obdenix.brokermarkclient.util.bean.SerializableObject;
import com.obdenix.brokermarkclient.widget.AnalystItem;
import com.obdenix.brokermarkclient.widget.AnalystPortraitItem;
import com.obdenix.brokermarkclient.widget.AnalystTextItem;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行业分析师界面跳转此处显示
 */
public class IndustryAnalystActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

	private Context					context	= this;
	private LayoutInflater			inflater;
	private CircleImageLoader		imageLoader;
	private MainHeadView			mainHeadView;
	private LinearLayout			linearLayout;
	private Map<String, Map<String, String>>	map;
	private Map<String, Xcf> mapXcf;
	/**
	 * Number of started detail threads whose UI callback has not run yet; init and the
	 * runOnUiThread callbacks both change it on the UI thread.
	 */
	private int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initDefine must come first: initOperation sets the header title through mainHeadView,
		// which initDefine looks up.
		initDefine();
		initOperation();
		init();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.industryanalyst_activity_layout;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	public void initDefine() {
		inflater = LayoutInflater.from(context);
		imageLoader = new CircleImageLoader(context);
		mainHeadView = (MainHeadView) this.findViewById(R.id.theHead);
		linearLayout = (LinearLayout) this.findViewById(R.id.content_linearLayout);
	}

	public void initOperation() {
		Intent intent = this.getIntent();
		// Both "map" and "mapXcf" extras must be present; getSerializableExtra returns null for a
		// missing extra, and getObject would then be called on null.
		map = (Map<String, Map<String, String>>) ((SerializableObject) intent.getSerializableExtra("map"))
				.getObject();		
		mapXcf=(Map<String, Xcf>) ((SerializableObject) intent.getSerializableExtra("mapXcf"))
				.getObject();
		mainHeadView.setTitleText(intent.getStringExtra("industry"));
	}

	public void init() {
		if(map!=null&&map.size()!=0){
			showProgress(); //显示进度栏
			AnalystItem item;
			String ids;
			int index = 0;
			for (Iterator<Map.Entry<String, Map<String, String>>> iter = map.entrySet().iterator(); iter.hasNext();) {
				index++;
				Map.Entry<String,Map<String, String>> entry = iter.next();
				String key = entry.getKey().toString();
				Map<String, String> valmap = entry.getValue();
				item = new AnalystItem(context);
				// Groups are numbered from 1 in map iteration order, so the first key "X" is
				// titled "1. X".
				item.setTopTitle(index + ". " + key);
				ids = addPortraits(item, valmap);
				if (ids != null && !ids.equals("")) {
					// Each started thread is counted; the progress bar is hidden when the last
					// running thread finishes, whatever its result.
					MyThread thread = new MyThread(ids, item);
					pending++;
					thread.start();
				}
				linearLayout.addView(item);
			}
			// When no thread was started, because every group had no analysts, no callback will
			// ever hide the progress bar, so it is hidden here.
			if (pending == 0) hideProgress();
		}
	}

	private String addPortraits(AnalystItem item, Map<String, String> portraitMap) {
		String ids = "";
		if (portraitMap != null && portraitMap.size() > 0) {
			// Counts the ids appended so far, so a comma goes only between ids: for ids a and b
			// the result is "a,b".
			int zero = 0;
			StringBuffer sb = new StringBuffer();
			AnalystPortraitItem portraitItem;
			String id , name;
			for (Iterator<Map.Entry<String, String>> iter = portraitMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String,String> entry = iter.next();
				id = entry.getKey().toString();
				name = entry.getValue().toString();
				portraitItem = new AnalystPortraitItem(context);
				// mapXcf.get gives null for an id that has no entry in mapXcf.
				portraitItem.setXcf(mapXcf.get(id));
				portraitItem.setName(name);
				portraitItem.setPhoto(id);
				item.addPortraint(portraitItem);
				if (zero > 0) {
					sb.append(",");
				}
				zero++;
				sb.append(id);
			}
			ids = sb.toString();
		}
		// Returns "" for a null or empty group, which init treats as "start no thread".
		return ids;
	}

	private void addTexts(AnalystItem item, Map<String, String> textMap) {
		AnalystTextItem textItem = new AnalystTextItem(context);
		textItem.setContentText(textMap.get("title"));
		textItem.setTime(textMap.get("writerAndTime"));
		textItem.setDocid(textMap.get("docid"));
		item.addTextItem(textItem);
	}

	class MyThread extends Thread {
		String					url;
		List<Map<String, String>>	maps;
		AnalystItem item;

		public MyThread(String ids, AnalystItem item) {
			// The comma-joined ids are appended to the URL as they are, for example ids "a,b" give
			// ANALYST_DETAIL_URL + "a,b".
			url = HttpUtil.ANALYST_DETAIL_URL + ids;
			this.item = item;
		}

		@Override
		public void run() {
			try {
				String rsult = HttpUtil.getRequest(url, context);
				if (rsult != null && !rsult.equals("")) {
					JSONObject obj = new JSONObject(rsult);
					JSONArray jsArr = obj.getJSONArray("reports");
					if (jsArr != null && jsArr.length() > 0) {
						maps = new ArrayList<Map<String, String>>();
						Map<String, String> map;
						JSONObject jsObj;
						for (int i = 0; i < jsArr.length(); i++) {
							jsObj = (JSONObject) jsArr.get(i);
							if (jsObj != null) {
								map = new HashMap<String, String>();
								map.put("title", jsObj.getString("TITLE"));
								map.put("writerAndTime",
										jsObj.getString("ORIGINALAUTHOR") + jsObj.getString("WRITETIME"));
								map.put("docid", jsObj.getString("OBJID"));
								maps.add(map);
							}
						}
					}
				}
			} catch (Exception e) {
					e.printStackTrace();
			}
			// maps stays null when the response is empty, has no reports or fails to parse, so no
			// text rows are added.
			// Text rows are added on the UI thread because run executes on a worker thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (maps != null && maps.size() > 0) {
						for (Map<String, String> map : maps) {
							addTexts(item, map);
						}
					}
					// The counter is decremented on every callback, even when nothing was parsed,
					// so the bar hides only after the last running thread reports.
					if (--pending == 0) hideProgress();
				}
			});
		}
	};
}
