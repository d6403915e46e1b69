/*
 * Shows the details of one booked conference, fetched from the server by the id (and optional
 * ifid) passed in the launching intent. onCreate runs init to look up the views, then operation,
 * which shows a progress dialog, builds the request URL and starts GainConferenceData. Its
 * background step posts the request, and its result step passes the body to jsonConvert, or shows
 * the no-result panel when the body is null. jsonConvert parses the body into dataMap and rebuilds
 * contentLayout as labelled rows for the non-empty fields. The progress dialog field is shared by
 * operation and both places that dismiss it.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.HomeTopView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.Map;

/**
 * 预约会议详情
 */
public class ConferenceDetailContent extends BaseActivity implements OnClickListener {

	/**
	 * Top bar whose title and back button are set up in operation.
	 */
	private HomeTopView headview; //标题栏

	/**
	 * Container that jsonConvert clears and refills with one inflated row per shown field.
	 */
	private LinearLayout contentLayout;
	private String mUrl;
	/**
	 * Progress dialog created in operation and dismissed by jsonConvert or by onPostExecute on a
	 * null response.
	 */
	private Dialog dialog;
	/**
	 * Last parsed response; the report row's click handler reads DOCID from it when tapped, not
	 * when the row is built.
	 */
	private Map<String,Object> dataMap;
	/**
	 * Panel shown when the request returns nothing or the body does not parse to a map.
	 */
	private LinearLayout noResult;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.instance().setCrashHandler(ConferenceDetailContent.this);
		// init must come first, because operation uses headview and noResult straight away.
		init();
		operation();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.conference_content;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	public void init(){
		headview=(HomeTopView)findViewById(R.id.conferenceTop);
		contentLayout=(LinearLayout)findViewById(R.id.conferenceListView);
		noResult=(LinearLayout)findViewById(R.id.search_noresult);
	}

	public void operation(){
		// The progress dialog shown here is dismissed once the response has been handled, whether
		// or not it parses to a map.
		dialog = Tool.instance().showRoundProcessDialog(ConferenceDetailContent.this);
		headview.getTvTitle().setText(getResources().getString(R.string.conferenceDetail));
		headview.getBtBack().setOnClickListener(this);
		noResult.setVisibility(View.GONE);

		Intent intent = getIntent();
		// A missing id extra concatenates as the text "null" into the URL below.
		String id=intent.getStringExtra("id");
		String ifid=intent.getStringExtra("ifid");
		mUrl = HttpUtil.CONFERENCE_DETAIL_URL + id;
		// ifid is appended only when it is non-null and non-empty; for id "42" and ifid "7" the
		// URL ends in "42&ifid=7".
		if(ifid != null&&!ifid.equals("")){
			mUrl =  HttpUtil.CONFERENCE_DETAIL_URL  + id + "&ifid=" +ifid;
		}
		getServerData(mUrl);
	}
	public void getServerData(String url){
		new GainConferenceData().execute(url);
	}

