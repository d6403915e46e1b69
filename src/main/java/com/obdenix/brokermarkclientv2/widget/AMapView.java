package com.obdenix.brokermarkclientv2.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The meeting-address map. No map SDK is in the build, so the view shows the meeting's name,
 * address and coordinates (x longitude, y latitude), and a route search hands the place to the
 * device's map application as a geo: link. The lifecycle calls mirror the hosting activity's.
 */
public class AMapView extends LinearLayout {
  private TextView nameView;
  private TextView addressView;
  private String address = "";
  private String x = "";
  private String y = "";

  public AMapView(Context context) {
    this(context, null);
  }

  public AMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    nameView = new TextView(context);
    nameView.setTextSize(18f);
    addressView = new TextView(context);
    addressView.setTextSize(15f);
    addView(nameView);
    addView(addressView);
  }

  public void onCreate(Bundle savedInstanceState, String address, String meetingName, String x, String y) {
    this.address = address;
    this.x = x;
    this.y = y;
    nameView.setText(meetingName);
    addressView.setText(x.equals("") || y.equals("") ? address : address + "\n(" + y + ", " + x + ")");
  }

  /** Opens the device's map application on the meeting place; mode and index are not used. */
  public void routeSearch(int mode, int index) {
    String at = x.equals("") || y.equals("") ? "0,0" : y + "," + x;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + Uri.encode(address)));
    try {
      getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  public void Resume() {
  }

  public void Pause() {
  }

  public void onSaveInstanceStates(Bundle outState) {
  }

  public void Destroy() {
  }
}
