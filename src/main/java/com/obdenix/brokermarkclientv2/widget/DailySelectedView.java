/*
 * Inflates daily_selected_view and leaves filling to the caller through three setters, one per
 * child view; the picture is loaded by UniversalImageLoader or hidden when there is no url.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 每日精选、点评观点的一条：左侧配图，右侧标题和说明行（摘要、公众号、作者、评论数）
 */
public class DailySelectedView extends LinearLayout {

	private ImageView daliyImage;
	private TextView daliyTitle;
	private TextView daliyTime;

	public DailySelectedView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.daily_selected_view, this, true);
		daliyImage = (ImageView) findViewById(R.id.daliy_image);
		daliyTitle = (TextView) findViewById(R.id.daliy_title);
		daliyTime = (TextView) findViewById(R.id.daliy_time);
	}

	/**
	 * An empty url hides the picture.
	 */
	public void setDaliyImage(String url) {
		if (url == null || url.equals("")) {
			// GONE rather than INVISIBLE, so the hidden picture takes no space in the layout.
			daliyImage.setVisibility(View.GONE);
		} else {
			daliyImage.setVisibility(View.VISIBLE);
			UniversalImageLoader.imageloader(url, daliyImage);
		}
	}

	public void setDaliyTitle(String title) {
		daliyTitle.setText(title);
	}

	/**
	 * Joins the non-empty parts with two spaces.
	 */
	public void setDaliyTime(String description, String openName, String author, String commentCount) {
		// Null or empty parts are skipped, and the separator goes only between kept parts, so
		// ("summary", null, "", "3") shows "summary  3" with no stray spaces.
		StringBuilder builder = new StringBuilder();
		for (String part : new String[]{description, openName, author, commentCount}) {
			if (part != null && !part.equals("")) {
				if (builder.length() > 0) {
					builder.append("  ");
				}
				builder.append(part);
			}
		}
		daliyTime.setText(builder.toString());
	}
}
