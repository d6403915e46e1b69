/*
 * Shows a bottom-anchored popup with a title, a list of strings and a cancel label, all inflated
 * anew on each showPopupWindow. The list adapter is created lazily by either showPopupWindow or
 * notifyList, and is then kept for the life of this object. The item and cancel listener setters
 * reach views that exist only after showPopupWindow. Each show builds new views, so those
 * listeners must be set again after every show.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import java.util.ArrayList;

/**
 * PopupWindow自定义
 */
public class KYBPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private TextView title_tv;
    private String title;
    private String cancle;

    private int style;
    public static final int STYLE_NOAMl = 1;
    private ArrayList<String> list;
    private PopupWindowAdapter adapter;

    private View showView;

    private ListView list_listview;
    private TextView cancle_tv;


    public KYBPopupWindow(String title, String cancle, ArrayList<String> list, int style, Context context, View showView) {
        this.title = title;
        this.list = list;
        this.style = style;
        this.context = context;
        this.showView = showView;
        this.cancle = cancle;
    }

    /**
     * Replaces only the field. Once the adapter exists it is never rebuilt, so a new list does not
     * reach it through this method.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Builds the adapter if it is absent, even before any list view exists to show it.
     */
    public void notifyList() {
        if (adapter == null) {
            adapter = new PopupWindowAdapter(list, context, style);
        }
        adapter.notifyDataSetChanged();

    }

    public void showPopupWindow() {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);

        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(v);
        title_tv = (TextView) v.findViewById(R.id.popup_title);
        list_listview = (ListView) v.findViewById(R.id.popup_list);
        cancle_tv = (TextView) v.findViewById(R.id.popup_cancle);
        title_tv.setText(title);
        cancle_tv.setText(cancle);
        // A null list leaves the ListView with no adapter.
        if (list != null) {
            if (adapter == null) {
                adapter = new PopupWindowAdapter(list, context, style);
            }
            list_listview.setAdapter(adapter);

        }

        popupWindow.setFocusable(true);
        // Outside touches do not dismiss the popup; it closes through dismiss.
        popupWindow.setOutsideTouchable(false);
        // showView only supplies the window; BOTTOM with zero offsets places the popup at that
        // window's bottom edge.
        popupWindow.showAtLocation(showView, Gravity.BOTTOM, 0, 0);


    }


    /**
     * Does nothing when not showing. Once the reference is cleared, popupWindowIsShow returns false
     * until the next showPopupWindow.
     */
    public void dismiss() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
        popupWindow = null;


    }


    /**
     * list_listview is null until showPopupWindow has run, so calling this earlier throws
     * NullPointerException.
     */
    public void setList_listviewListener(AdapterView.OnItemClickListener listener) {
        list_listview.setOnItemClickListener(listener);
    }

    /**
     * Same precondition as the item listener: cancle_tv exists only after showPopupWindow.
     */
    public void setCancle_tvListener(View.OnClickListener listener) {
        cancle_tv.setOnClickListener(listener);
    }

    public boolean popupWindowIsShow() {
        return popupWindow != null && popupWindow.isShowing();
    }


}
