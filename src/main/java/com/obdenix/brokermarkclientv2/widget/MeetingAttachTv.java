package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * An attachment row of the meeting and road-show screens: the file name (tapped to open or choose
 * it), a "not uploaded" mark that starts hidden, and a remove button.
 */
public class MeetingAttachTv extends LinearLayout {
  private TextView attachText;
  private TextView attachStatus;
  private TextView removeBt;

  public MeetingAttachTv(Context context) {
    super(context);
    init(context);
  }

  public MeetingAttachTv(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.meeting_attach_tv, this, true);
    attachText = (TextView) view.findViewById(R.id.attach_text);
    attachStatus = (TextView) view.findViewById(R.id.attach_status);
    removeBt = (TextView) view.findViewById(R.id.remove_bt);
  }

  public TextView getAttachText() {
    return attachText;
  }

  public TextView getAttachStatus() {
    return attachStatus;
  }

  public TextView getRemoveBt() {
    return removeBt;
  }
}
