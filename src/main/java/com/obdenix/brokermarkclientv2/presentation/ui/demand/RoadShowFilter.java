/*
 * Collects road-show search filters on one panel and returns them as a request map. The toggle
 * rows flip string fields between "1" and empty and repaint their icons. The two grids record
 * picks in their adapters' check lists. The date row opens DateSelectFragment in the host's
 * container; its callback stores the date, which onResume then shows. Reset restores defaults that
 * depend on the "type" argument. getSearchParams reads every field and check list at call time and
 * adds only non-empty values.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.MyGridView;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.fragment.DateSelectFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.fragment.OpenIdSelectFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.FilterDemandTypeAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.FilterMeetingOpenIdAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Filter panel for road shows. Selections are kept in fields and adapter check lists, and read
 * back through getSearchParams. The back and OK views use the listener passed to the constructor,
 * not this fragment; when the system recreates it without one, they use the host activity.
 */
public class RoadShowFilter extends Fragment implements View.OnClickListener, DateSelectFragment.OnDateSelectCallback, OpenIdSelectFragment.OnmechanismSelectCallback {

	/**
	 * Read from the "type" argument and stays 0 without arguments. Only the reset branch tests it,
	 * and only for the value 1.
	 */
	private int type;
	private MyGridView filterDemandtypeGrid;

