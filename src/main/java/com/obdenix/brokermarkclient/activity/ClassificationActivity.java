/*
 * Shows report categories under four tabs (columns, brokers, industries, stocks), one list or grid
 * at a time. On create, if any pinyin or recommended broker and stock list cached in HttpUtil's
 * static fields is missing, GetStockThread downloads them and posts message 100, which starts
 * GetAllDataThread; otherwise GetAllDataThread starts at once. That thread flattens the data into
 * brokerList and stockList and posts 200, and the handler then hides the progress view and opens
 * the column tab. setListenerAndAdapter sets currentList, key, condition and parameter, which the
 * click handlers read to build the next screen's intent.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.MyLetterListView;
import com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.activity.ClassificationListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.adapter.IndustryPlateAdapter;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报告分类页面
 */
public class ClassificationActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

	/**
	 * Container of the four tab buttons; it is made visible when message 200 arrives.
	 */
	private LinearLayout buttons;
	/**
	 * Each button's position here equals its tag, so a tag can index this list directly.
	 */
	private List<View> buttonList;

	/**
	 * Tags for the column, broker, industry and stock tabs, in that order.
	 */
	private final static int TAG_0 = 0;
	private final static int TAG_1 = 1;
	private final static int TAG_2 = 2;
	private final static int TAG_3 = 3;

	private BaseAdapter adapter;

	/**
	 * Built by each new ListAdapter: alphaIndexer maps a prefix to the first row carrying it, and
	 * sections holds that prefix at that row and null at every other row.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private TextView alphabet_head;

	/**
	 * These start as the static lists held by HttpUtil. initData inserts its all-reports entry
	 * into the shared columnList itself, and GetStockThread writes the lists it downloads back to
	 * HttpUtil so that a later visit skips the download.
	 */
	private List<Map<String, Object>> columnList = HttpUtil.columnList;
	private List<Map<String, Object>> industryList = HttpUtil.industryList;
	private List<Map<String, Object>> pinYinBrokerList = HttpUtil.pinYinBrokerList;
	private List<Map<String, Object>> pinYinStockList = HttpUtil.pinYinStockList;
	private List<Map<String, Object>> recBrokerList = HttpUtil.recBrokerList;
	private List<Map<String, Object>> recStockList = HttpUtil.recStockList;

	/**
	 * Flattened rows, each with a "prefix" field, assigned on the worker thread by
	 * GetAllDataThread.
	 */
	private List<Map<String, Object>> brokerList;
	private List<Map<String, Object>> stockList;

	private String itemId = "";
	private String itemName = "";

	/**
	 * key names the map field that gives the current tab's item id, condition starts the caption,
	 * and parameter is the query fragment put before the id.
	 */
	private String key = "";
	private String condition = "";
	private String parameter = "";

	/**
	 * -1 means no tab has been selected yet, so setNormalState has nothing to clear.
	 */
	private int lastButton = -1;

	/**
	 * Read by the scroll listener to keep the letter header hidden on the grid tabs.
	 */
	private int currentTag;

	private MyLetterListView letterListView;
	private TextView overlay;
	private OverlayThread overlayThread;

	private WindowManager windowManager;

	private ListView rightListView;
	private TextView tv_alphabet;

	private GridView rightGridView;

	private List<Map<String, Object>> currentList;

	private SimpleAdapter columnadapter;
	private IndustryPlateAdapter industryadapter;

	private Button columnButton;
	private Button brokerButton;
	private Button industryButton;
	private Button stockButton;
	private MainHeadView headView;

	@Override
	protected void initParam() {

	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_classificationlist;
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById();

		showProgress();

		letterListView.setVisibility(View.GONE);

		// Any missing list triggers a full download, and GetStockThread then chains to
		// GetAllDataThread through message 100.
		if (pinYinBrokerList == null || pinYinStockList == null
				|| recBrokerList == null || recStockList == null) {
			GetStockThread brokerListThread = new GetStockThread();
			brokerListThread.start();

		} else {

			GetAllDataThread getAllDataThread = new GetAllDataThread();
			getAllDataThread.start();
		}

		// A Runnable posted to the handler to hide the overlay, never started as a thread.
		overlayThread = new OverlayThread();

		initOverlay();

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// Runs on the main thread while the worker runs; it only touches columnList and
		// industryList, which neither worker thread changes.
		initData();

	}

	/**
	 * Adds the all-reports entry at the front of columnList only when the first entry is not
	 * already it, so repeat visits to the shared list add no duplicates; a null or empty
	 * columnList gets no entry. It then regroups industryList for the two-column grid.
	 */
	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(R.string.allReport));

		if(columnList!=null&&columnList.size()>0) {
			String name = Tool.instance().getString(columnList.get(0).get("name"));
			if (!name.equals(getString(R.string.allReport))) {
				columnList.add(0, map);
			}
		}

		// 按四位 dispKey 分组行业，奇数个的组补一个空项以填满两列网格
		List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
		// groupList collects a header whose dispKey has four characters plus the entries after it.
		// Entries before the first such header are cleared without being copied. Example: keys
		// 0101, 010101, 010102, 0102 give a group of 3 when 0102 arrives, which is padded to 4 and
		// copied out; the final group [0102] is padded to 2 after the loop.
		List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
		String oldKey = "";
		for (int i = 0; i < industryList.size(); i++) {
			String newKey = Tool.instance().getString(industryList.get(i).get("dispKey"));
			if (newKey.length() == 4) {
				int groupSize = groupList.size();
				if (groupSize > 0 && !oldKey.equals("") && groupSize % 2 > 0) {
					Map<String, Object> emptyMap = new HashMap<String, Object>();
					groupList.add(emptyMap);
				}
				// A group is copied out only when the next header's key differs, so of two
				// back-to-back headers with the same key, only the later group is kept.
				if (!oldKey.equals("") && !oldKey.equals(newKey)) {
					newList.addAll(groupList);
				}
				oldKey = newKey;
				groupList.clear();
			}
			groupList.add(industryList.get(i));
		}
		// If no four-character key ever appears, newList stays empty, and the industry tab then
		// reloads from ApplicationParams.
		if (!oldKey.equals("")) {
			if (groupList.size() % 2 > 0) {
				Map<String, Object> emptyMap = new HashMap<String, Object>();
				groupList.add(emptyMap);
			}
			newList.addAll(groupList);
		}
		// Only this activity's field is reassigned; HttpUtil.industryList still refers to the
		// unsorted list.
		industryList = newList;
	}

	/**
	 * Caches the views and tags the buttons so one shared click listener can tell the tabs apart;
	 * onCreate calls it before anything else uses these fields.
	 */
	private void findViewById() {

		tv_alphabet = (TextView) findViewById(R.id.tv_alphabet);
		rightGridView = (GridView) findViewById(R.id.columnGridlist);
		rightListView = (ListView) findViewById(R.id.columnlist);

		columnButton = (Button) findViewById(R.id.btn_classes_column);
		brokerButton = (Button) findViewById(R.id.btn_classes_broker);
		industryButton = (Button) findViewById(R.id.btn_classes_industry);
		stockButton = (Button) findViewById(R.id.btn_classes_stock);

		columnButton.setTag(TAG_0);
		brokerButton.setTag(TAG_1);
		industryButton.setTag(TAG_2);
		stockButton.setTag(TAG_3);

		buttonList = new ArrayList<View>();
		buttonList.add(columnButton);
		buttonList.add(brokerButton);
		buttonList.add(industryButton);
		buttonList.add(stockButton);

		buttons = (LinearLayout) findViewById(R.id.classes_buttons);

		letterListView = (MyLetterListView) findViewById(R.id.classLetterListView);
		letterListView.useExLetters();

		headView = (MainHeadView) findViewById(R.id.headView);
		headView.setTitleText(getResources().getString(R.string.top_panel_classes));
		setMiddleTitle(getResources().getString(R.string.top_panel_classes));

		alphabet_head = (TextView) findViewById(R.id.alphabet_head);
	}

	/**
	 * Switches the screen to one tab: column and industry use the grid, and broker and stock use
	 * the list with the letter bar and the floating header. The listeners are registered again on
	 * every call.
	 */
	private void setListenerAndAdapter(int tag) {

		columnButton.setOnClickListener(buttonGroupOnClickListener);
		brokerButton.setOnClickListener(buttonGroupOnClickListener);
		industryButton.setOnClickListener(buttonGroupOnClickListener);
		stockButton.setOnClickListener(buttonGroupOnClickListener);

		currentTag = tag;

		switch (tag) {
		case TAG_0:
			// An empty column list falls back to the stored JSON's "columns" array.
			if (columnList == null || columnList.size() == 0) {
				final String columnData = ApplicationParams.getColumnData();
				columnList = JsonConvertor.getList(columnData, "columns");
			}
			currentList = columnList;
			condition = "搜索栏目 ";
			parameter = "&doccolumnIds=";
			key = "id";

			letterListView.setVisibility(View.INVISIBLE);

			alphabet_head.setVisibility(View.GONE);
			rightListView.setVisibility(View.GONE);
			rightGridView.setVisibility(View.VISIBLE);

			if (currentList != null) {
				columnadapter = new SimpleAdapter(this, currentList,
						R.layout.simple_circle_list_item, new String[] { "name" },
						new int[] { R.id.id_text });
				rightGridView.setAdapter(columnadapter);
			}
			break;
		case TAG_1:
			currentList = brokerList;
			condition = "搜索机构 ";
			parameter = "&broker=";
			key = "id";
			letterListView.setVisibility(View.VISIBLE);
			// "#" is the prefix of the recommended rows, which come first in the list.
			alphabet_head.setText("#");
			alphabet_head.setVisibility(View.VISIBLE);
			rightListView.setVisibility(View.VISIBLE);
			rightGridView.setVisibility(View.GONE);

			if (brokerList != null) {
				setAdapter(brokerList);
			}
			break;
		case TAG_2:
			// Same fallback as the column tab, reading the stored "industries" array.
			if (industryList == null || industryList.size() == 0) {
				final String industryData = ApplicationParams.getIndustryData();
				industryList = JsonConvertor.getList(industryData, "industries");
			}
			currentList = industryList;
			condition = "搜索板块 ";
			parameter = "&industry=";
			key = "key";

			letterListView.setVisibility(View.INVISIBLE);
			alphabet_head.setVisibility(View.GONE);
			rightListView.setVisibility(View.GONE);
			rightGridView.setVisibility(View.VISIBLE);

			if (currentList != null) {
				industryadapter = new IndustryPlateAdapter(ClassificationActivity.this,
						currentList);
				rightGridView.setAdapter(industryadapter);
			}

			break;
		case TAG_3:
			currentList = stockList;
			condition = "搜索股票 ";
			parameter = "&stock=";
			key = "name";

			letterListView.setVisibility(View.VISIBLE);
			alphabet_head.setVisibility(View.VISIBLE);
			alphabet_head.setText("#");
			rightListView.setVisibility(View.VISIBLE);
			rightGridView.setVisibility(View.GONE);

			if (stockList != null) {
				setAdapter(stockList);
			}
			break;
		default:
			break;
		}

		// Reads the clicked row's id through key. Rows named "更多" do nothing. Example: broker id
		// 12 opens HomeActivity with a url ending in "&broker=12" and the caption "搜索机构 " plus the
		// broker's name.
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {

				if (currentList.get(position) != null) {
					itemId = Tool.instance().getString(
							currentList.get(position).get(key));
					itemName = Tool.instance().getString(
							currentList.get(position).get("name"));

					if (!itemName.equals("更多")) {
						Intent intent = new Intent(ClassificationActivity.this,
								HomeActivity.class);
						String url = HttpUtil.REPORTLIST_URL + parameter + itemId;
						intent.putExtra("url", url);
						intent.putExtra("condition", condition + itemName);
						startActivity(intent);
					}
				}
			}

		});

		// Grid clicks cover the column and industry tabs, and entries whose name is empty or "更多"
		// open nothing.
		rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {

				Log.i("zl", "currentList=" + String.valueOf(currentList));

				if (currentList.get(position) != null) {
					itemId = Tool.instance().getString(
							currentList.get(position).get(key));
					Log.i("zl", "itemId" + itemId);
					itemName = Tool.instance().getString(
							currentList.get(position).get("name"));

					// The all-reports entry opens ClassificationListActivity with only a
					// condition. Any other entry passes itemId under both "url" and "industry".
					if (itemName.equals(getString(R.string.allReport))
							&& !itemName.equals("")) {
						Intent intent = new Intent(ClassificationActivity.this,
								ClassificationListActivity.class);
						intent.putExtra("condition", getString(R.string.allReport));
						startActivity(intent);
					} else if (!itemName.equals("更多") && !itemName.equals("")) {
						Intent intent = new Intent(ClassificationActivity.this,
								ClassificationListActivity.class);
						String url = HttpUtil.REPORTLIST_URL + parameter
								+ itemId;
						intent.putExtra("url", itemId);
						intent.putExtra("industry", itemId);
						intent.putExtra("condition", condition + itemName);
						startActivity(intent);
					}
				}
			}

		});

		// Keeps the floating header in step with the first visible row. Because sections has text
		// only at the first row of each prefix group, the header changes only when a new group
		// reaches the top, and other rows leave the old text. sections comes from the last
		// ListAdapter that was built.
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if ((sections != null) && (sections.length > 0)) {
					if ((currentTag == TAG_0) || (currentTag == TAG_2)) {
						alphabet_head.setVisibility(View.GONE);
					} else {
						alphabet_head.setVisibility(View.VISIBLE);
					}

					if (sections[firstVisibleItem] != null) {
						alphabet_head.setText(sections[firstVisibleItem]);
					}
				}
			}

		});

	}

	/**
	 * Rebuilds the tab first, then clears the old button and selects the new one; setSelectedState
	 * records the new index in lastButton.
	 */
	private View.OnClickListener buttonGroupOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			int tag = (Integer) view.getTag();
			setListenerAndAdapter(tag);
			setNormalState(lastButton);
			setSelectedState(tag);

		}

	};

	/**
	 * 设置某个按钮为默认状态
	 * 
	 * @param index
	 *            指定参数
	 */
	private void setNormalState(int index) {

		// -1 means nothing was selected before.
		if (index != -1) {
			if (index > buttonList.size()) {
				throw new RuntimeException(
						"the value of default bar item can not bigger than string array's length");
			}
			buttonList.get(index).setSelected(false);
		}
	}

	/**
	 * 设置某个按钮为被选中的状态
	 * 
	 * @param index
	 *            参数
	 */
	public void setSelectedState(int index) {

		// Recording lastButton here lets the next click clear this button.
		if (index != -1) {
			if (index > buttonList.size()) {
				throw new RuntimeException(
						"the value of default bar item can not bigger than string array's length");
			}
			buttonList.get(index).setSelected(true);
			lastButton = index;
		}

	}

	/**
	 * Builds the broker rows in display order: recommended brokers under "#", then each pinyin
	 * group in order. A group whose prefix is one capital letter, "#" or "*" keeps its place, and
	 * any other prefix is relabelled "~" and moved to the end. Example: groups A, B, 1 give #, A,
	 * B, then ~ rows. With no recommended brokers it returns an empty list, even when pinyin data
	 * exists.
	 */
	private List<Map<String, Object>> getBrokersData() {

		List<Map<String, Object>> brokerList = new ArrayList<Map<String, Object>>();

		List<Map<String, Object>> brokerListMore = new ArrayList<Map<String, Object>>();

		if (recBrokerList != null && recBrokerList.size() > 0) {

			for (int i = 0; i < recBrokerList.size(); i++) {
				Map<String, Object> broMap = new HashMap<String, Object>();
				String broName = recBrokerList.get(i).get("name").toString();
				String id = recBrokerList.get(i).get("id").toString();

				broMap.put("prefix", "#");
				broMap.put("name", broName);
				broMap.put("id", id);

				brokerList.add(broMap);
			}

			for (int i = 0; i < pinYinBrokerList.size(); i++) {

				Map<String, Object> prefixlistMap = pinYinBrokerList.get(i);
				String prefix = prefixlistMap.get("prefix").toString();

				// Each group's "brokers" value is a JSON array string, parsed here into maps.
				String brokerStr = prefixlistMap.get("brokers").toString();
				List<Map<String, Object>> brokers = JsonConvertor
						.jsonArray2List(brokerStr);

				for (int j = 0; j < brokers.size(); j++) {

					Map<String, Object> broMap = new HashMap<String, Object>();

					String broName = brokers.get(j).get("name").toString();
					String id = brokers.get(j).get("id").toString();

					broMap.put("name", broName);
					broMap.put("id", id);

					if (prefix.matches("[A-Z]")) {
						broMap.put("prefix", prefix);
						brokerList.add(broMap);
					} else if (prefix.equals("#")) {
						broMap.put("prefix", prefix);
						brokerList.add(broMap);
					} else if (prefix.equals("*")) {
						broMap.put("prefix", prefix);
						brokerList.add(broMap);
					} else {
						broMap.put("prefix", "~");
						brokerListMore.add(broMap);
					}
				}
			}

			// Appending them last makes all "~" rows form a single trailing section.
			brokerList.addAll(brokerListMore);
		}
		
		//统计数据
		SubmitClicklogUtil.instance().statisticsLog(this, 23);
		
		return brokerList;
	}

	/**
	 * Same ordering as getBrokersData, but it reads the "stocks" arrays, uses "key" as the id and
	 * logs no statistics.
	 */
	private List<Map<String, Object>> getStockData() {

		List<Map<String, Object>> stockList = new ArrayList<Map<String, Object>>();

		List<Map<String, Object>> stockListMore = new ArrayList<Map<String, Object>>();

		if (recStockList != null && recStockList.size() > 0) {

			for (int i = 0; i < recStockList.size(); i++) {
				Map<String, Object> broMap = new HashMap<String, Object>();
				String stockName = recStockList.get(i).get("name").toString();
				String id = recStockList.get(i).get("key").toString();

				broMap.put("prefix", "#");
				broMap.put("name", stockName);
				broMap.put("key", id);

				stockList.add(broMap);
			}

			for (int i = 0; i < pinYinStockList.size(); i++) {

				Map<String, Object> prefixlistMap = pinYinStockList.get(i);
				String prefix = prefixlistMap.get("prefix").toString();

				String brokerStr = prefixlistMap.get("stocks").toString();
				List<Map<String, Object>> brokers = JsonConvertor
						.jsonArray2List(brokerStr);

				for (int j = 0; j < brokers.size(); j++) {

					Map<String, Object> broMap = new HashMap<String, Object>();

					String broName = brokers.get(j).get("name").toString();
					String id = brokers.get(j).get("key").toString();

					broMap.put("name", broName);
					broMap.put("key", id);

					if (prefix.matches("[A-Z]")) {
						broMap.put("prefix", prefix);
						stockList.add(broMap);
					} else if (prefix.equals("#")) {
						broMap.put("prefix", prefix);
						stockList.add(broMap);
					} else if (prefix.equals("*")) {
						broMap.put("prefix", prefix);
						stockList.add(broMap);
					} else {
						broMap.put("prefix", "~");
						stockListMore.add(broMap);
					}
				}
			}

			stockList.addAll(stockListMore);
		}
		return stockList;
	}

	/**
	 * A new ListAdapter also rebuilds alphaIndexer and sections, so letter jumps follow the tab
	 * now shown.
	 */
	private void setAdapter(List<Map<String, Object>> list) {
		if (list != null) {
			adapter = new ListAdapter(ClassificationActivity.this, list);
			rightListView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 * 
	 */
	private void initOverlay() {
		// Adds the letter bubble as its own application window. The flags keep it from taking
		// touches or focus, and it stays invisible until a letter is touched; onDestroy must
		// remove it.
		LayoutInflater inflater = LayoutInflater
				.from(ClassificationActivity.this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onDestroy() {
		// The pending hide is cancelled before the window is removed, so it never runs against a
		// detached view.
		handler.removeCallbacks(overlayThread);
		if (windowManager != null && overlay != null) {
			windowManager.removeView(overlay);
		}
		super.onDestroy();
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		/**
		 * Letters with no row in the current list are ignored. Example: touching B, whose rows
		 * start at 7, scrolls to row 7 and shows B, then hides the bubble 1500 ms later; each new
		 * touch restarts the timer.
		 */
		@Override
		public void onTouchingLetterChanged(String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);

				rightListView.setSelection(position);
				overlay.setText(sections[position]);
				alphabet_head.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/**
	 * Runs on the main thread through the handler.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Message 100 comes from GetStockThread and starts GetAllDataThread; message 200 comes from
	 * GetAllDataThread and reveals the column tab on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 100) {
				GetAllDataThread thread = new GetAllDataThread();
				thread.start();
			}

			if (msg.what == 200) {
				hideProgress();
				buttons.setVisibility(View.VISIBLE);
				setListenerAndAdapter(TAG_0);
				setSelectedState(TAG_0);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Downloads the broker lists and then the stock lists in turn. recBrokerList reaches HttpUtil
	 * only when it is non-empty, but recStockList is stored unconditionally.
	 */
	class GetStockThread extends Thread {

		public void run() {

			try {
				String url = HttpUtil.BROKERLIST_PINYIN_URL;
				String result = HttpUtil.getRequest(url, ClassificationActivity.this);

				if (result != null) {
					pinYinBrokerList = JsonConvertor.getList(result,
							"prefixlist");
					HttpUtil.pinYinBrokerList = pinYinBrokerList;

					recBrokerList = JsonConvertor.getList(result,
							"recbrokers");
					if (recBrokerList != null && recBrokerList.size() > 0) {
						HttpUtil.recBrokerList = recBrokerList;
					}

				}

				url = HttpUtil.STOCKLIST_PINYIN_URL;
				result = HttpUtil.getRequest(url, ClassificationActivity.this);

				if (result != null) {
					pinYinStockList = JsonConvertor
							.getList(result, "prefixlist");
					HttpUtil.pinYinStockList = pinYinStockList;

					recStockList = JsonConvertor.getList(result,
							"recstocks");
					HttpUtil.recStockList = recStockList;

				}

				// Sent even when both replies were null, so the screen always goes on to
				// GetAllDataThread.
				handler.sendEmptyMessage(100);

			} catch (Exception e) {
				e.printStackTrace();
				Tool.instance().saveCrashInfo2File(e, ClassificationActivity.this);
				
				// On any exception, only this activity's four fields become empty lists and
				// message 100 is still sent, so the screen opens with empty broker and stock tabs.
				pinYinBrokerList = new ArrayList<Map<String, Object>>();
				recBrokerList = new ArrayList<Map<String, Object>>();
				pinYinStockList = new ArrayList<Map<String, Object>>();
				recStockList = new ArrayList<Map<String, Object>>();

				handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * Fills brokerList and stockList off the main thread, and message 200 then hands them to the
	 * handler.
	 */
	class GetAllDataThread extends Thread {

		@Override
		public void run() {
			brokerList = getBrokersData();
			stockList = getStockData();

			handler.sendEmptyMessage(200);
		}
	}

	/**
	 * Besides serving rows, its constructor rebuilds the outer alphaIndexer and sections for the
	 * given list.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Map<String, Object>> list;

		public ListAdapter(Context context, List<Map<String, Object>> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;

			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// Example: prefixes #, #, A, A, B give alphaIndexer {#:0, A:2, B:4} and sections [#,
			// null, A, null, B].
			for (int index = 0; index < list.size(); index++) {

				String currentStr = list.get(index).get("prefix").toString();

				String previewStr = (index - 1) >= 0 ? list.get(index - 1)
						.get("prefix").toString() : " ";
				if (!previewStr.equals(currentStr)) {

					String name = list.get(index).get("prefix").toString();
					alphaIndexer.put(name, index);

					sections[index] = name;
				}

			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;

			if (convertView == null) {

				vh = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.class_letter_listview_item, null);

				vh.alpha = (TextView) convertView.findViewById(R.id.alpha);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.code = (TextView) convertView.findViewById(R.id.code);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.name.setText(list.get(position).get("name").toString());

			String currentStr = list.get(position).get("prefix").toString();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.get("prefix").toString() : " ";
			// The letter header appears only on the first row of each group, with "#" shown as the
			// "推荐" caption.
			if (!previewStr.equals(currentStr)) {
				vh.alpha.setVisibility(View.VISIBLE);
				if (currentStr.equals("#")) {
					vh.alpha.setText("推荐");
				} else {
					vh.alpha.setText(currentStr);
				}

			} else {
				vh.alpha.setVisibility(View.GONE);
			}

			// Only stock rows carry "key", so a code appears only on the stock tab. The code view
			// is hidden first because recycled rows keep their old state.
			Object objectCode = list.get(position).get("key");

			vh.code.setVisibility(View.GONE);

			if (objectCode != null) {
				String code = objectCode.toString();
				vh.code.setText(code);
				vh.code.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			TextView alpha;
			TextView name;
			TextView code;
		}
	}
}
