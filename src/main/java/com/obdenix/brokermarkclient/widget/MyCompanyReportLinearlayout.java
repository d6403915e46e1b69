/*
 * A four-value report row. It inflates its layout and keeps four text fields plus their parent
 * container. Values come either from an array, with a placeholder fallback, or as four separate
 * strings. The getters expose the fields and container for further styling.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class MyCompanyReportLinearlayout extends LinearLayout {

	private TextView tv0;

    private TextView tv1;

    private TextView tv2;

    private TextView tv3;
    
    private LinearLayout parentView;
    
    public MyCompanyReportLinearlayout(Context context) {
    	this(context,null);
    }
    
    public MyCompanyReportLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_company_report, this, true);

		parentView = (LinearLayout)findViewById(R.id.the_parent_layout);
    	
    	tv0 = (TextView) findViewById(R.id.mtv0);
    	tv1 = (TextView) findViewById(R.id.mtv1);
    	tv2 = (TextView) findViewById(R.id.mtv2);
    	tv3 = (TextView) findViewById(R.id.mtv3);
	}
    
    public void setValues(String[] strings) {
		// Only arrays of four or more fill the fields, and extra elements are ignored. A null or
		// shorter array, such as one of length 3, sets all four fields to the placeholder "0,0"
		// rather than filling some of them.
		if (strings != null && strings.length >= 4) {
			tv0.setText(strings[0]);
			tv1.setText(strings[1]);
			tv2.setText(strings[2]);
			tv3.setText(strings[3]);
		} else {
			tv0.setText("0,0");
			tv1.setText("0,0");
			tv2.setText("0,0");
			tv3.setText("0,0");
		}
    }
    
    /**
     * Sets the four texts directly, with no placeholder fallback.
     */
    public void setValues(String t0, String t1, String t2, String t3) {
        tv0.setText(t0);
        tv1.setText(t1);
        tv2.setText(t2);
        tv3.setText(t3);
    }

	public TextView getTv0() {
		return tv0;
	}

	public TextView getTv1() {
		return tv1;
	}

	public TextView getTv2() {
		return tv2;
	}

	public TextView getTv3() {
		return tv3;
	}

	public LinearLayout getParentView() {
		return parentView;
	}
    
}