	public RoadShowFilter() {
	}
	View.OnClickListener onClickListener;
	/**
	 * The listener is attached to the back and OK views in initControls, so it must be set before
	 * onCreateView runs.
	 */
	public RoadShowFilter(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreateView, so this fallback is in place by the time initControls
		// hands the listener to the back and OK views. A listener from the constructor always
		// wins.
		if (onClickListener == null && context instanceof View.OnClickListener) {
			onClickListener = (View.OnClickListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_microshow_filter, null);
		initControls(view);
		return view;
	}

	private LinearLayout llyData;
	private TextView txtData, txtIsDisplay, txtIsShutDown;

	private void initControls(View view) {
		llyData = (LinearLayout) view.findViewById(R.id.llyData);
		txtData = (TextView) view.findViewById(R.id.txtData);
		txtIsDisplay = (TextView) view.findViewById(R.id.txtIsDisplay);
		txtIsShutDown = (TextView) view.findViewById(R.id.txtIsShutDown);
		//我的参与演示回形针样式
		myJoinDemand = (TextView) view.findViewById(R.id.my_join_demand);
		txtBack = (TextView) view.findViewById(R.id.file_back);
		filterDemandtypeGrid = (MyGridView) view.findViewById(R.id.filter_demandtype_grid);
		txtIsShutDown.setBackgroundColor(getResources().getColor(R.color.white));
		Utils.setDrawable(getActivity(), txtIsShutDown, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));

		Utils.setDrawable(getActivity(), txtIsDisplay, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
		Utils.setDrawable(getActivity(), ((TextView) view.findViewById(R.id.txtDateRight)), getResources().getColor(R.color._cccccc), getString(R.string.Icon_right));

		//滤调显示我参与的会议
		joinDemandLinear = (LinearLayout) view.findViewById(R.id.my_join_demand_linear);
		myJoinDemand.setBackgroundColor(getResources().getColor(R.color.white));
		Utils.setDrawable(getActivity(), myJoinDemand, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
		llyData.setOnClickListener(this);
		view.findViewById(R.id.btn_Reset).setOnClickListener(this);
		view.findViewById(R.id.llyStatus).setOnClickListener(this);
		view.findViewById(R.id.llyShutDown).setOnClickListener(this);
		joinDemandLinear.setOnClickListener(this);
		// Back and OK skip onClick and go to the listener held in the field. If it is still null
		// here, these two views get no click handler.
		txtBack.setOnClickListener(onClickListener);
		view.findViewById(R.id.txtOk).setOnClickListener(onClickListener);
		MyGridView filterMeetingOpenIdType = (MyGridView) view.findViewById(R.id.filter_meeting_openidtype);
		// The adapter and the click handler both index GlobalCache.userOpenList, so a grid
		// position maps to the same entry passed to setCheckList. The check list this fills is
		// what getOpenIds joins.
		meetingOpenIdAdapter = new FilterMeetingOpenIdAdapter(getActivity(), GlobalCache.userOpenList);
		filterMeetingOpenIdType.setAdapter(meetingOpenIdAdapter);
		filterMeetingOpenIdType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				meetingOpenIdAdapter.setCheckList(GlobalCache.userOpenList.get(position));
			}
		});
		// Same pairing as the open-id grid, over GlobalCache.roadShowType. getDemandType joins
		// this check list.
		demandtypeAdapter = new FilterDemandTypeAdapter(getActivity(), GlobalCache.roadShowType);
		filterDemandtypeGrid.setAdapter(demandtypeAdapter);
		filterDemandtypeGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						demandtypeAdapter.setCheckList(GlobalCache.roadShowType.get(position));
					}
				});
	}

	/**
	 * Joins the "id" of each checked entry with commas and no trailing comma. Checked ids 3 and 7
	 * give "3,7"; no checks give an empty string, which getSearchParams leaves out.
	 */
	private String getOpenIds() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < meetingOpenIdAdapter.getCheckTagList().size(); i++) {
			sb.append(meetingOpenIdAdapter.getCheckTagList().get(i).get("id"));
			if (i != meetingOpenIdAdapter.getCheckTagList().size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Same join as getOpenIds, over the type grid's check list, for the demandType key.
	 */
	private String getDemandType() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < demandtypeAdapter.getCheckTagList().size(); i++) {
			sb.append(demandtypeAdapter.getCheckTagList().get(i).get("id"));
			if (i != demandtypeAdapter.getCheckTagList().size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The date page gets the current id and label so it can show the present choice. It calls
		// back onDateSelect, and the label reaches txtData in onResume once this fragment shows
		// again.
		if (id == R.id.llyData) {
			DateSelectFragment fragment = new DateSelectFragment();
			fragment.setOnDateSelectCallback(RoadShowFilter.this);
			Bundle data = new Bundle();
			data.putString("dateId", dateId);
			data.putString("dateName", dateName);
			fragment.setArguments(data);
			switchFragment(fragment);
		} else if (id == R.id.btn_Reset) {
			// For type 1, both status toggles are cleared to empty. For any other type, status is
			// forced to "1" with the checked icon and notshowclosed keeps its current value.
			corpids = "";
			if (1 == type) {
				//滤调显示正在进行的会议
				txtIsDisplay.setBackgroundColor(getResources().getColor(R.color.white));
				Utils.setDrawable(getActivity(), txtIsDisplay, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
				txtIsShutDown.setBackgroundColor(getResources().getColor(R.color.white));
				Utils.setDrawable(getActivity(), txtIsShutDown, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
				status = "";
				notshowclosed = "";
			} else {
				//滤调显示正在进行的会议
				Utils.setDrawable(getActivity(), txtIsDisplay, getResources().getColor(R.color._fd6849), getString(R.string.Icon_IsDisplayViewCheck));
				status = "1";
			}

			// reset() clears the date id and both grids' checks. Then the label returns to the
			// text the field starts with, and the join toggle goes back to empty.
			reset();
			dateName = "全部";
			txtData.setText("全部");
			joinDemand = "";
			myJoinDemand.setBackgroundColor(getResources().getColor(R.color.white));
			Utils.setDrawable(getActivity(), myJoinDemand, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
		} else if (id == R.id.llyStatus) {
			// Each of the three rows flips its field between "1" and empty and repaints to match:
			// a red checked icon when set, a white background and grey icon when cleared.
			if (!"1".equals(status)) {
				status = "1";
				Utils.setDrawable(getActivity(), txtIsDisplay, getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), getString(R.string.Icon_IsDisplayViewCheck));
			} else {
				status = "";
				txtIsDisplay.setBackgroundColor(getResources().getColor(R.color.white));
				Utils.setDrawable(getActivity(), txtIsDisplay, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
			}
		} else if (id == R.id.llyShutDown) {
			if (!"1".equals(notshowclosed)) {
				notshowclosed = "1";
				Utils.setDrawable(getActivity(), txtIsShutDown, getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), getString(R.string.Icon_IsDisplayViewCheck));
			} else {
				notshowclosed = "";
				txtIsShutDown.setBackgroundColor(getResources().getColor(R.color.white));
				Utils.setDrawable(getActivity(), txtIsShutDown, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
			}
		} else if (id == R.id.my_join_demand_linear) {
			if (!"1".equals(joinDemand)) {
				joinDemand = "1";
				Utils.setDrawable(getActivity(), myJoinDemand, getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), getString(R.string.Icon_IsDisplayViewCheck));
			} else {
				joinDemand = "";
				myJoinDemand.setBackgroundColor(getResources().getColor(R.color.white));
				Utils.setDrawable(getActivity(), myJoinDemand, getResources().getColor(R.color._cccccc), getString(R.string.Icon_IsDisplayView));
			}
		}
	}

	/**
	 * Without notifyDataSetChanged, the grids would keep drawing the old checks after the lists
	 * are emptied.
	 */
	private void reset() {
		dateId = "";
		meetingOpenIdAdapter.getCheckTagList().clear();
		meetingOpenIdAdapter.notifyDataSetChanged();

		demandtypeAdapter.getCheckTagList().clear();
		demandtypeAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces whatever is in the host layout's sliding_tab container and adds the change to the
	 * back stack, so pressing back returns to this filter.
	 */
	private void switchFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.in_from_right2, R.anim.in_from_right,
				R.anim.in_from_left, R.anim.in_from_left2);
		ft.addToBackStack("detail");
		ft.replace(R.id.sliding_tab, fragment);
		ft.commit();
	}

	private String dateId;
	private String dateName = "全部";
	private TextView txtBack;
	//正在进行的演示
	private String status = "";
	private String openid;
	private LinearLayout joinDemandLinear;
	//我的参与
	private String joinDemand;
	private TextView myJoinDemand;
	private FilterMeetingOpenIdAdapter meetingOpenIdAdapter;
	private FilterDemandTypeAdapter demandtypeAdapter;
	/**
	 * Runs again when the date page is popped off the back stack. That is why the label stored by
	 * onDateSelect is shown here rather than in the callback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		txtData.setText(dateName);
	}

	/**
	 * Starts at "1", so a panel whose toggles were never touched still sends notshowclosed=1.
	 */
	private String notshowclosed = "1";
	//选择前的公司名称数组
	private String corpNames = "全部";
	//选择前的corpid数组
	private String corpids;

	public void setShowMyJoin(boolean showMyJoin) {
	}

	@Override
	public void onDateSelect(String dateId, String dateContent) {
		this.dateId = dateId;
		this.dateName = dateContent;
	}

	@Override
	public void onmechanismSelect(String corpNames) {
	}

	/**
	 * Builds a new map on each call, skipping keys whose value is null or empty. An untouched
	 * panel gives only notshowclosed=1. After tapping the status row, with type ids 2 and 5 in the
	 * check list, it gives status=1, notshowclosed=1 and demandType="2,5".
	 */
	public Map<String, Object> getSearchParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (corpids != null && !corpids.equals("")) {
			map.put("corpids", corpids);
		}
		if (!("").equals(status) && status != null) {
			map.put("status", status);
		}
		if (!("").equals(notshowclosed) && notshowclosed != null) {
			map.put("notshowclosed", notshowclosed);
		}
		if (!("").equals(getDemandType()) && getDemandType() != null) {
			map.put("demandType", getDemandType());
		}

		if (!("").equals(joinDemand) && joinDemand != null) {
			map.put("joinDemand", joinDemand);
		}
		if (dateId != null && !dateId.equals("")) {
			map.put("dateitem", dateId);
		}
		if (!this.getOpenIds().equals("")) {
			map.put("openids", getOpenIds());
		}
		return map;
	}


}
