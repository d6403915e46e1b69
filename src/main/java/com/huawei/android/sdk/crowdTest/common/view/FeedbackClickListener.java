/*
 * Forwards a click to onFeedback of the listener set on the given FeedbackView.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
  final FeedbackView outer;
  FeedbackClickListener(FeedbackView _outer){
    outer =_outer;
  }
  @Override
  public void onClick(View v) {
    outer.listener.onFeedback();
  }
}
