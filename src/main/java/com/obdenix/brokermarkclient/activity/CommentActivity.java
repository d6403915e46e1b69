/*
 * Lets the user write and send a comment or a reply of 5 to 500 characters. onCreate reads the
 * reply flag, document id, title, parent id and authorReplay flag from the intent, then builds the
 * views and, when authorReplay is set, a grid of analyst check boxes. Submitting builds a request
 * URL on a background thread and posts the outcome to handler as 100 or -100. The handler then
 * hides the progress, re-enables submit, and either finishes with RESULT_OK or shows a failure
 * toast.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CommentActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	private Button submit, cancel;
	private EditText et_sendcomment;
	private TextView textLength;
	private Timer mTimer;
	/**
	 * Keeps the remaining-characters counter current and trims input that goes past maxLength.
	 */
	TextWatcher searchTextWatcher = new TextWatcher() {
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int length = et_sendcomment.getText().length();
			selectionStart = et_sendcomment.getSelectionStart();
			selectionEnd = et_sendcomment.getSelectionEnd();
			// For example, 480 characters shows 20 left.
			if (length <= maxLength) {
				int left = maxLength - length;
				textLength.setText("还可以输入" + left + "个字");
			} else {
				// Removes the range from just before the cursor to the selection end and restores
				// the cursor position; these edits re-enter this watcher, which rewrites the
				// counter once the length is back within range.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				et_sendcomment.setText(s);
				et_sendcomment.setSelection(tempSelection);
			}
		}
	};

	// 最大字数
	private int maxLength = 500;
	/**
	 * The short-input toast in submitListener states 5 as literal text, so changing this value
	 * also needs that message changed.
	 */
	private int minLength = 5;
	private String docid;
	private boolean isReply = false;
	private String parentId;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isReply = intent.getBooleanExtra("isReply", false);
		docid = intent.getStringExtra("docid");
		title = intent.getStringExtra("TITLE");
		parentId = intent.getStringExtra("parentId");
		// Must be read before initOperation, which uses it to decide whether to build the analyst
		// boxes.
		authorReplayBool = intent.getBooleanExtra("authorReplay", false);
		// 初始化数据
		findViewById();
		initOperation();
		setListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_comment;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	private String getAnalystUrl(String uri) {
		String url = uri;
		if (authorReplayBool) {
			String isTure = "false";
			StringBuffer buffer = new StringBuffer();
			if (buffer.length() > 0) {
				// 去掉最后一个','
				buffer.deleteCharAt(buffer.length() - 1);
				return url + "&analyst_id=" + buffer.toString() + "&test="
						+ isTure;
			}
		}
		return url;
	}

	/**
	 * 初始化组件
	 */
	private void findViewById() {
		setMiddleTitle(title);
		et_sendcomment = (EditText) findViewById(R.id.et_comment);
		submit = (Button) findViewById(R.id.btn_sendcomment);
		this.cancel = (Button) findViewById(R.id.btn_cancle);
		this.textLength = (TextView) findViewById(R.id.tv_commentlength);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reply mode only changes the button label and the hint; the counter starts at the full
		// maxLength either way.
		if (isReply) {
			submit.setText(R.string.replyComment);
			et_sendcomment.setHint("回复.....");
		}
		textLength.setText("还可以输入" + maxLength + "个字");
	}

	private List<CheckBox> listCheckBox;
	private List<Map<String, Object>> analyst;
	private boolean authorReplayBool;
	private int analystInfoHeight;

	/**
	 * 初始化分析师列表
	 */
	private void initOperation() {
		if (authorReplayBool) {
			listCheckBox = new ArrayList<CheckBox>();
			// listCheckBox must exist before setAnalystLayout, because getAnalystView adds each
			// new box to it.
			analyst = ToolJson.inStance().getAnalyst();
			setAnalystLayout();
		}
	}

	/**
	 * 设置组件监听
	 */
	private void setListener() {
		submit.setOnClickListener(submitListener);
		et_sendcomment.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * 提交发帖按钮监听
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(et_sendcomment.getWindowToken(), 0);
			final String comment = et_sendcomment.getText().toString();
			int length = comment.length();
			if (length < minLength) {
				Toast.makeText(CommentActivity.this, "请至少输入5个字",
						Toast.LENGTH_SHORT).show();
				
			} else if (length >= minLength && length <= maxLength) {
				// Disabled so repeated taps can't send duplicates; handleMessage re-enables it for
				// both outcomes.
				v.setClickable(false);
				showRoundProcessDialog(CommentActivity.this);
				new Thread() {

					@Override
					public void run() {
						try {
							String contenttext = StringUtils
									.urlEncode(comment);
							// With docid "42" and parentId "7", a reply becomes REPLY_URL +
							// "docid=42&contenttext=<encoded>&threadid=7"; a new comment goes
							// through getAnalystUrl instead.
							String url = isReply ? HttpUtil.REPLY_URL
									: HttpUtil.COMMENT_URL;
							url = url + "docid=" + docid + "&contenttext="
									+ contenttext;
							if (isReply) {
								url = url + "&threadid=" + parentId;
							} else {
								url = getAnalystUrl(url);
							}

							String jsonstring = HttpUtil.getRequest(url,
									CommentActivity.this);
							if (jsonstring != null) {
								Map<String, Object> ret = JsonConvertor
										.getMap(jsonstring);
								Object retValue = ret.get("ret");

								if (retValue != null) {
									// A positive ret maps to 100. Zero or negative, a missing ret,
									// a null response, or any exception (including a non-Integer
									// ret failing the cast) maps to -100.
									int retCode = (Integer) ret.get("ret");
									if (retCode > 0) {
										handler.sendEmptyMessage(100);
									} else {
										handler.sendEmptyMessage(-100);
									}
								} else {
									handler.sendEmptyMessage(-100);
								}
							} else {
								handler.sendEmptyMessage(-100);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-100);
						}
					}
				}.start();
			} else {
				Toast.makeText(CommentActivity.this, "内容超出长度",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * 处理服务端返回来的信息
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler was created on the main thread while the activity was built, so messages
			// sent from the worker thread are handled on the UI thread.
			hideProgress();
			submit.setClickable(true);
			if (msg.what == 100) {
				String string = getString(R.string.forumSuccess);
				if (isReply) {
					string = getString(R.string.replySuccess);
				}
				Toast.makeText(CommentActivity.this, string,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				CommentActivity.this.setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
			if (msg.what == -100) {

				Toast.makeText(CommentActivity.this, "评论失败，请稍后再试。",
						Toast.LENGTH_SHORT).show();
			}

			super.handleMessage(msg);
		}
	};
	private List<Map<String, Object>> tempAnalyst;

	public void showRoundProcessDialog(Context mContext) {
		showProgress();
	}

	private void setAnalystLayout() {
		// Working on a copy means a null analyst list gives an empty layout instead of a
		// NullPointerException.
		tempAnalyst = new ArrayList<Map<String, Object>>();
		if (analyst != null && analyst.size() > 0) {
			tempAnalyst.addAll(analyst);
		}
		int size = tempAnalyst.size();
		LinearLayout layout = null;
		for (int i = 0; i < size; i++) {
			// Opens a new horizontal row every third analyst, so 7 analysts give rows of 3, 3 and
			// 1.
			if ((i % 3) == 0) {
				layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				((LinearLayout) mainView).addView(layout);
			}
			View view = getAnalystView(i);
			layout.addView(view);
		}
	}

	/**
	 * 设置CheckBox的属性
	 * 
	 * @param i 分析师在列表中的位置
	 * @return 分析师选项的View
	 */
	private View getAnalystView(final int i) {
		View view = getLayoutInflater().inflate(R.layout.analys_layout, null);
		CheckBox checkAnalysts = (CheckBox) view
				.findViewById(R.id.checkAnalysts);

		listCheckBox.add(checkAnalysts);
		// An entry with no "name" value throws NullPointerException here.
		Object author = tempAnalyst.get(i).get("name");
		checkAnalysts.setText(author.toString());
		// 添加监听事件
		checkAnalysts
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The text color marks the checked state: the button color when checked,
						// gray when cleared.
						if (isChecked) {
							buttonView.setTextColor(getResources().getColor(
									R.color.button));
						} else {
							buttonView.setTextColor(getResources().getColor(
									R.color.gray));
						}
					}
				});
		return view;
	}
}
