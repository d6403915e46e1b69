/*
 * Shows one analyst as a 48 dp portrait above a name and opens AnalystIsAnalystActivity on a tap.
 * setXcf must come first: without an Xcf, setPhoto loads nothing and a tap does nothing. The
 * default head picture stays unless the Xcf's analyst is marked as having one.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.AnalystIsAnalystActivity;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;

/**
 * An analyst's portrait and name; a tap opens the analyst's details.
 */
public class AnalystPortraitItem extends LinearLayout implements View.OnClickListener {
	private ImageView photo;
	private TextView name;
	private Xcf xcf;

	public AnalystPortraitItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		// Padding is a sixth of the picture size: 48 dp at density 2 is 96 px, giving 16 px on
		// each side.
		int pad = size / 6;
		setPadding(pad, pad, pad, pad);
		photo = new ImageView(context);
		photo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head));
		addView(photo, new LayoutParams(size, size));
		name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		addView(name);
		setOnClickListener(this);
	}

	public void setXcf(Xcf xcf) {
		this.xcf = xcf;
	}

	public void setName(String text) {
		name.setText(text);
	}

	/** Loads the analyst's picture by id when the analyst has one. */
	public void setPhoto(String id) {
		if (xcf != null && xcf.getAnalyst() != null && xcf.getAnalyst().isPic()) {
			// The address is the base URL, the given id and ".gif"; the id comes from the caller,
			// not from the Xcf, so the two must match.
			new CircleImageLoader(getContext().getApplicationContext())
					.DisplayImage(HttpUtil.ANALYST_IMAGE_URL + id + ".gif", photo, true);
		}
	}

	@Override
	public void onClick(View v) {
		if (xcf == null) {
			return;
		}
		Intent intent = new Intent(getContext(), AnalystIsAnalystActivity.class);
		intent.putExtra("type", 1);
		// The whole Xcf object travels as an extra, so the opened screen receives the same analyst
		// this item shows.
		intent.putExtra("xcf", xcf);
		getContext().startActivity(intent);
	}
}
