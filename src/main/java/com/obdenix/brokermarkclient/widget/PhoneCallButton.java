/*
 * An underlined button that shows a phone number and opens the dialer with it when tapped. Tablets
 * are excluded. Only the two-argument constructor stores the context, installs the click handler
 * and sets the underline. The setters decide whether the label carries a prefix from resources or
 * shows the bare number.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;

public class PhoneCallButton extends Button {

	private String phonenumber = "";
	private Context mContext;

	public PhoneCallButton(Context context) {
		super(context);
	}

	public PhoneCallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On devices that HttpUtil reports as tablets, the tap does nothing. Otherwise the
				// dialer opens with the number filled in, for example tel:5551234, without placing
				// the call.
				if(!HttpUtil.isTabletDevice(mContext))
				{
					Uri uri = Uri.parse("tel:" + phonenumber);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					mContext.startActivity(it);
				}
			}
		});
		
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	public PhoneCallButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFont(Typeface typeface){
		if (typeface != null) {
			setTypeface(typeface);			
		}
	}
	public String getPhonenumber() {
		return phonenumber;
	}

	public void setTColor(int color) {
		this.setTextColor(color);
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
		// The shown text is the resource prefix followed by the number, while only the raw number
		// is dialled.
		setText(mContext.getResources().getString(R.string.phonenumber_logo)
				+ phonenumber);
	}
	/**
	 * The int is not read; the button shows the bare number.
	 */
	public void setPhonenumber(String phonenumber, int i) {
		this.phonenumber = phonenumber;
		setText(phonenumber);
	}

}
