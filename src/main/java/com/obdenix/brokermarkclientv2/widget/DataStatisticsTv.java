/*
 * Inflates data_statistics_tv and, in setContent, fills its title, time and count lines from a
 * Searches record according to the given type; the time is formatted by MyDateUtils' toDateMinSec.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.statistics.Searches;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

/**
 * One usage row of the statistics details: a meeting (CONF) by subject, time, clicks and
 * participants, or a viewpoint by title, time and clicks.
 */
public class DataStatisticsTv extends LinearLayout {
    private TextView title;
    private TextView time;
    private TextView count;

    public DataStatisticsTv(Context context) {
        this(context, null);
    }

    public DataStatisticsTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.data_statistics_tv, this, true);
        title = (TextView) findViewById(R.id.data_statistics_tv_title);
        time = (TextView) findViewById(R.id.data_statistics_tv_time);
        count = (TextView) findViewById(R.id.data_statistics_tv_count);
    }

    public void setContent(Searches searches, String type) {
        // Writing "CONF".equals(type) means a null type is treated as a viewpoint instead of
        // failing.
        if ("CONF".equals(type)) {
            title.setText(searches.SUBJECT);
            // Prefixing "" turns the time field into a String whatever its type.
            time.setText(MyDateUtils.instance().toDateMinSec("" + searches.CONFTIME));
            // 点击 labels the click total and 参会 the participant count, separated by two spaces.
            count.setText("点击 " + searches.TOTAL + "  参会 " + searches.JOINCOUNT);
        } else {
            title.setText(searches.TITLE);
            time.setText(MyDateUtils.instance().toDateMinSec("" + searches.NEWSTIME));
            count.setText("点击 " + searches.TOTAL);
        }
    }
}
