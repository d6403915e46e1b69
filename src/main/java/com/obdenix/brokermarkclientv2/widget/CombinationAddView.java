/*
 * Inflates combination_add_view into itself and keeps the five child views found in it. The
 * screens read and write the code, name, weight and remark through the getters and attach their
 * own click handlers, so the row holds no data beyond its views.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * An ingredient row of the portfolio build and edit screens: the stock's code (tapped to pick the
 * stock) and name, its weight and remark fields, and a delete button that starts hidden.
 */
public class CombinationAddView extends LinearLayout {
    private TextView sktcodeTv;
    private TextView sknameTv;
    /**
     * Weight and remark are EditText so the user can type them, while code and name are plain
     * TextView.
     */
    private EditText weightTv;
    private EditText remarkTv;
    private TextView deleteContact;

    public CombinationAddView(Context context) {
        this(context, null);
    }

    public CombinationAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The findViewById calls find the children only after this inflate with attachToRoot true.
        LayoutInflater.from(context).inflate(R.layout.combination_add_view, this, true);
        sktcodeTv = (TextView) findViewById(R.id.add_stkcode);
        sknameTv = (TextView) findViewById(R.id.add_stkname);
        weightTv = (EditText) findViewById(R.id.add_weight);
        remarkTv = (EditText) findViewById(R.id.add_remark);
        deleteContact = (TextView) findViewById(R.id.delete_contact);
    }

    public TextView getSktcodeTv() {
        return sktcodeTv;
    }

    public TextView getSknameTv() {
        return sknameTv;
    }

    public EditText getWeightTv() {
        return weightTv;
    }

    public EditText getRemarkTv() {
        return remarkTv;
    }

    public TextView getDeleteContact() {
        return deleteContact;
    }

    /**
     * Only shows the button; nothing here hides it again, so a row once made deletable stays so.
     */
    public void setDeleteContactVisible() {
        deleteContact.setVisibility(View.VISIBLE);
    }
}
