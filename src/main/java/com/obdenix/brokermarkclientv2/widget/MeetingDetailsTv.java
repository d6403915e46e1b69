/*
 * A RelativeLayout that inflates meeting_details_view into itself and exposes three text views: a
 * left label, a right value and a right icon. Every constructor calls init, which binds the
 * children and gives the icon view the iconfont.ttf typeface and the R.string.amap text. Callers
 * then set text, or fetch the views for more styling or click handling.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

public class MeetingDetailsTv extends RelativeLayout {
  private TextView lefttv;
  private TextView righttv;
  private TextView righttvIcon;
  private Context context;

  public MeetingDetailsTv(Context context) {
    super(context);
    init(context);
  }

  public MeetingDetailsTv(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public MeetingDetailsTv(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    // Because attachToRoot is true, inflate returns this layout itself, so the lookups below
    // search the children it just added.
    View view = LayoutInflater.from(context).inflate(R.layout.meeting_details_view, this, true);
    this.context = context;
    lefttv = (TextView) view.findViewById(R.id.lefttv);
    righttv = (TextView) view.findViewById(R.id.righttv);
    righttvIcon = (TextView) view.findViewById(R.id.righttv_icon);
    TypefaceHelper.getInstance().setTypeface(righttvIcon, "iconfont.ttf");
    righttvIcon.setText(context.getResources().getString(R.string.amap));
  }

  public TextView getLefttv() {
    return lefttv;
  }

  public void setLefttvStr(String lefttvStr) {
    // The iconfont.ttf typeface is applied again on every call, so text set through here is always
    // drawn in that font.
    TypefaceHelper.getInstance().setTypeface(lefttv, "iconfont.ttf");
    lefttv.setText(lefttvStr);
  }

  public TextView getRighttv() {
    return righttv;
  }

  public TextView getRighttvIcon() {
    return righttvIcon;
  }

  public void setRighttvStr(String righttvStr) {
    righttv.setText(righttvStr);
  }
  public void setLefttvStrGONE(){
    lefttv.setVisibility(View.GONE);
  }
}
