/*
 * Compound view that inflates home_ranking_view into itself and exposes its two TextViews, a text
 * label and a rank colour view, for callers to fill. It sets no content or behaviour of its own.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HomeRankingView extends LinearLayout {

    private TextView textView;
    private TextView rankColorView;


    /**
     * Delegates with null attributes, so views created in code and views inflated from XML share
     * one setup path.
     */
    public HomeRankingView(Context context) {
        this(context, null);
    }

    public HomeRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_ranking_view, this,
                true);
        textView = (TextView) findViewById(R.id.textView);
        rankColorView = (TextView) findViewById(R.id.rankColorView);
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getRankColorView() {
        return rankColorView;
    }
}
