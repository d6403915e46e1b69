package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obdenix.brokermarkclient.R;

/**
 * A form row of the build screens: a required-star, a label on the left, a typed value on the right and a bottom line.
 */
public class MeetingBuildTwoTextView extends MeetingBuildTextView {

  public MeetingBuildTwoTextView(Context context) {
    super(context, null, R.layout.meeting_build_two_text_view);
  }

  public MeetingBuildTwoTextView(Context context, AttributeSet attrs) {
    super(context, attrs, R.layout.meeting_build_two_text_view);
  }

  @Override
  public EditText getRighttv() {
    return (EditText) super.getRighttv();
  }

  public void setRighttvHintStr(String hint) {
    setRighttvHint(hint);
  }
}
