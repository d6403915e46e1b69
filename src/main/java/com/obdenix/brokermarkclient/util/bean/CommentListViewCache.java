/*
 * Wraps one inflated comment row and finds each child widget by id only the first time its getter
 * is called, then returns the stored reference, so a recycled row skips repeated lookups. Every
 * getter follows the same pattern: a null field triggers findViewById on the row and a cast to the
 * widget type the getter returns.
 */
package com.obdenix.brokermarkclient.util.bean;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * Holds one comment row and looks up each child only on first access.
 */
public class CommentListViewCache {
	/**
	 * The row that every lookup searches; the constructor sets it once and every cached child
	 * belongs to it.
	 */
	private View baseView;
	private TextView comment_contenttext;
	private TextView comment_showmore;
	private Button comment_delete;
	private TextView comment_customerName;
	private TextView comment_time;
	private TextView comment_userName;

	public CommentListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getComment_contenttext() {
		// A null lookup result leaves the field null, so a missing id is searched again on each
		// call.
		if (comment_contenttext == null) {
			comment_contenttext = (TextView) baseView.findViewById(R.id.comment_contenttext);
		}
		return comment_contenttext;
	}

	public TextView getComment_showmore() {
		if (comment_showmore == null) {
			comment_showmore = (TextView) baseView.findViewById(R.id.comment_showmore);
		}
		return comment_showmore;
	}

	public Button getComment_delete() {
		if (comment_delete == null) {
			comment_delete = (Button) baseView.findViewById(R.id.comment_delete);
		}
		return comment_delete;
	}

	public TextView getComment_customerName() {
		if (comment_customerName == null) {
			comment_customerName = (TextView) baseView.findViewById(R.id.comment_customerName);
		}
		return comment_customerName;
	}

	public TextView getComment_time() {
		if (comment_time == null) {
			comment_time = (TextView) baseView.findViewById(R.id.comment_time);
		}
		return comment_time;
	}

	public TextView getComment_userName() {
		if (comment_userName == null) {
			comment_userName = (TextView) baseView.findViewById(R.id.comment_userName);
		}
		return comment_userName;
	}
}
