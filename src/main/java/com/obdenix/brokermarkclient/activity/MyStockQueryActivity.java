/*
 * Runs an as-you-type stock search and opens the chosen stock. Each edit checks whether the text
 * has any letters or digits left once spaces and punctuation are removed. If it does, a search is
 * scheduled 800 ms later, and each new edit cancels the one still waiting. A TimerTask fetches and
 * parses the JSON list on the timer's thread and posts a result code to the handler. On the UI
 * thread the handler shows the results or the no-result view. A separate 5 s timer hides the
 * keyboard once typing stops, and a voice recognition result fills the field, which starts the
 * same search.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.stock.MyStockKv;
import com.obdenix.brokermarkclient.widget.VoicRecognitionView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyStockQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private Button back;
	private MyTimerTask mTimerTask;
	private MyTimerTask mTimerTask0;
	private ProgressBar progressBar;
	private EditText editText;
	private Button btnClear;
	private SlidingMenu menu;
	private ListView searchListView;
	private List<MyStockKv> searchList;
	private Timer timer;
	private Typeface font;
	private FastSearchAdapter searchAdapter;
	private VoicRecognitionView voiceRecognition;
	private LinearLayout alertor;

	/**
	 * Runs on the UI thread and acts on the codes posted by MyTimerTask: 200 means results were
	 * found, -200 means none or failure, and 500 means hide the keyboard.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				progressBar.setVisibility(View.GONE);
				// The field may have been cleared while the request was running, so late results
				// are dropped and the no-result view is shown instead.
				if (editText.getText().length() > 0) {
					// 搜索到数据
					if (alertor.getVisibility() != View.GONE) {
						alertor.setVisibility(View.GONE);
					}
					// A new adapter is built for each result set rather than updating the old one,
					// so the click handler in jump always reads the list that is on screen.
					searchAdapter = new FastSearchAdapter(
							MyStockQueryActivity.this, searchList);
					searchListView.setAdapter(searchAdapter);
					searchListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									jump(position);
								}
							});
				} else {
					if (alertor.getVisibility() != View.VISIBLE) {
						alertor.setVisibility(View.VISIBLE);
					}

				}

			} else if (msg.what == -200) {
				// -200 is sent both for an empty result list and for a failed request or parse, so
				// the two look the same to the user.
				if (alertor.getVisibility() != View.VISIBLE) {
					alertor.setVisibility(View.VISIBLE);
				}

				progressBar.setVisibility(View.GONE);
			} else if (msg.what == 500) {
				hideKeyboard();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefine();
		initOperation();
	}

	@Override
	protected void initParam() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.mystockquery_layout;
	}

	public void initDefine() {
		// Reads the sliding menu from the parent activity, so this screen must be hosted inside
		// MainActivity or getParent() returns null here.
		menu = (SlidingMenu) getParent().findViewById(MainActivity.MENUID);
		back = (Button) findViewById(R.id.button_back);
		editText = (EditText) findViewById(R.id.editText);
		editText.requestFocus();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnClear = (Button) findViewById(R.id.btnClear);
		searchListView = (ListView) findViewById(R.id.search_listview);
		// Uses a daemon timer thread, which is shared by both the search task and the
		// keyboard-hiding task.
		timer = new Timer(true);
		font = Tool.instance().getFont(this);
		voiceRecognition = (VoicRecognitionView) findViewById(R.id.voice_recogtion);
		alertor = (LinearLayout) findViewById(R.id.search_noresult);
	}

	public void initOperation() {
		btnClear.setTypeface(font);
		btnClear.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts the 5 s countdown, so the keyboard hides only after 5 s with
				// no typing.
				startWaitTimer0();// 超过5s，导致隐藏键盘
				String query = editText.getText().toString();
				if (query.trim().equals("")) {
					btnClear.setVisibility(View.INVISIBLE);
					voiceRecognition.setVisibility(View.VISIBLE);
				} else {
					// Removes spaces and ASCII punctuation, so "a b!" becomes "ab" and searches,
					// while " ,. " becomes empty and only shows the voice button.
					String queryTwo = query.replaceAll(" ", "").replaceAll(
							"\\p{Punct}", "");
					if (queryTwo.length() > 0) {
						progressBar.setVisibility(View.VISIBLE);// loading
						voiceRecognition.setVisibility(View.INVISIBLE);
						btnClear.setVisibility(View.VISIBLE);
						startWaitTimer();
					} else {
						btnClear.setVisibility(View.INVISIBLE);
						voiceRecognition.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	};

	/**
	 * Debounces the search. Typing "60" and then "600" within 800 ms cancels the first task, so
	 * only "600" is requested. The query text is taken now, not when the task runs.
	 */
	private void startWaitTimer() {
		if (timer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask(editText.getText().toString());
			timer.schedule(mTimerTask, 800);
		}
	}

	/**
	 * Does nothing once onDestroy has set timer to null.
	 */
	private void startWaitTimer0() {
		if (timer != null) {
			if (mTimerTask0 != null) {
				mTimerTask0.cancel();
			}
			mTimerTask0 = new MyTimerTask(true);
			timer.schedule(mTimerTask0, 5000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.button_back:
			menu.toggle();
			break;
		case R.id.btnClear:
			editText.setText("");
			hideKeyboard();
			break;
		default:
			break;
		}

	}

	private void hideKeyboard() {
		Tool.instance().hideKeyboard(editText);
	}

	/**
	 * Has two modes chosen by the constructor: the boolean constructor makes a keyboard-hiding
	 * task, and the String constructor makes a search task for that query.
	 */
	class MyTimerTask extends TimerTask {

		String query = "";
		boolean keyboardDown = false;

		public MyTimerTask(String query) {
			this.query = query;
		}

		public MyTimerTask(boolean down) {
			keyboardDown = down;
		}

		@Override
		public void run() {
			if (keyboardDown) {
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(500);
				}
			} else {
				// Defaults to -200, so any path that does not reach a non-empty list reports "no
				// result".
				Message msg = new Message();
				msg.what = -200;
				try {
					// Uri.encode escapes the raw query, including Chinese characters and spaces,
					// before it is added to the search URL.
					String url = HttpUtil.MYSTOCK_SEARCH_URL + Uri.encode(query);
					String json = HttpUtil.getRequest(url,
							MyStockQueryActivity.this);
					if (json != null) {
						Gson gson = new Gson();
						List<MyStockKv> templist = gson.fromJson(
								json,
								new TypeToken<List<MyStockKv>>() {
								}.getType());
						if (templist != null && templist.size() > 0) {
							// Written on the timer thread and read by the handler after the 200
							// message, so searchList is replaced only on success.
							searchList = templist;
							msg.what = 200;
							msg.obj = query;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sending from finally makes sure the progress bar gets hidden even after an
					// exception; after onDestroy the handler is null and the message is dropped.
					Handler h = handler;
					if (h != null) {
						h.sendMessage(msg);
					}
				}
			}

		}
	}

	/**
	 * Binds each MyStockKv to a row that shows its name and key. The row's button is disabled and
	 * carries the stock key as its tag.
	 */
	public class FastSearchAdapter extends BaseAdapter {

		private Context mContext;
		private List<MyStockKv> mSearchList;

		public FastSearchAdapter(Context context, List<MyStockKv> searchList) {
			mContext = context;
			mSearchList = searchList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchListViewHolder holder = null;
			if (convertView == null) {
				holder = new SearchListViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mystock_search_items, null);
				holder.stkname = (TextView) convertView
						.findViewById(R.id.mystock_search_item_stkname);
				holder.stkcode = (TextView) convertView
						.findViewById(R.id.mystock_search_item_stkcode);
				holder.stkcode.setVisibility(View.VISIBLE);
				holder.plus = (Button) convertView.findViewById(R.id.plus);
				holder.plus.setTypeface(font);
				holder.plus.setText(R.string.btn_go);
				holder.plus.setTextColor(getResources().getColor(
						R.color.button));
				holder.plus.setEnabled(false);
				convertView.setTag(holder);
			} else {
				holder = (SearchListViewHolder) convertView.getTag();
			}
			MyStockKv stock = mSearchList.get(position);
			holder.stkname.setText(stock.getName());
			holder.stkcode.setText(stock.getKey());
			holder.plus.setTag(stock.getKey());
			return convertView;
		}

		@Override
		public int getCount() {
			return mSearchList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item clicks use position rather than id.
			return 0;
		}

		private class SearchListViewHolder {
			TextView stkname;
			TextView stkcode;
			Button plus;
		}

	}

	public void finish() {
		super.finish();
		// Hides the keyboard after finishing so it does not stay open over the next screen.
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			// Cancelling the timer discards pending search and keyboard tasks.
			timer.cancel();
			timer = null;
		}

		if (handler != null) {
			// Pending tasks read this field and skip sending once it is null.
			handler = null;
		}

		setContentView(R.layout.layout_null_view);
	}

	/**
	 * Opens OneStockActivity for the clicked row, passing the display name under STKNAME and the
	 * key under STKCODE.
	 */
	private void jump(int position) {
		Intent intent = new Intent(this, OneStockActivity.class);
		MyStockKv stock = (MyStockKv) searchAdapter.getItem(position);
		intent.putExtra("STKNAME", stock.getDispName());
		intent.putExtra("STKCODE", stock.getKey());
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request code 1 carries voice recognition results; only the first candidate is used.
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> receiveContentList = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String receiveContent = receiveContentList.get(0);
				if (receiveContent != null) {
					// Removes the full-width period that recognition may append. Setting the text
					// fires afterTextChanged, which starts the usual search.
					receiveContent = receiveContent.replaceAll("。", "");
					editText.setText(receiveContent);
					// 将光标移动至文字最后
					editText.setSelection(receiveContent.length());
				}
			}
			break;

		default:
			break;
		}
	}
}
