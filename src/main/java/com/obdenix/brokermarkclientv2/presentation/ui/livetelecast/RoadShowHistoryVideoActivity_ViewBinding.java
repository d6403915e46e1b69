/*
 * Binds the history screen's refreshable list into the given activity's field and nulls it again
 * on unbind, which may run only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class RoadShowHistoryVideoActivity_ViewBinding<T extends RoadShowHistoryVideoActivity> implements Unbinder {
	protected T target;

	@UiThread
	public RoadShowHistoryVideoActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Throws IllegalStateException naming the field if the layout has no such id or the view
		// is not a RefreshListView.
		target.historyListView = Utils.findRequiredViewAsType(source, R.id.history_listView, "field 'historyListView'", RefreshListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a second call throws here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.historyListView = null;

		this.target = null;
	}
}
