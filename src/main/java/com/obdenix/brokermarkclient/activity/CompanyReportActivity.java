/*
 * Shows the reports for the stock code passed in the intent as a paged list, asking for 20 rows
 * per request. getSeverData sends the page number through BaseAsyncTask, whose reply reaches
 * mHandler. A page-1 reply replaces the report list and later pages are appended, after which
 * parseData hands the list to the adapter. Refresh resets to page 1, and scrolling to the end asks
 * for the next page until the reply marks the last page. A tap opens ReportDetailActivity for the
 * chosen report.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.CompanyReportAdapter;
import com.obdenix.brokermarkclient.dao.CompanyReports;
import com.obdenix.brokermarkclient.dao.Reportss;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司报告列表
 */
public class CompanyReportActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
	private RefreshListView refreshList;// 公司报告列表
	private MainHeadView mainTitle;// 顶部
	private String stkcode;
	private List<Reportss> report;
	private CompanyReportAdapter adapter;

	private TextView tv_msg;

	private LinearLayout list_footer;
	private LinearLayout loading;

	/**
	 * Page to request next: refresh sets it to 1, scrolling raises it, and a failed later page
	 * lowers it back.
	 */
	private int countPage = 1;

	/**
	 * Latest parsed reply; its lastPage flag decides whether scrolling may load more.
	 */
	private CompanyReports reports;

	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefine();
		initOperation();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_company_report_view;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/** 初始化控件 */
	public void initDefine() {
		mainTitle = (MainHeadView) findViewById(R.id.company_report_title);
		refreshList = (RefreshListView) findViewById(R.id.company_report_refreshList);
		refreshList.setDividerHeight(0);
		setFooterView();
	}

	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		// The tag lets the item click listener skip the footer.
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		list_footer.setVisibility(View.GONE);
		refreshList.addFooterView(list_footer);
	}

	/** 初始化数据 */
	public void initOperation() {
		report = new ArrayList<Reportss>();
		// The progress dialog stays up until parseData receives a first successful page or the
		// activity is destroyed.
		dialog = Tool.instance().showRoundProcessDialog(
				CompanyReportActivity.this);

		stkcode = getIntent().getStringExtra("stkcode");

		mainTitle.setTitleText(stkcode + "的公司报告");
		getSeverData();// 请求数据

		refreshList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				countPage = 1;
				// 请求网络数据
				getSeverData();
			}

			@Override
			public void OnScrollToEnd() {
				if (reports != null && reports.getResult() != null
						&& !reports.getResult().getLastPage().equals("true")) {
					// A visible loading spinner marks a request in flight, so repeated scroll
					// events do not skip pages; mHandler hides it on any reply.
					if (loading.getVisibility() == View.GONE) {
						list_footer.setVisibility(View.VISIBLE);
						tv_msg.setVisibility(View.GONE);
						loading.setVisibility(View.VISIBLE);
						countPage++;

						// 请求网络
						getSeverData();

					}
				} else if (reports != null && reports.getResult() != null
						&& reports.getResult().getLastPage().equals("true")) {
					// On the last page, scrolling only shows a toast.
					Tool.instance().showTextToast(
							CompanyReportActivity.this,
							R.string.alreadyLastPage);
				}

			}

			@Override
			public void onAutoRefresh() {
				countPage = 1;
				// 请求网络
				getSeverData();
			}
		});

		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!view.getTag().equals("footer")) {
					String docid = Tool.instance().getString(
							report.get(position - 1)
									.getDOCID());

					Intent intent = new Intent(CompanyReportActivity.this,
							ReportDetailActivity.class);
					intent.putExtra("docid", docid);
					startActivity(intent);
				}
			}
		});
	}

	/** 请求网络数据 */
	private void getSeverData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("stkcode", stkcode);
		map.put("page", countPage + "");
		map.put("rows", "20");
		new BaseAsyncTask(CompanyReportActivity.this,
				HttpUtil.EXPECT_STOCK_REPORTS_URL, map, false, mHandler)
				.execute();
	}

	/** 公司报告列表更新 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshList.onRefreshComplete();
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			// Any reply first stops the refresh header and the spinner. A failure on page 1 keeps
			// the page number, while a failure on a later page steps back: page 3 failing returns
			// to 2, so the next scroll asks for 3 again.
			if (msg.what == ConVaule.SUCCESS.intValue()) {
				// 请求成功
				reports = JsonConvertor.getObject(msg.obj.toString(),
						CompanyReports.class);
				List<Reportss> reportss = null;
				if (reports != null && reports.getResult() != null
						&& reports.getResult().getReports() != null) {
					reportss = reports.getResult().getReports();
				}

				// 解析数据
				if (reportss != null) {
					// A page-1 reply replaces the list; later pages are appended to it.
					if (countPage == 1) {
						report.clear();
					}
					report.addAll(reportss);
					parseData(report);
				}
			} else if (countPage > 1) {
				// 请求失败时回退页码
				countPage--;
			}
		}
	};

	/** 更新列表数据 */
	private void parseData(List<Reportss> reportList) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The adapter is created once; later updates pass the same report list back through
		// setList.
		if (adapter == null) {
			adapter = new CompanyReportAdapter(reportList,
					CompanyReportActivity.this);
			refreshList.setAdapter(adapter);
		} else {
			adapter.setList(reportList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing, such as after a failed first request, when the activity
		// goes away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
