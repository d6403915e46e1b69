/*
 * A RelativeLayout that inflates meeting_toggle_view and pairs a main label, an optional second
 * label and a ToggleButton. Every constructor calls init, which binds the children once. Callers
 * then set the labels and the checked state, and fetch the button to attach listeners or read its
 * state.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

/**
 * 半勾选项的自定义控件
 */
public class MeetingToggleView extends RelativeLayout {
  private TextView toggleText;
  private TextView toggleTextTwo;
  private ToggleButton toggleTurn;
  private Context context;

  public MeetingToggleView(Context context) {
    super(context);
    init(context);
  }

  public MeetingToggleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public MeetingToggleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.meeting_toggle_view, this, true);
    this.context = context;
    toggleText = (TextView) view.findViewById(R.id.toggle_text);
    toggleTextTwo = (TextView) view.findViewById(R.id.toggle_text_two);
    toggleTurn = (ToggleButton) view.findViewById(R.id.toggle_turn);
  }

  public void setToggleTextStr(String toggleText) {
    this.toggleText.setText(toggleText);
  }

  public void setToggleTextTwoStr(String toggleText) {
    // The second label is filled and made visible only when the string is non-null and Tool's
    // getString of it is not empty. Otherwise the call leaves the earlier text and visibility as
    // they were, so it never hides the label again.
    if (null!=toggleText&&!Tool.instance().getString(toggleText).equals("")) {
      toggleTextTwo.setText(toggleText);
      toggleTextTwo.setVisibility(VISIBLE);
    }
  }


  public ToggleButton getToggleTurn() {
    return toggleTurn;
  }

  public void setToggleTurnStatus(boolean turn) {
    toggleTurn.setChecked(turn);
  }
}
