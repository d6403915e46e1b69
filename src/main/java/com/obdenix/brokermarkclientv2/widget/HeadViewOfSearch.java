/*
 * Builds a search header from an inflated layout holding a text field, a delete icon, a search
 * icon and a cancel label; the two icons are drawn in an icon font loaded from assets. Every edit
 * shows or hides the delete icon and is forwarded to an optional Transfer. Releasing Enter hides
 * the soft keyboard and calls an OnSearchClickListener, and tapping the cancel label calls a
 * CancelButtonListener. Callers register these callbacks through the setters after construction,
 * and each is checked for null before use, so any of them may be left unset.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 搜索头布局
 */
public class HeadViewOfSearch extends RelativeLayout implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Kept so setButton1 can resolve a color resource id later.
	 */
	private Context context;
	private TextView cancle_text;
	private TextView search_text;
	private TextView del_text;

	private EditText input_editor;
	private RelativeLayout search;
	private Typeface font;
	/**
	 * Recomputed on every key event and read only inside onKey.
	 */
	private boolean pressSearch = false;
	private OnSearchClickListener listener;
	/**
	 * Set true by a delete tap and by any edit that leaves non-blank text. Nothing here sets it
	 * back to false; only setIsHasClickDel does.
	 */
	private boolean isHasClickDel = false;

	private CancelButtonListener cancelListener;

	private Transfer transfer;

	public HeadViewOfSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Delegates with null attrs, so init runs once through the two-argument constructor.
	 */
	public HeadViewOfSearch(Context context) {
		this(context, null);
	}

	public HeadViewOfSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Attaching to this view as root makes the inflated views its children, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.head_view_search, this, true);
		// Each instance loads the font from the asset again.
		font = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
		this.context = context;
		search = (RelativeLayout) findViewById(R.id.search);
		input_editor = (EditText) findViewById(R.id.input_editor);
		search_text = (TextView) findViewById(R.id.search_text);
		del_text = (TextView) findViewById(R.id.del_text);
		cancle_text = (TextView) findViewById(R.id.cancle_text);
		// The cancel and delete taps both go to onClick, which tells them apart by view id.
		cancle_text.setOnClickListener(this);

		del_text.setText(context.getResources().getString(R.string.cuo));
		del_text.setTypeface(font);

		search_text.setText(context.getResources().getString(R.string.search01));
		search_text.setTypeface(font);

		del_text.setOnClickListener(this);

		input_editor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace counts as empty: "  " hides the delete icon, while " a" shows it.
				if (s.toString().trim().equals("")) {
					del_text.setVisibility(View.INVISIBLE);
				} else {
					del_text.setVisibility(View.VISIBLE);
					isHasClickDel = true;
				}

				// Every change reaches the Transfer, including the clear done by the delete icon
				// and text set through setInput_editorText.
				if (transfer != null) {
					transfer.implement(s);
				}

			}
		});

		// Enter is handled in onKey below.
		input_editor.setOnKeyListener(this);

	}

	/**
	 * Hides the search container with GONE so it takes no space; setMid_searchInvisible makes it
	 * VISIBLE again.
	 */
	public void setMid_searchVisible() {
		search.setVisibility(View.GONE);
	}

	public void setMid_searchInvisible() {
		search.setVisibility(View.VISIBLE);
	}

	public String getSearchContent() {
		return input_editor.getText().toString();
	}

	public boolean getIsHasClickDel() {
		return isHasClickDel;
	}

	public void setIsHasClickDel(boolean isHasClickDel) {
		this.isHasClickDel = isHasClickDel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancle_text:
				if (cancelListener != null) {
					cancelListener.onCancelClick(v);
				}
				break;
			case R.id.del_text:
				// Setting empty text runs the watcher, which hides the delete icon and passes the
				// empty text to the Transfer.
				input_editor.setText("");
				isHasClickDel = true;
				break;
		}
	}

	public void setCancelListener(CancelButtonListener listener) {
		this.cancelListener = listener;
	}

	public void setInput_editorText(String str) {
		input_editor.setText(str);
	}

	public void setInput_editorListener(OnClickListener listener) {
		input_editor.setOnClickListener(listener);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("onKey:", keyCode + ":" + event.getAction() + ":" + KeyEvent.KEYCODE_ENTER + ":" + KeyEvent.ACTION_UP + listener);
		// Only the key-up of Enter counts, so one press fires the search once instead of on both
		// down and up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			pressSearch = true;
		} else {
			pressSearch = false;
		}

		if (pressSearch && listener != null) {
			Log.i("zl", "HeadViewOfSearch---->onKey");
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed before the listener runs, so the listener sees the window
			// without the soft input.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			Log.i("zl", "HeadViewOfSearch---->onKey1");
			listener.onSearchClick(v);
		}
		// Returning false leaves every key event unconsumed, so the EditText still gets its
		// default handling.
		return false;
	}

	public void setOnSearchClickListener(OnSearchClickListener listener) {
		this.listener = listener;
	}

	public void hindeCancleButton() {
		cancle_text.setVisibility(GONE);
	}

	/**
	 * Added watchers run alongside the internal one that manages the delete icon.
	 */
	public void addWatcher(TextWatcher watcher) {
		input_editor.addTextChangedListener(watcher);
	}

	/**
	 * A zero text or color id keeps the current value. The click listener always replaces this
	 * view's own handler, so the CancelButtonListener stops firing afterwards.
	 */
	public void setButton1(int text, int color, OnClickListener listener) {
		if (text != 0) {
			cancle_text.setText(text);
		}
		if (color != 0) {
			cancle_text.setTextColor(context.getResources().getColor(color));
		}
		cancle_text.setOnClickListener(listener);
	}

	public interface CancelButtonListener {
		void onCancelClick(View v);
	}

	public void setTransfer(Transfer transfer) {
		this.transfer = transfer;
	}

	public interface Transfer {
		void implement(Editable s);
	}

	public void setInput_editorHintText(String str) {
		input_editor.setHint(str);
	}

	public void setSearchBackgroud(int color) {
		search.setBackgroundColor(color);
	}

	public void setInput_editorBackgroud(Drawable color) {
		input_editor.setBackground(color);
	}

	public interface OnSearchClickListener {
		void onSearchClick(View v);
	}
}
