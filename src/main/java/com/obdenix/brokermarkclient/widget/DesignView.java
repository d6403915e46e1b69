/*
 * A compound view that inflates the design_view layout into itself and exposes its two buttons, so
 * callers attach their own handlers.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

public class DesignView extends LinearLayout {

    private Button designFirst;
    private Button designSecond;


    public DesignView(Context context) {
        // Passes a null attribute set so both constructors inflate and bind the same way.
        this(context, null);
    }

    public DesignView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes this view the parent of the inflated children, so the lookups
        // below find them; a missing id leaves that field null.
        inflater.inflate(R.layout.design_view, this, true);
        designFirst = (Button) findViewById(R.id.designFirst);
        designSecond = (Button) findViewById(R.id.designSecond);
    }

    public Button getDesignFirst() {
        return designFirst;
    }

    public Button getDesignSecond() {
        return designSecond;
    }
}
