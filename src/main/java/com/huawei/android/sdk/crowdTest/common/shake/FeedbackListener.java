package com.huawei.android.sdk.crowdTest.common.shake;

/**
 * Receives the choice made with the two buttons in FeedbackView, and onFinish when the feedback
 * dialog is done with.
 */
public abstract interface FeedbackListener {
  void onFeedback();
  void onCancel();
  void onFinish();

}
