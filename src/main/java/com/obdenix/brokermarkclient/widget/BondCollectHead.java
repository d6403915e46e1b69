/*
 * Inflates the bond_collect_head layout into this LinearLayout and looks up its six child views
 * once, in the constructor. Each view is handed out through a getter so the host can attach
 * listeners and change text, visibility or progress. No field is reassigned after construction, so
 * every getter returns the same view each time.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * Search head of the bond collect list: back button, search field with its loading mark, clear and
 * voice buttons, and the search button. The host attaches the listeners.
 */
public class BondCollectHead extends LinearLayout {

    private Button btn_menu;
    private EditText etContent;
    private ProgressBar progressBar1;
    private Button button_clear;
    private Button btnSpeak;
    private TextView tv_search;

    public BondCollectHead(Context context) {
        // Delegates with null attrs, so code-built and layout-built heads inflate the same way.
        this(context, null);
    }

    public BondCollectHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this row. The lookups
        // below must come after this call, or findViewById would find nothing.
        LayoutInflater.from(context).inflate(R.layout.bond_collect_head, this, true);
        // The field btn_menu holds the view whose id is back_btn.
        btn_menu = (Button) findViewById(R.id.back_btn);
        etContent = (EditText) findViewById(R.id.etContent);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        // The field button_clear holds the view whose id is delete_button.
        button_clear = (Button) findViewById(R.id.delete_button);
        btnSpeak = (Button) findViewById(R.id.btnSpeak);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    public Button getBtn_menu() {
        return btn_menu;
    }

    public EditText getEtContent() {
        return etContent;
    }

    public ProgressBar getProgressBar1() {
        return progressBar1;
    }

    public Button getButton_clear() {
        return button_clear;
    }

    public Button getBtnSpeak() {
        return btnSpeak;
    }

    public TextView getTv_search() {
        return tv_search;
    }
}
