/*
 * Caches the text views of one list row, finding each child by id on its first request and reusing
 * the stored reference afterwards, so binding a reused row skips repeated findViewById searches.
 * Each getter follows the same check-then-look-up pattern over the shared baseView.
 */
package com.obdenix.brokermarkclient.util;

import android.view.View;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * Simple Class 说明 ：ListView ViewCache 类 用于提升效率
 */
public class SimpleViewCache {
    private TextView report_title;
    private TextView report_time;
    private TextView report_brokername;
    private TextView report_stk;
    private TextView report_tag;

    /**
     * The row searched by every getter; it is fixed at construction, so the cached views belong to
     * this row only.
     */
    private View baseView;

    public SimpleViewCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * 标题
     * 
     * @return
     */
    public TextView getReport_title() {
        if (report_title == null) {
            // If findViewById returns null, the field stays null and the lookup is repeated on the
            // next call.
            report_title = (TextView) baseView.findViewById(R.id.title);
        }

        return report_title;
    }

    /**
     * 时间
     * 
     * @return
     */
    public TextView getReport_time() {
        if (report_time == null) {
            report_time = (TextView) baseView.findViewById(R.id.time);
        }
        return report_time;
    }

    /**
     * 券商名称
     * 
     * @return
     */
    public TextView getReport_brokername() {
        if (report_brokername == null) {
            report_brokername = (TextView) baseView.findViewById(R.id.menu_brokername);
        }
        return report_brokername;
    }

    /**
     * 相关股票
     * 
     * @return
     */
    public TextView getReport_stk() {
        if (report_stk == null) {
            report_stk = (TextView) baseView.findViewById(R.id.stknamecode);
        }
        return report_stk;
    }

    /**
     * 标签
     * 
     * @return
     */
    public TextView getReport_tag() {
        if (report_tag == null) {
            report_tag = (TextView) baseView.findViewById(R.id.tag);
        }
        return report_tag;
    }
}
