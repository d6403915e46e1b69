/*
 * A RelativeLayout row for an authority list. It inflates my_authority_item_view and exposes a
 * name text view plus two mark views, one for reading and one for downloading. Every constructor
 * calls init, which gives both mark views the iconfont.ttf typeface and the same
 * R.string.authority_check text. Callers fetch the views to change them, and set the row
 * background through the inner linear layout.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

public class MyAuthorityTv extends RelativeLayout {
  private TextView brokerNameAuthority;
  private TextView readable;
  private TextView downloadable;
  private LinearLayout authorItemLinear;
  private Context context;

  public MyAuthorityTv(Context context) {
    super(context);
    init(context);
  }

  public MyAuthorityTv(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public MyAuthorityTv(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.my_authority_item_view, this, true);
    this.context = context;
    brokerNameAuthority = (TextView) view.findViewById(R.id.broker_name_authority);
    readable = (TextView) view.findViewById(R.id.readable);
    authorItemLinear = (LinearLayout) view.findViewById(R.id.author_item_linear);
    downloadable = (TextView) view.findViewById(R.id.downloadable);
    TypefaceHelper.getInstance().setTypeface(readable, "iconfont.ttf");
    readable.setText(context.getResources().getString(R.string.authority_check));
    TypefaceHelper.getInstance().setTypeface(downloadable, "iconfont.ttf");
    downloadable.setText(context.getResources().getString(R.string.authority_check));
  }

  public TextView getBrokerNameAuthority() {
    return brokerNameAuthority;
  }

  public TextView getReadable() {
    return readable;
  }

  public TextView getDownloadable() {
    return downloadable;
  }

  /**
   * Takes a color resource id, not a color value. The id goes through getResources().getColor,
   * which throws Resources.NotFoundException for an unknown id. The color is applied to the inner
   * linear layout rather than to this view, and this int overload sits beside
   * View.setBackground(Drawable) without replacing it.
   */
  public void setBackground(int color){
    authorItemLinear.setBackgroundColor(getResources().getColor(color));
  }
}
