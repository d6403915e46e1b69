package com.huawei.android.sdk.crowdTest;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.huawei.android.sdk.crowdTest.common.shake.FeedbackListener;
import com.huawei.android.sdk.crowdTest.common.view.FeedbackDialog;
import com.huawei.android.sdk.crowdTest.common.view.FeedbackView;

/**
 * Opened by a shake: asks whether to report a problem (FeedbackView); "反馈" opens the feedback
 * form with the screenshot taken before the shake, "取消" closes. Images picked for the form come
 * back here under request code 1000.
 */
public class CrowdTestDialog extends Activity implements FeedbackListener {
    private static final int PICK_IMAGE = 1000;

    FeedbackDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackView feedbackView = new FeedbackView(this);
        feedbackView.setListener(this);
        setContentView(feedbackView);
    }

    @Override
    public void onFeedback() {
        feedbackDialog = new FeedbackDialog(this, this);
        feedbackDialog.show();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onFinish() {
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null && feedbackDialog != null) {
            String path = imagePath(data.getData());
            if (path != null) {
                feedbackDialog.addImagePath(path);
            }
        }
    }

    /**
     * The file behind a picked image: the path of a file uri, or the media store's DATA column.
     */
    private String imagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
