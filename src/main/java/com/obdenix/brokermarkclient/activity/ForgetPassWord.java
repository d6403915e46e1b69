/*
 * Runs the first step of mobile password recovery: the user enters a phone number and the text of
 * a captcha image, the input is checked locally, then it is sent to the server on a background
 * thread. The worker reports back through handler with code 100 plus the response body, or -100 on
 * a null result or any exception. On the main thread the handler parses the JSON and opens
 * ResetPassword when ret is 1, otherwise it shows the server's message or a default toast. A
 * shared TextWatch caps the phone field at 11 characters and the captcha field at 4, chosen by
 * each field's tag.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.net.URLEncoder;
import java.util.Map;

public class ForgetPassWord extends BaseActivity implements View.OnClickListener {
	private ImageView headImage;
	private TextView title;
	private Button backButton;
	private InfoUpdatePdLayout mobile;
	private InfoUpdatePdLayout graphAuthCode;
	private Button pdFind;
	private ImageView imageGraph;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initFindViewById();
		initOperation();
		initListener();
	}
	
	@Override
	protected int initLayoutInflater() {
		return R.layout.forget_password_main;
	}

	@Override
	protected void initParam() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears both fields each time the screen returns to the foreground, such as coming back
		// from ResetPassword, so they start empty.
		if (mobile != null) {
			mobile.getEditText().setText("");
		}
		if (graphAuthCode != null) {
			graphAuthCode.getEditText().setText("");
		}
	}

	private void initFindViewById() {
		headImage = (ImageView)findViewById(R.id.icon_headImage);
		title = (TextView)findViewById(R.id.top_panel_title);
		backButton = (Button)findViewById(R.id.button);
		mobile = (InfoUpdatePdLayout)findViewById(R.id.mobile);
		graphAuthCode = (InfoUpdatePdLayout)findViewById(R.id.graphAuthCode);
		pdFind = (Button)findViewById(R.id.pdFind);
		imageGraph = (ImageView)findViewById(R.id.imageGraph);
		TypefaceHelper.getInstance().setTypeface(backButton,"iconfont.ttf");
	}

	private void initOperation() {
		imageLoader = new ImageLoader(this);
		headImage.setVisibility(View.GONE);
		title.setText(R.string.mobileResetPd);
		mobile.setTitleText(getResources().getString(R.string.mobilePhone));
		mobile.setEditHintText(getResources().getString(R.string.authPassMobile));
		// The phone field gets the numeric input class, while the captcha field accepts general
		// text.
		mobile.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		graphAuthCode.setTitleText(getResources().getString(R.string.graphAuthCode));
		graphAuthCode.setEditHintText(getResources().getString(R.string.authCode));
		graphAuthCode.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		// Appending the current time makes each captcha URL different, so each load requests a new
		// image; the same URL is rebuilt when the image is tapped.
		imageLoader.DisplayImage("http://sp.reports.example/jcaptcha?times=" + System.currentTimeMillis(), imageGraph, false);
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		pdFind.setOnClickListener(this);
		imageGraph.setOnClickListener(this);
		// Tags 0 and 1 tell the shared TextWatch which field it watches: tag 0 gets an
		// 11-character limit, any other tag gets 4.
		mobile.getEditText().setTag(0);
		mobile.getEditText().addTextChangedListener(new TextWatch(mobile.getEditText()));
		graphAuthCode.getEditText().setTag(1);
		graphAuthCode.getEditText().addTextChangedListener(new TextWatch(graphAuthCode.getEditText()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			finish();
			break;
		case R.id.pdFind:
			passwordFind();
			break;
		case R.id.imageGraph:
			imageLoader.DisplayImage("http://sp.reports.example/jcaptcha?times=" + System.currentTimeMillis(), imageGraph, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks, in order, that the phone is non-empty, the captcha is non-empty, the phone is
	 * exactly 11 characters and the captcha exactly 4. It shows a toast for the first failure and
	 * stops, so only input passing every check reaches the server call.
	 */
	private void passwordFind() {
		String moblieStr = mobile.getEditText().getText().toString();
		String codeStr = graphAuthCode.getEditText().getText().toString();
		if (moblieStr == null || moblieStr.length() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.authPassMobile), Toast.LENGTH_SHORT).show();
			return;
		}
		if (codeStr == null || codeStr.length() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.enterGrapCord), Toast.LENGTH_SHORT).show();
			return;
		}
		if (moblieStr.length() != 11) {
			Toast.makeText(this, getResources().getString(R.string.mobileErr), Toast.LENGTH_SHORT).show();
			return;
		}
		if(codeStr.toLowerCase().length() != 4){
			Toast.makeText(this, getResources().getString(R.string.graphicCordErr), Toast.LENGTH_SHORT).show();
			return;
		}
		graphicCheckCord();
	}
	
	private void graphicCheckCord(){
		// The network call runs off the main thread; the worker only reads the two fields and
		// posts its outcome to handler, which does all the UI work.
		new Thread(){
			public void run() {
				super.run();
				Message msg = new Message();
				try {
					// Both values are URL-encoded as UTF-8, so characters such as + or & in the
					// input cannot break the query string.
					String url = "http://sp.reports.example/user/forgetPasswordMobilePost.json?mobile="
							+ URLEncoder.encode(mobile.getEditText().getText().toString(), "UTF-8");
					url += "&j_captcha_response=" + URLEncoder.encode(graphAuthCode.getEditText().getText().toString(), "UTF-8");
					// A null result and a thrown exception both end as message -100, shown to the
					// user as the same failed-verification toast.
					String result = HttpUtil.getPostRequestSend(ForgetPassWord.this, url, null, true);
					if(result != null){
						msg.obj = result;
						msg.what = 100;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-100);
				}
			};
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}
	
	/**
	 * Created on the main thread during field initialisation, so handleMessage runs there and may
	 * show toasts and start activities.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				if (msg.what == 100) {
					String result = msg.obj.toString();
					Map<String, Object> resultMap = JsonConvertor.getMap(result);
					if (resultMap != null) {
						// A missing ret counts as 0, meaning failure; a response that cannot be
						// parsed into a map shows nothing at all.
						int ret = 0;
						if (resultMap.get("ret") != null) {
							ret = Integer.parseInt(resultMap.get("ret").toString());
						}
						// Only ret equal to 1 moves on to ResetPassword; this screen is not
						// finished, so it stays beneath it.
						if (ret == 1) {
							Intent intent = new Intent(ForgetPassWord.this, ResetPassword.class);
							startActivity(intent);
						} else {
							if (resultMap.get("message") != null) {
								String message = resultMap.get("message").toString();
								Toast.makeText(ForgetPassWord.this, message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ForgetPassWord.this, "验证未通过", Toast.LENGTH_SHORT).show();
							}
						}
					} 
				} else if (msg.what == -100) {
					Toast.makeText(ForgetPassWord.this, "验证未通过", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Enforces the field's maximum length by trimming the text after each change.
	 */
	private class TextWatch implements TextWatcher {
		private EditText editText;
		public TextWatch(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = editText.getText().toString();
			int tag = Integer.parseInt(editText.getTag().toString());
			int maxlength = 0;
			if (tag == 0) {
				maxlength = 11;
			} else {
				maxlength = 4;
			}
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			// When an edit pushes the text past the limit, the character just before the cursor
			// and any selected span are removed, the text is written back and the cursor moves to
			// the limit. setText re-enters this method, but once a single typed character is
			// removed the length is back at the limit, so the trimming stops. With the cursor at 0
			// nothing is trimmed.
			if (text.length() > maxlength) {
				if (selectionStart > 0) {
					s.delete(selectionStart - 1, selectionEnd);
					editText.setText(s);
					editText.setSelection(maxlength);
				}
			}
		}
		
	}
}
