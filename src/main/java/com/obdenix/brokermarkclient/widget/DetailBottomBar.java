/*
 * A bottom bar for a detail screen. Each constructor stores the context, casts it to Activity,
 * inflates detail_bottom_bar into itself, applies an asset font to the back button, the collection
 * view and three TypefaceView icons, and then wires the back button. The other children are left
 * for the hosting screen to handle, through public fields or getters.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class DetailBottomBar extends LinearLayout {

	private Context mContext;
	private Activity activity;
	private Button btnBack;
	public TextView btnCollection;
	public Button btnComment;
	public ProgressBar progressBar;
    private TypefaceView marketLike;
    private TypefaceView marketDislike;
    private TypefaceView newNotes;
	public Button btn_self_select_stock;
	public Button btn_other;

	public DetailBottomBar(Context context) {
		super(context);
		mContext = context;
		// The cast needs an Activity context; any other Context throws ClassCastException during
		// construction.
		activity = (Activity) mContext;
		init();
		setListener();
	}

	public DetailBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		activity = (Activity) mContext;
		init();
		setListener();
	}

	private void init() {
		// The font is created again for each bar, not shared; a missing asset fails here, before
		// any view is inflated.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fontawesome-webfont.ttf");
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root and no attach flag, the layout is attached to this bar, so
		// findViewById below searches its children.
		inflater.inflate(R.layout.detail_bottom_bar, this);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnCollection = (TextView) findViewById(R.id.btn_collection);
		btnComment = (Button) findViewById(R.id.btn_comment);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		marketLike = (TypefaceView) findViewById(R.id.marketLike);
		marketDislike = (TypefaceView) findViewById(R.id.marketDislike);
		newNotes = (TypefaceView) findViewById(R.id.newNotes);

		btn_self_select_stock = (Button) findViewById(R.id.btn_self_select_stock);
		btn_other = (Button) findViewById(R.id.btn_other);

		btnBack.setTypeface(typeface);
		btnCollection.setTypeface(typeface);

		// A TypefaceView takes the font on the view returned by getTypefaceIcon, not on itself.
		marketLike.getTypefaceIcon().setTypeface(typeface);
		marketDislike.getTypefaceIcon().setTypeface(typeface);
		newNotes.getTypefaceIcon().setTypeface(typeface);
	}

	/**
	 * Relies on init having bound btnBack, which is why both constructors call init first.
	 */
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity finishes only when it has no parent activity; the slide-right
				// transition is requested in both cases.
				if (activity.getParent() == null) {
					activity.finish();
				}
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
	}

    public TypefaceView getMarketLike() {
        return marketLike;
    }

    public TypefaceView getMarketDislike() {
        return marketDislike;
    }

    public TypefaceView getNewNotes() {
        return newNotes;
    }
}