	/**
	 * Each field row is added only when its value passes that field's check. Rows appear in a
	 * fixed order: source report, location, time, teleconference flag, sign-up method, deadline,
	 * guests, analysts, topic and contact.
	 */
	public void jsonConvert(String data){
		dataMap=JsonConvertor.getMap(data);
		if(dataMap != null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing first means a second response replaces the rows instead of adding
					// to them.
					contentLayout.removeAllViews();

					String originalReport=Tool.instance().getString(dataMap.get("DOC_TITLE"));
					// The report title row is red and clickable, and opens ReportDetailActivity
					// for this conference's DOCID.
					if (!originalReport.equals("")) {
						LinearLayout linear = (LinearLayout) LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report = (TextView) linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.originalReport));
							TextView tv_reportName = (TextView) linear.findViewById(R.id.tv_content);
							tv_reportName.setText(originalReport);
							tv_reportName.setTextColor(Color.RED);
							tv_reportName.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ConferenceDetailContent.this, ReportDetailActivity.class);
									String docid = Tool.instance().getString(dataMap.get("DOCID"));
									intent.putExtra("docid", docid);
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
								}
							});
						contentLayout.addView(linear);
					}
					String meetingLocation=Tool.instance().getString(dataMap.get("LOCATION"));
					// Unlike the other fields, location is skipped only when it equals the
					// placeholder "无", so an empty location still gets a row.
					if(!meetingLocation.equals("无")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							 TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							 tv_report.setText(getResources().getString(R.string.meetingLocation));
							 TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							 tv_reportName.setText(meetingLocation);
						contentLayout.addView(linear);
					}
					String startTime=Tool.instance().getString(dataMap.get("BEGIN"));
					if(!startTime.equals("")){
						String confBegin;
						// A start containing "00:00:00" is formatted with getDatecovertNo; any
						// other start uses getDatecovertStart.
						if(startTime.contains("00:00:00")){
							confBegin=Tool.instance().getDatecovertNo(Tool.instance().getTimeStamp1(startTime));
						}else{
							confBegin=Tool.instance().getDatecovertStart(Tool.instance().getTimeStamp1(startTime));
						}
						// The time row reads "<start>" alone, or "<start>-<end>" when END is
						// non-empty.
						StringBuffer sb=new StringBuffer();
						sb.append(confBegin);
						String endTime=Tool.instance().getString(dataMap.get("END"));
						if(!endTime.equals("")){

							String confOver;
							// The end is formatted by the first matching case. A midnight end uses
							// getDatecovertEnd, even on the start's day. An end whose first ten
							// characters match the start's gets only toTimeStr of its timestamp.
							// Any other end uses getDatecovertStart.
							if(endTime.contains("00:00:00")){
								confOver=Tool.instance().getDatecovertEnd(Tool.instance().getTimeStamp1(endTime));
							}else if(startTime.substring(0, 10).equals(endTime.substring(0, 10))){
								confOver=Tool.instance().toTimeStr(Tool.instance().getTimeStamp1(endTime)+"");
							}else{
								confOver=Tool.instance().getDatecovertStart(Tool.instance().getTimeStamp1(endTime));
							}
							sb.append("-");
							sb.append(confOver);
						}
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
						TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
						tv_report.setText(getResources().getString(R.string.meetingTime));
						TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
						tv_reportName.setText(sb.toString());
						contentLayout.addView(linear);
					}
					String isTelMeeting=Tool.instance().getString(dataMap.get("TELECONFERENCE"));
					if(!isTelMeeting.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.isTelmeeting));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							// Only the value "1" is shown as "是"; any other non-empty value shows
							// "否".
							if(isTelMeeting.equals("1")){
								tv_reportName.setText("是");
							}else{
								tv_reportName.setText("否");
							}
						contentLayout.addView(linear);
					}
					String registrationMethod=Tool.instance().getString(dataMap.get("SIGNUPNO"));
					if(!registrationMethod.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.registrationMethod));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							tv_reportName.setText(registrationMethod);
						contentLayout.addView(linear);
					}
					String registrationTime=Tool.instance().getString(dataMap.get("SIGNUPDEADLINE"));
					if(!registrationTime.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.registrationTime));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							tv_reportName.setText(registrationTime);
						contentLayout.addView(linear);
					}
					String attendGesture=Tool.instance().getString(dataMap.get("ATTENDGUEST"));
					if(!attendGesture.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.attendGuest));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							tv_reportName.setText(attendGesture);
						contentLayout.addView(linear);
					}
					String attendAnalyst=Tool.instance().getString(dataMap.get("ATTENDANALYST"));
					if(!attendAnalyst.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
						 	TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
						 	tv_report.setText(getResources().getString(R.string.attendAnalyst));
						 	TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
						 	tv_reportName.setText(attendAnalyst);
						contentLayout.addView(linear);
					}
					String topic=Tool.instance().getString(dataMap.get("TOPIC"));
					if(!topic.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.meetingIssue));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							tv_reportName.setText(topic);
						contentLayout.addView(linear);
					}
					String contactor=Tool.instance().getString(dataMap.get("CONTACT"));
					if(!contactor.equals("")){
						LinearLayout linear=(LinearLayout)LayoutInflater.from(ConferenceDetailContent.this).inflate(R.layout.conference_content_desc, null);
							TextView tv_report=(TextView)linear.findViewById(R.id.tv_title);
							tv_report.setText(getResources().getString(R.string.meetingContactor));
							TextView tv_reportName=(TextView)linear.findViewById(R.id.tv_content);
							tv_reportName.setText(contactor);
						contentLayout.addView(linear);
					}
				}
			});
		}else{
			noResult.setVisibility(View.VISIBLE);
		}
		// The rows are posted to the UI thread above, so this dismissal can happen before they are
		// drawn.
		if (!isFinishing() && dialog != null) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, passing this activity to the shared ExitApplication
		// instance.
		ExitApplication.getInstance().exit(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's back button is handled here. The slide-out transition is applied to
		// the parent activity when this one is hosted in a parent, otherwise to this one.
		switch(v.getId()){
			case R.id.home_button_back:
				finish();
				if (getParent() != null) {
					getParent().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}else{
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}
				break;
		}
	}

	/**
	 * Loads the detail body off the UI thread; params[0] is the URL built in operation.
	 */
	public class GainConferenceData extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {
				// Any exception is printed and leaves result null, which onPostExecute treats the
				// same as an empty answer.
				result=HttpUtil.getPostRequest(ConferenceDetailContent.this,params[0],null,false);
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			// A non-null body leaves the dismissal to jsonConvert, so the dialog is dismissed on
			// this path too.
			if(s!=null){
				jsonConvert(s);
			}else{
				noResult.setVisibility(View.VISIBLE);
				if (!isFinishing() && dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}
}
