package com.obdenix.brokermarkclient.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.Random;

/**
 * Small helpers of the filter dialogs: the soft keyboard, the stock field's button, click
 * statistics and random file names.
 */
public class Util {
	private static Util util;

	public static Util instance() {
		if (util == null) {
			util = new Util();
		}
		return util;
	}

	/** Hides the soft keyboard that the view brought up. */
	public void hideSoftInputFromWindow(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** The button acts on the typed stock: it is enabled only while the field holds text. */
	public void setStockTextWatcher(EditText stockEdit, final Button stockBtn, final Activity activity) {
		stockEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean has = s.toString().trim().length() > 0;
				stockBtn.setEnabled(has);
				stockBtn.setTextColor(activity.getResources().getColor(has ? R.color.button : R.color.gray));
			}
		});
	}

	/** Records a click of the given statistics type. */
	public void statisticsLog(Context context, int type) {
		SubmitClicklogUtil.instance().statisticsLog(context, type);
	}

	/** A random code of letters and digits of the given length. */
	public String getRandomCode(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
