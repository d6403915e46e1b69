/*
 * Runs the FeedbackUploader device-info-then-feedback chain on the thread that startUpload
 * creates, using the uploader's own fields.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

class UploadRunnable implements Runnable {
    final FeedbackUploader uploader;

    UploadRunnable(FeedbackUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        this.uploader.uploadDeviceInfo(this.uploader.context, this.uploader.title, this.uploader.content, this.uploader.resultHandler);
    }
}
