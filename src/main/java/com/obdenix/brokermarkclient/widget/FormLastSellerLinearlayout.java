package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * A title row of the statistics and combination tables: up to five cells, tv1 to tv5 from left to right.
 * The other table rows extend it with their own layout and cells.
 */
public class FormLastSellerLinearlayout extends LinearLayout {
	protected final TextView[] cells;

	public FormLastSellerLinearlayout(Context context) {
		this(context, null);
	}

	public FormLastSellerLinearlayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.form_five_cells, R.id.ftv1, R.id.ftv2, R.id.ftv3, R.id.ftv4, R.id.ftv5);
	}

	/** Inflates layout into this row and finds its cells, from left to right. */
	protected FormLastSellerLinearlayout(Context context, AttributeSet attrs, int layout, int... cellIds) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layout, this, true);
		cells = new TextView[cellIds.length];
		for (int i = 0; i < cellIds.length; i++) {
			cells[i] = (TextView) findViewById(cellIds[i]);
		}
	}

	/** A row of count centred cells of equal width, made in code. */
	protected FormLastSellerLinearlayout(Context context, AttributeSet attrs, int count) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		cells = new TextView[count];
		for (int i = 0; i < count; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public TextView getTv1() {
		return cells[0];
	}

	public TextView getTv2() {
		return cells[1];
	}

	public TextView getTv3() {
		return cells[2];
	}

	public TextView getTv4() {
		return cells[3];
	}

	public TextView getTv5() {
		return cells[4];
	}
}
