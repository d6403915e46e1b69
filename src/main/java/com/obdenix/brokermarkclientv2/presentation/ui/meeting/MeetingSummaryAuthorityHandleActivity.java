/*
 * Shows a paged list of meeting-summary access applications and a dialog for acting on one of
 * them. Loading goes through MeetingSummaryHandlePresenterImpl, whose callbacks
 * (showMeetingSummaryHandleList and the other show methods) update the list, the progress
 * indicator and the dialog. A host user whose type is "20" gets the handling list filtered by the
 * intent's newsId and, for pending items, handle buttons with a 200-character message box. Every
 * other user gets their own applications and, for pending items, a cancel-application button.
 * Tapping an item stores its userId and newsId, which the dialog buttons later send, and a
 * successful handle reloads the list from page 1.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsApplies;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryHandleRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.MeetingSummaryHandlePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MeetingSummaryHandleListAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MeetingSummaryAuthorityHandleActivity extends BaseActivity implements MeetingSummaryHandlePresenterImpl.View,
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * Built from the first page that arrives, then fed the whole accumulated newsAppliesAll list
	 * on each later page.
	 */
	private MeetingSummaryHandleListAdapter meetingSummaryHandleListAdapter;
	@BindView(R.id.refresh_list)
	RefreshListView refreshList;
	/**
	 * Set by a pull-to-refresh and cleared when the next list result arrives; while it is set,
	 * reaching the end of the list does not request another page.
	 */
	private boolean isRefresh;
	/**
	 * One-based page number sent with every load. Refresh and a successful handle reset it to 1,
	 * and a page-1 result replaces the list instead of appending to it.
	 */
	private int page = 1;
	private MeetingSummaryHandlePresenterImpl mPresenter;
	/**
	 * Every item loaded so far across pages, in arrival order; onItemClick reads from it by index.
	 */
	private List<NewsApplies> newsAppliesAll;
	/**
	 * Created on the first item tap and reused for every later item, so the buyer and seller
	 * setups must set each view's visibility again on every tap.
	 */
	private Dialog mDialog;
	private EditText dialogEdit;
	private TextView editHintT;
	private TextWatcher dialogWatcher;
	/**
	 * The applicant and summary of the most recently tapped item, sent by the dialog's handle and
	 * cancel buttons; newsId starts as the intent extra.
	 */
	private int userId;
	private String newsId;
	/**
	 * The "newsId" intent extra, kept as the list filter for every later load.
	 */
	private String listNewsId;

	@BindView(R.id.search_icon)
	TextView searchIcon;
	@BindView(R.id.etSearch_title)
	EditTextDelay etSearchTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView, whose listener setup needs refreshList to be bound already.
		ButterKnife.bind(this);
		// initParam starts the first load before initView creates newsAppliesAll, so that list
		// must exist by the time the first result is delivered.
		initParam();
		initView();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.meeting_summary_authority_handle_view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();

		return true;
	}

	@Override
	protected void initParam() {
		showProgress();
		newsId = getIntent().getStringExtra("newsId");
		// A separate copy is needed because onItemClick overwrites newsId with the tapped item's
		// id, while the list filter must stay the id the screen was opened with.
		listNewsId = newsId;
		mPresenter = new MeetingSummaryHandlePresenterImpl(mExecutor, mMainThread, this, new MeetingSummaryHandleRepositoryImpl());
		if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
			setMiddleTitle(getResources().getString(R.string.HandleList));
		} else {
			setMiddleTitle(getResources().getString(R.string.applyList));
		}
		loadList();
	}

	@Override
	protected void initView() {
		newsAppliesAll = new ArrayList<>();
		initListener();
	}

	private void initListener() {
		refreshList.setOnRefreshListener(this);
		refreshList.setOnItemClickListener(this);
	}

	private void loadList() {
		// Example: on page 3, a type "20" user requests page "3" of size "20" with the first
		// cached openId (or "" when the cache is null or empty) and listNewsId. Any other user
		// requests page "3" of their own applications, with no summary filter.
		if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
			String openId = "";
			if (GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0) {
				openId = Tool.instance().getString(GlobalCache.userOpenList.get(0).get("openId"));
			}
			mPresenter.getMeetingSummaryHandleList(openId, "", page + "", "20", listNewsId);
		} else {
			mPresenter.getMineMeetingSummaryHandleList("", page + "", "20");
		}
	}

	@Override
	protected String[] initMenu() {
		return MENU_ITEMS;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				showProgress();
				// Both handle buttons send the dialog text with the last tapped userId and newsId,
				// "1" from the left button and "2" from the center one. These buttons only exist
				// in the dialog, so initViewDialog has already set dialogEdit.
				mPresenter.MeetingSummaryAgreeHandle(newsId, userId + "", "1", dialogEdit.getText().toString());
				break;
			case R.id.centerBtn:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				showProgress();
				mPresenter.MeetingSummaryAgreeHandle(newsId, userId + "", "2", dialogEdit.getText().toString());
				break;
			case R.id.rightBtn:
			// Both buttons only close the dialog and send nothing.
			case R.id.cancel_Btn:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case R.id.cancel_apply_Btn:
				showProgress();
				// The dialog stays open here; showMeetingSummaryHandleCancel closes it unless the
				// result reports a negative ret.
				mPresenter.cancelMeetingSummaryHandle(newsId);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		loadList();
	}

	@Override
	public void OnScrollToEnd() {
		// Skipped while a refresh is pending, so that a page increment does not mix with the reset
		// to page 1.
		if (!isRefresh) {
			page = page + 1;
			loadList();
		}
	}

	@Override
	public void onAutoRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (newsAppliesAll != null && newsAppliesAll.size() > 0) {
			// The list position is one above the data index, so position 1 reads newsAppliesAll
			// index 0.
			NewsApplies newsApplies = newsAppliesAll.get(position - 1);
			if (newsApplies != null) {
				userId = newsApplies.userId;
				newsId = newsApplies.newsId + "";
			}
			showDialogs(newsApplies);
		}
	}

	@Override
	public void showMeetingSummaryHandleList(NewsAppliesResult newsAppliesResult) {
		// Every result, null included, ends the progress display, both list indicators and
		// isRefresh. A null result or null item list changes nothing else.
		hideProgress();
		refreshList.onRefreshComplete();
		refreshList.onLoadComplete();
		isRefresh = false;
		if (newsAppliesResult != null) {
			if (newsAppliesResult.newsApplies != null) {
				// Example: a page-1 result of 20 items replaces the list; a page-2 result of 20
				// then appends, giving 40, and the adapter gets all 40.
				if (page == 1) {
					newsAppliesAll.clear();
				}
				newsAppliesAll.addAll(newsAppliesResult.newsApplies);
				if (meetingSummaryHandleListAdapter == null) {
					meetingSummaryHandleListAdapter = new MeetingSummaryHandleListAdapter(this, newsAppliesResult.newsApplies);
					refreshList.setAdapter(meetingSummaryHandleListAdapter);
				} else {
					meetingSummaryHandleListAdapter.setList(newsAppliesAll);
					meetingSummaryHandleListAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void showMeetingSummaryHandleApply(HttpResult newsAppliesResult) {

	}

	@Override
	public void showMeetingSummaryHandleCancel(HttpResult newsAppliesResult) {
		hideProgress();
		// On a negative ret only the server message is shown and the dialog stays open. Otherwise
		// any message is shown and the dialog is closed; the list is not reloaded in either case.
		if (newsAppliesResult != null && newsAppliesResult.ret != null && newsAppliesResult.ret < 0) {
			showToast(newsAppliesResult.message);
		} else {
			if (newsAppliesResult != null) {
				showToast(newsAppliesResult.message);
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	@Override
	public void showMeetingSummaryHandle(HttpResult newsAppliesResult) {
		hideProgress();
		// Only a positive ret counts as success: the message box is cleared and page 1 reloads so
		// the item's new status appears. A null result, null ret, zero or negative ret only hides
		// the progress.
		if (newsAppliesResult != null && newsAppliesResult.ret != null && newsAppliesResult.ret > 0) {
			dialogEdit.setText("");
			page = 1;
			loadList();
		}
	}

	private void showDialogs(NewsApplies newsApplies) {
		if (mDialog == null) {
			// Later calls reuse this dialog, showing it again only if it is hidden.
			mDialog = Tool.instance().getShowDialog(this, R.layout.savebank_dialog);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
		initViewDialog(newsApplies);
		// The old watcher is removed first so that only one counter runs on the reused EditText;
		// on the first call dialogWatcher is still null.
		dialogEdit.removeTextChangedListener(dialogWatcher);
		dialogWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (dialogEdit != null && dialogEdit.getText() != null) {
					// Example: with 200 characters the hint shows 0 left. Typing a 201st character
					// with the cursor at 201 deletes from index 200 to 201, resets the text and
					// puts the cursor at 200. That setText runs this watcher again, now with 200
					// characters.
					int number = 200;
					int length = dialogEdit.getText().length();
					int startSelect = dialogEdit.getSelectionStart();
					int endSelect = dialogEdit.getSelectionEnd();
					try {
						if (length > number) {
							editHintT.setText("您还可以输入" + 0 + "个字");
							s.delete(startSelect - 1, endSelect);
							dialogEdit.setText(s);
							dialogEdit.setSelection(startSelect - 1);
						} else {
							editHintT.setText("您还可以输入" + (number - length) + "个字");
						}
					} catch (Exception e) {
					}
				}
			}
		};
		dialogEdit.addTextChangedListener(dialogWatcher);
	}

	private void initViewDialog(NewsApplies newsApplies) {
		// Views are looked up again on every tap. dialogEdit and editHintT are reassigned to the
		// dialog's views, which onClick and the text watcher then read.
		TextView title1 = mDialog.findViewById(R.id.title1);
		TextView title2 = mDialog.findViewById(R.id.title2);

		TextView handlePeople = mDialog.findViewById(R.id.handle_people);
		TextView handleInfo = mDialog.findViewById(R.id.handle_info);
		dialogEdit = mDialog.findViewById(R.id.editText);
		Button dialogLeftBtn = mDialog.findViewById(R.id.leftBtn);
		Button centerBtn = mDialog.findViewById(R.id.centerBtn);
		Button rightBtn = mDialog.findViewById(R.id.rightBtn);
		//取消
		Button cancel_Btn = mDialog.findViewById(R.id.cancel_Btn);
		//取消申请
		Button cancelApplyBtn = mDialog.findViewById(R.id.cancel_apply_Btn);
		editHintT = mDialog.findViewById(R.id.editHintT);
		LinearLayout handleLinear = mDialog.findViewById(R.id.handle_linear);
		title1.setText("审批处理");
		title2.setText(newsApplies.title);
		handlePeople.setText("申请人：" + newsApplies.realName);
		dialogLeftBtn.setOnClickListener(this);
		centerBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		cancel_Btn.setOnClickListener(this);
		cancelApplyBtn.setOnClickListener(this);
		if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
			initSeller(newsApplies, title1, handleInfo, cancel_Btn, cancelApplyBtn, handleLinear);
		} else {
			initBuyer(newsApplies, title1, handleInfo, cancel_Btn, cancelApplyBtn, handleLinear);
		}
		// Set after both branches; pending items hide this view, so the text only shows for
		// finished ones.
		handleInfo.setText(newsApplies.approveMessage);
	}


	/**
	 * Statuses 1, 2 and 3 count as finished: the title shows the outcome, the close button and
	 * approve message show, and the input is hidden. Any other status is pending, and only the
	 * cancel-application button is offered.
	 */
	private void initBuyer(NewsApplies newsApplies, TextView title1, TextView handleInfo, Button cancel_Btn, Button cancelApplyBtn, LinearLayout handleLinear) {
		if (newsApplies.status == 2 || newsApplies.status == 1 || newsApplies.status == 3) {
			cancel_Btn.setVisibility(View.VISIBLE);
			handleInfo.setVisibility(View.VISIBLE);
			handleLinear.setVisibility(View.GONE);
			cancelApplyBtn.setVisibility(View.GONE);
			dialogEdit.setVisibility(View.INVISIBLE);
			editHintT.setVisibility(View.INVISIBLE);
			if (newsApplies.status == 2) {
				title1.setText("已拒绝");
			} else if (newsApplies.status == 1) {
				title1.setText("已同意");
			} else if (newsApplies.status == 3) {
				title1.setText("已取消");
			}
		} else {
			title1.setText("正在审批");
			handleLinear.setVisibility(View.GONE);
			dialogEdit.setVisibility(View.INVISIBLE);
			editHintT.setVisibility(View.INVISIBLE);
			handleInfo.setVisibility(View.GONE);
			cancel_Btn.setVisibility(View.GONE);
			cancelApplyBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Uses the same finished statuses as initBuyer, but a pending item shows the handle buttons,
	 * message box and counter. Neither branch changes the cancel-application button's visibility,
	 * so it stays as the layout or an earlier setup left it.
	 */
	private void initSeller(NewsApplies newsApplies, TextView title1, TextView handleInfo, Button cancel_Btn, Button cancel_apply_Btn, LinearLayout handleLinear) {
		if (newsApplies.status == 2 || newsApplies.status == 1 || newsApplies.status == 3) {
			cancel_Btn.setVisibility(View.VISIBLE);
			handleInfo.setVisibility(View.VISIBLE);
			handleLinear.setVisibility(View.GONE);
			dialogEdit.setVisibility(View.INVISIBLE);
			editHintT.setVisibility(View.INVISIBLE);
			if (newsApplies.status == 2) {
				title1.setText("已拒绝");
			} else if (newsApplies.status == 1) {
				title1.setText("已同意");
			} else if (newsApplies.status == 3) {
				title1.setText("已取消");
			}
		} else {
			handleLinear.setVisibility(View.VISIBLE);
			dialogEdit.setVisibility(View.VISIBLE);
			editHintT.setVisibility(View.VISIBLE);
			handleInfo.setVisibility(View.GONE);
			cancel_Btn.setVisibility(View.GONE);
		}
	}

}
