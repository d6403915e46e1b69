/*
 * Carries out the image menu actions for one grid position. onUndo opens an EditDialog on the path
 * at index, onClear removes that entry, onSave starts an image picker and onClose does nothing.
 * Each list change is pushed to the adapter.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.Intent;
import android.provider.MediaStore;

class ImageActionListener implements EditActions {
	final FeedbackDialog owner;
	final int index;

	ImageActionListener(FeedbackDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onUndo() {//edit
		EditDialog dialog = new EditDialog(
				owner.activity,
				(String) owner.imagePaths.get(index),
				index,
				new ImageEditResultListener(
						this));
		dialog.show();
	}

	@Override
	public void onClear() {//delete
		// index is an int, so this call removes by position, not by value.
		owner.imagePaths.remove(index);

		if (owner.adapter != null) {
			owner.adapter.setItems(owner.imagePaths);
		}
	}

	@Override
	public void onSave() {//add photo
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		owner.activity.startActivityForResult(intent, 1000);
	}

	@Override
	public void onClose() {

	}
}
