/*
 * A compound title view that inflates enterprise_title_view into itself and binds three buttons,
 * an ImageView and an inner LinearLayout once in the constructor. It adds no behavior of its own:
 * callers reach each child through a getter and attach any clicks or layout changes there.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

public class EnterpriseTitleView extends LinearLayout {
	

    private Button designFirst;
    private Button designSecond;
    private Button designThird;
    private ImageView lineEnterprise;
    private LinearLayout linearEnterprise;


    public EnterpriseTitleView(Context context) {
        // Passes a null attribute set so code-built and XML-built instances inflate and bind
        // identically.
        this(context, null);
    }

    public EnterpriseTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children under this view, so the findViewById calls
        // below can find them; an id the layout lacks leaves that field null.
        inflater.inflate(R.layout.enterprise_title_view, this, true);
        designFirst = (Button) findViewById(R.id.designFirst);
        designSecond = (Button) findViewById(R.id.designSecond);
        designThird = (Button) findViewById(R.id.designThird);
        lineEnterprise = (ImageView) findViewById(R.id.line_enterprise);
        linearEnterprise = (LinearLayout) findViewById(R.id.linear_enterprise);
    }

    public Button getDesignFirst() {
        return designFirst;
    }

    public Button getDesignSecond() {
        return designSecond;
    }

    public Button getDesignThird() {
        return designThird;
    }
    
    public LinearLayout getLinearEnterprise() {
    	return linearEnterprise;
    }
    
    public ImageView getLineEnterprise() {
    	return lineEnterprise;
    }
}
