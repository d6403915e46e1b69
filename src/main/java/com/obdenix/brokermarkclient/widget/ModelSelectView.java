/*
 * A module selection button that inflates its layout into itself and holds a text label, an image
 * and a plain view from it. Callers read these through the getters and set text, images and
 * visibility themselves.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 模块选择按钮
 * 
 */
public class ModelSelectView extends LinearLayout{
	
	private TextView modelBtn;

	private ImageView modelImg;
	
	private View modelView;

	public ModelSelectView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here. The layout is attached to this view, so its children can be
	 * found by id straight away.
	 */
	public ModelSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.model_select_view, this, true);
		modelBtn = (TextView) findViewById(R.id.modelBtn);
		modelImg = (ImageView) findViewById(R.id.modelImg);
		modelView = findViewById(R.id.modelView);
	}

	public TextView getModelBtn() {
		return modelBtn;
	}

	public ImageView getModelImg() {
		return modelImg;
	}

	public View getModelView() {
		return modelView;
	}
	
}
