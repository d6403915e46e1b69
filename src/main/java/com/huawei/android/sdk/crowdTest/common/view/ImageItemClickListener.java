/*
 * Turns a grid tap into the image menu. The Add cell opens the menu in mode 2 (add only), and any
 * image cell opens it in mode 1 (edit and delete), passing along the tapped position.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;
import android.widget.AdapterView;

//点击图片时触发的选择框
class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final FeedbackDialog owner;

	ImageItemClickListener(FeedbackDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {

		int mode;
		if (owner.adapter.isAddPosition(i)) {
			//add photo
			mode = 2;
		} else {
			mode = 1;
		}

		owner.showImageMenu(mode, view, i);// 1:edit, 2:add
	}
}
