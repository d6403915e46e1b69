/*
 * Two-line text view inflated from infotext_udview. It exposes the upper and lower TextViews
 * (infoUpText, infoDownText) so callers can set both lines, and it holds no other state.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class InfoTextUDView extends LinearLayout {

    private TextView infoUpText;
    private TextView infoDownText;

    /**
     * Delegates with null attributes, so both constructors inflate the same layout.
     */
    public InfoTextUDView(Context context) {
        this(context, null);
    }

    public InfoTextUDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.infotext_udview,this
                ,true);
        infoUpText = (TextView) findViewById(R.id.infoUpText);
        infoDownText = (TextView) findViewById(R.id.infoDownText);
    }

    public TextView getInfoUpText() {
        return infoUpText;
    }

    public TextView getInfoDownText() {
        return infoDownText;
    }
}
