package com.huawei.android.sdk.crowdTest.common.shake;

/**
 * Receives the choice made with the two buttons in FeedbackView.
 */
public abstract interface FeedbackListener {
  void onFeedback();
  void onCancel();

}
