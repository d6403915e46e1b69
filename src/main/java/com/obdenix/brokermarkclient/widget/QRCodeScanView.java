/*
 * A QR code scan panel. It inflates its layout and holds a title, an image, a content text, a
 * container layout and a message text. The getters expose them so the screen can show scan results
 * and messages.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 二维码扫描
 * 
 */
public class QRCodeScanView extends LinearLayout{
	
    private TextView titleView;

    private ImageView imgView;

    private TextView contentView;

    private RelativeLayout mQRCLayout;

    private TextView mMessage;
    
	public QRCodeScanView(Context context) {
		this(context, null);
	}

	/**
	 * The layout is attached to this view, so all five children are found by id during
	 * construction and are ready once it returns.
	 */
	public QRCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.qr_codescan_view, this, true);
		titleView = (TextView) findViewById(R.id.titleView);
		imgView = (ImageView) findViewById(R.id.imgView);
		contentView = (TextView) findViewById(R.id.contentView);
		mQRCLayout = (RelativeLayout) findViewById(R.id.id_reclayout);
		mMessage = (TextView) findViewById(R.id.id_message);
	}

    public TextView getmMessage() {
		return mMessage;
	}

	public RelativeLayout getmQRCLayout() {
		return mQRCLayout;
	}

	public TextView getTitleView() {
        return titleView;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public TextView getContentView() {
        return contentView;
    }

	
}
