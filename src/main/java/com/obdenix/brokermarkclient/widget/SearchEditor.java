/*
 * A search bar made of an input field, a clear button, a back button, a query label and a progress
 * bar, inflated from search_editor by the attribute-set constructor. The clear button empties the
 * field and hides the keyboard. What the back button does depends on whether the hosting activity
 * has a parent. Callers reach the inner views through the getters to wire up their own behaviour.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.MainActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.slidingmenu.lib.SlidingMenu;

public class SearchEditor extends LinearLayout implements View.OnClickListener {
	private LinearLayout linearLayout;
	private EditText editText;
	private TextView info;
	private ProgressBar progressBar;
	private Button clearn;
	private Button back;
	private SlidingMenu menu;
	private Context context;

	/**
	 * This constructor inflates nothing, so every view field stays null and every getter returns
	 * null.
	 */
	public SearchEditor(Context context) {
		super(context);
		this.context=context;
	}

	public SearchEditor(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.search_editor, this ,true);
		
		linearLayout=(LinearLayout)findViewById(R.id.input);
		editText=(EditText)findViewById(R.id.editText); 
		info=(TextView)findViewById(R.id.query);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		clearn=(Button)findViewById(R.id.btnClear);
		clearn.setOnClickListener(this);
		back=(Button)findViewById(R.id.button_back);
		// The context must be an Activity; any other context fails this cast.
		final Activity activity=(Activity)context;
		// An embedded activity looks for the SlidingMenu in its parent's view tree; if none is
		// found, back gets no listener here.
		if(activity.getParent()!=null){
			menu = (SlidingMenu) activity.getParent()
	    			.findViewById(MainActivity.MENUID);
			if(menu!=null){
				back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						menu.toggle();
						
					}
				});
			}
		}else{
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
					// Calling overridePendingTransition right after finish makes the slide
					// animations apply to this close.
					activity.overridePendingTransition(
							R.anim.slide_in_right,
							R.anim.slide_out_right);
					ExitApplication.getInstance().exit(activity);
				}
			});
		}
	}

	/**
	 * Only the clear button registers this listener, so any other id falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			editText.setText("");
			Tool.instance().hideKeyboard(editText);
			break;
		default:
			break;
		}

	}

	/**
	 * @return 返回back
	 */
	public Button getBack() {
		return back;
	}

	/**
	 * @return 返回clearn
	 */
	public Button getClearn() {
		return clearn;
	}

	/**
	 * @return 返回info
	 */
	public TextView getInfo() {
		return info;
	}

	/**
	 * @return 返回progressBar
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * @return 返回editText
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * @return 返回linearLayout
	 */
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

}
