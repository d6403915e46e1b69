package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * A form row of the build screens: a required-star, a label on the left, the chosen value on the right (picked by tapping the row) and a bottom line.
 */
public class MeetingBuildTextView extends LinearLayout {
  private TextView leftStar;
  private TextView lefttv;
  private TextView righttv;
  private View lineBulid;

  public MeetingBuildTextView(Context context) {
    this(context, null, R.layout.meeting_build_text_view);
  }

  public MeetingBuildTextView(Context context, AttributeSet attrs) {
    this(context, attrs, R.layout.meeting_build_text_view);
  }

  /** The row laid out by the given layout, whose righttv may be a TextView or an EditText. */
  protected MeetingBuildTextView(Context context, AttributeSet attrs, int layout) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(layout, this, true);
    leftStar = (TextView) view.findViewById(R.id.left_star);
    lefttv = (TextView) view.findViewById(R.id.lefttv);
    righttv = (TextView) view.findViewById(R.id.righttv);
    lineBulid = view.findViewById(R.id.line_bulid);
  }

  public TextView getLeftStar() {
    return leftStar;
  }

  public TextView getLefttv() {
    return lefttv;
  }

  public TextView getRighttv() {
    return righttv;
  }

  public View getLineBulid() {
    return lineBulid;
  }

  public void setLefttvStr(String lefttvStr) {
    lefttv.setText(lefttvStr);
  }

  public void setRighttvStr(String righttvStr) {
    righttv.setText(righttvStr);
  }

  public void setRighttvHint(String hint) {
    righttv.setHint(hint);
  }

  /** Hides the star that marks a required row. */
  public void setLeftStarGone() {
    leftStar.setVisibility(View.GONE);
  }

  public void setLineBulidGONE() {
    lineBulid.setVisibility(View.GONE);
  }

  /** The background of the whole row. */
  public void setRootBackground(int resId) {
    setBackgroundResource(resId);
  }
}
