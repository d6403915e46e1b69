/*
 * Base for list header builders: fillView rejects null or empty-list data, stores anything else in
 * mEntity, then calls the subclass's getView to build the header.
 */
package com.obdenix.brokermarkclientv2.widget.filterview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class AbsHeaderView<T> {
	protected Activity mActivity;
	protected LayoutInflater mInflate;
	protected T mEntity;

	public AbsHeaderView(Activity activity) {
		this.mActivity = activity;
		this.mInflate = LayoutInflater.from(activity);
	}

	/**
	 * Called only by fillView, with non-null, non-empty data already stored in mEntity.
	 */
	protected abstract void getView(T t, ListView listView);

	/**
	 * Builds the header from the given data; null or empty lists are skipped.
	 */
	public boolean fillView(T t, ListView listView) {
		if (t == null) {
			return false;
		} else if (t instanceof List && ((List) t).size() == 0) {
			return false;
		} else {
			mEntity = t;
			getView(t, listView);
			return true;
		}
	}
}
