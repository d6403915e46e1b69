/*
 * Binds a list of meeting records to reusable rows of a list view, showing subject, start and end
 * dates, location, initiator, a cancelled marker and optional month dividers. getView inflates a
 * row or reuses one, caches its child views in a Holder, and then initData fills every field from
 * the item at that position. The construction-time mode and the intentType given through
 * setIntentType pick the extras: month dividers in mode 0, a publish or sign-up time, and graying
 * of past meetings in mode 1. Each row's edit and delete buttons report to ClickItemListener with
 * code 1 or 2 and the row position. A touch listener shares the swipe fields across rows, sliding
 * a row left to reveal buttons or treating a near-still touch as opening the meeting detail
 * screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

import java.util.List;

/**
 * 会议中心列表适配器
 */
public class MyMeetingListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and read colours, and cast to Activity to start the detail screen, so
	 * it must be an Activity whenever a detail screen is opened.
	 */
	private Context mContext;
	/**
	 * Backing list held by reference. It may be null, in which case getCount reports 0 rows.
	 */
	private List<ConfsResult> personList;
	private ClickItemListener listener;
	/**
	 * 0 shows month dividers. 1 enables the sign-up time line and the graying of past meetings.
	 */
	private int mode;
	/**
	 * Raw screen X recorded at ACTION_DOWN, used as the swipe origin.
	 */
	private float x;
	private float ux;
	/**
	 * x minus the latest raw X, so a positive value means the finger moved left.
	 */
	private float offsetAll;
	/**
	 * "3" shows the publish time. "2" shows the sign-up time, but only in mode 1.
	 */
	private String intentType;
	/**
	 * Position of the row currently slid open, or -1 when none is.
	 */
	private int lastPosition = -1;
	/**
	 * Distance a row slides left, recomputed on each touch as twice the operation button's width.
	 */
	private int offsetX;

	public MyMeetingListAdapter(Context context, List<ConfsResult> list, ClickItemListener lis) {
		mContext = context;
		personList = list;
		listener = lis;
		// The three-argument form defaults to mode 0, so month dividers can show and no graying
		// happens.
		mode = 0;
	}

	public MyMeetingListAdapter(Context context, List<ConfsResult> list, ClickItemListener lis, int mode) {
		mContext = context;
		personList = list;
		listener = lis;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return (personList != null) ? personList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and an in-range position. Because getCount returns 0 for a null
		// list, the list view does not ask for items in that case.
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	public void setList(List<ConfsResult> kybHotVoList) {
		// Only swaps the reference. The caller must call notifyDataSetChanged for visible rows to
		// rebind.
		personList = kybHotVoList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_meeting_list_item, null, false);
			holder = new Holder();
			initOperation(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A reused row still shows the previous item's data, so initData below sets visibility
			// in both outcomes of each of its checks.
			holder = (Holder) convertView.getTag();
		}
		initData(position, holder);
		final ConfsResult data = personList.get(position);

		return convertView;
	}

	/**
	 * 初始化布局组件
	 */
	private void initOperation(View convertView, Holder holder) {
		// Lookups run once per inflated row. Later binds reuse the cached references through the
		// tag.
		holder.meetingName = (TextView) convertView.findViewById(R.id.meeting_name);
		holder.meetingLocation = (TextView) convertView.findViewById(R.id.meeting_location);
		holder.meetingType = (TextView) convertView.findViewById(R.id.meeting_type);
		holder.meetingDate = (TextView) convertView.findViewById(R.id.meeting_date);
		holder.meetingDateMin = (TextView) convertView.findViewById(R.id.meeting_date_min);
		holder.meetingInputname = (TextView) convertView.findViewById(R.id.meeting_inputname);
		holder.meetingCreateTime = (TextView) convertView.findViewById(R.id.meeting_create_time);
		holder.frontLayout = (LinearLayout) convertView.findViewById(R.id.frontLayout);
		holder.meetingMonthDivision = (TextView) convertView.findViewById(R.id.meeting_month_division);
		holder.isCancel = (ImageView) convertView.findViewById(R.id.is_cancel);
		holder.slidingEdit = (TextView) convertView.findViewById(R.id.slidingEdit);
		holder.slidingDelete = (TextView) convertView.findViewById(R.id.slidingDelete);
		holder.backs = (LinearLayout) convertView.findViewById(R.id.backs);
		holder.llTimeEnd = (LinearLayout) convertView.findViewById(R.id.llTimeEnd);
		holder.meetingDateEndLine = (TextView) convertView.findViewById(R.id.meeting_date_end_line);
		holder.meetingDateEnd = (TextView) convertView.findViewById(R.id.meeting_date_end);
		holder.meetingDateMinEnd = (TextView) convertView.findViewById(R.id.meeting_date_min_end);
	}

	/**
	 * 初始化数据
	 */
	private void initData(int position, Holder holder) {
		final ConfsResult hotVo = personList.get(position);
		holder.meetingName.setText(hotVo.subject);
		// Month dividers appear only in mode 0, and only for items whose showMonth flag is set.
		if (hotVo.showMonth && this.mode == 0) {
			holder.meetingMonthDivision.setVisibility(View.VISIBLE);
		} else {
			holder.meetingMonthDivision.setVisibility(View.GONE);
		}
		// A begin of 0 means no start time, so the date, the month label and the time are all
		// cleared.
		if (hotVo.begin != 0) {
			holder.meetingDate.setText(MyDateUtils.instance().toDateDayNoYearNoHourStyle(hotVo.begin + ""));
			// The first two characters of the formatted date serve as the month label, with 月
			// appended. A formatted string shorter than two characters would throw here.
			holder.meetingMonthDivision.setText(MyDateUtils.instance().toDateDayNoYearNoHour(hotVo.begin + "").substring(0, 2)+"月");
            String timeDayOfWeek = MyDateUtils.instance().toDateHourMin(hotVo.begin + "");
            // A time of exactly 00:00 is treated as a date-only start, so the time view is hidden
            // rather than showing midnight.
            if (timeDayOfWeek.equals("00:00")) {
                holder.meetingDateMin.setText("");
                holder.meetingDateMin.setVisibility(View.GONE);
            } else {
                holder.meetingDateMin.setText(timeDayOfWeek);
                holder.meetingDateMin.setVisibility(View.VISIBLE);
            }
		} else {
			holder.meetingDate.setText("");
			holder.meetingMonthDivision.setText("");
			holder.meetingDateMin.setText("");
			holder.meetingDateMin.setVisibility(View.GONE);
		}
        // The end block shows only when an end time exists and differs from begin. For example,
        // begin == end == 1700000000000 shows a single date.
        if (hotVo.end != 0 && hotVo.begin != hotVo.end) {
            holder.llTimeEnd.setVisibility(View.VISIBLE);
            holder.meetingDateEnd.setText(MyDateUtils.instance().toDateDayNoYearNoHourStyle(hotVo.end + ""));
            String timeDayOfWeek = MyDateUtils.instance().toDateHourMin(hotVo.end + "");
			if (timeDayOfWeek.equals("00:00")) {
				holder.meetingDateMinEnd.setText("");
				holder.meetingDateMinEnd.setVisibility(View.GONE);
            } else {
				holder.meetingDateMinEnd.setText(timeDayOfWeek);
				holder.meetingDateMinEnd.setVisibility(View.VISIBLE);
            }
        } else {
			holder.llTimeEnd.setVisibility(View.GONE);
        }
		// Null and empty locations both hide the line.
		if (hotVo.location != null && !hotVo.location.equals("")) {
			holder.meetingLocation.setText("地点: " + hotVo.location);
			holder.meetingLocation.setVisibility(View.VISIBLE);
		} else {
			holder.meetingLocation.setVisibility(View.GONE);
		}

		// intentType "3" is checked first, so it shows the publish time regardless of mode. A zero
		// timestamp hides the line.
		if (intentType != null && intentType.equals("3")) {
			if (hotVo.createTime != 0) {
				holder.meetingCreateTime.setVisibility(View.VISIBLE);
				holder.meetingCreateTime.setText("发布时间：" +MyDateUtils.instance().toDateMinSecMint(hotVo.createTime+""));
			} else {
				holder.meetingCreateTime.setVisibility(View.GONE);
			}
		} else if (mode == 1 && intentType != null && intentType.equals("2")) {
			if (hotVo.joinTime != 0) {
				holder.meetingCreateTime.setVisibility(View.VISIBLE);
				holder.meetingCreateTime.setText("报名时间：" +MyDateUtils.instance().toDateMinSecMint(hotVo.joinTime+""));
			} else {
				holder.meetingCreateTime.setVisibility(View.GONE);
			}
        } else {
			holder.meetingCreateTime.setVisibility(View.GONE);
        }
		holder.meetingType.setText(hotVo.typename);
		// Made visible again because a reused row may have hidden it.
		holder.meetingInputname.setVisibility(View.VISIBLE);
		// With both inputername and sponsor present, the sponsor goes in parentheses. If
		// inputername is null, the line is hidden.
		if ((hotVo.inputername != null) && (hotVo.sponsor != null)) {
			holder.meetingInputname.setText("发起人: " + hotVo.inputername + "(" + hotVo.sponsor + ")");
		} else if ((hotVo.inputername != null) && ((hotVo.sponsor == null || Tool.instance().getString(hotVo.sponsor).equals("")))) {
			holder.meetingInputname.setText("发起人: " + hotVo.inputername);
		} else {
			holder.meetingInputname.setVisibility(View.GONE);
		}
		// valid 0 shows the cancelled icon and 1 hides it. Any other value leaves the icon as the
		// reused row had it.
		if (hotVo.valid == 0) {
			holder.isCancel.setVisibility(View.VISIBLE);
		} else if (hotVo.valid == 1) {
			holder.isCancel.setVisibility(View.GONE);
		}

		// New listeners are created on every bind, so a reused row reports its current position
		// rather than the one it was first built for.
		holder.slidingEdit.setOnClickListener(new slidingEditListener(1, position));
		holder.slidingDelete.setOnClickListener(new slidingEditListener(2, position));
		// Text colours change only in mode 1. In mode 0 rows keep whatever colours the layout or
		// an earlier bind set.
		if (mode == 1) {
			boolean isGone = false;
			if (hotVo.end != 0) {
				// end is nonzero here, so a negative end falls back to begin. For example, an end
				// one hour before now makes the row gray.
				long timeResult = hotVo.end > 0 ? hotVo.end : hotVo.begin;
				if (timeResult < System.currentTimeMillis()) {
					isGone = true;
				}
			}
			if (isGone) {
				holder.meetingName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.meetingLocation.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.meetingType.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.meetingDate.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.meetingDateMin.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.meetingInputname.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.meetingCreateTime.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.meetingDateEndLine.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.meetingDateEnd.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.meetingDateMinEnd.setTextColor(mContext.getResources().getColor(R.color.gray));
			} else {
				holder.meetingName.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.meetingLocation.setTextColor(mContext.getResources().getColor(R.color.black));
				// The type label turns white rather than black in the active state.
				holder.meetingType.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.meetingDate.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.meetingDateMin.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.meetingInputname.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.meetingCreateTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.meetingDateEndLine.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.meetingDateEnd.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.meetingDateMinEnd.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Read during binding, so it affects rows on the next getView. Set it before the list first
	 * renders, or refresh afterward.
	 */
	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	private class Holder {
		private TextView meetingName;
        private TextView meetingLocation;
		private TextView meetingType;
		private TextView meetingDate;
		private TextView meetingDateMin;
		private TextView meetingInputname;
		private TextView meetingCreateTime;
		private LinearLayout frontLayout;
		private TextView meetingMonthDivision;
		private ImageView isCancel;
		private TextView slidingEdit;
		private TextView slidingDelete;
		private LinearLayout backs;
		private LinearLayout llTimeEnd;
		private TextView meetingDateEndLine;
		private TextView meetingDateEnd;
		private TextView meetingDateMinEnd;
	}

	/**
	 * Opens the meeting detail screen, passing the id as a string and the subject as extras.
	 */
	private class OnMyItemClickListener implements View.OnClickListener {
		private ConfsResult hotData;

		public OnMyItemClickListener(ConfsResult hotData) {
			this.hotData = hotData;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MeetingDetailsInfoActivity.class);
			intent.putExtra("meetingId", hotData.id + "");
			intent.putExtra("meetingName", hotData.subject);
			((Activity) mContext).startActivity(intent);
		}
	}

	public interface ClickItemListener {
		/**
		 * mode is 1 for edit and 2 for delete. position indexes the adapter's current list.
		 */
		void checkDeltetOrEdit(int mode, int position);
	}

	private class slidingEditListener implements View.OnClickListener {
		private int type;
		private int position;
		public slidingEditListener(int type, int position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, button taps do nothing.
			if (listener != null) {
				if (type == 1) {
					listener.checkDeltetOrEdit(1, position);
				}else if (type == 2){
					listener.checkDeltetOrEdit(2, position);
				}
			}
		}
	}

	/**
	 * Expects the touched view's tag to be an Integer row position, because the cast below fails
	 * otherwise. operation is the button whose width sets the slide distance.
	 */
	private class convertTouchListener implements View.OnTouchListener {
		private TextView operation;

		public convertTouchListener(TextView operation) {
			this.operation = operation;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int currentPosition = (int) v.getTag();
			// Touching a different row than the open one, while a slide is in effect, rebinds all
			// rows and moves lastPosition to the touched row.
			if (v.getX() != 0) {
				//已经左划，上面有按钮
				if (currentPosition != lastPosition && lastPosition != -1 && offsetAll != 0) {
					notifyDataSetChanged();
					lastPosition = currentPosition;
				}
			} else {
				//未左划，没按钮
				if (currentPosition != lastPosition && lastPosition != -1 && offsetAll != 0) {
					notifyDataSetChanged();
					lastPosition = currentPosition;
				}
			}
			// Before layout the width is 0, so an early swipe slides the row by 0.
			offsetX = operation.getWidth() * 2;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getRawX();
					break;
				case MotionEvent.ACTION_MOVE:
					ux = event.getRawX();
					// Leftward movement past 60 px opens the row, and rightward past 60 px closes
					// it. For example, DOWN at 500 and MOVE to 420 gives 80, which shifts the row
					// by -offsetX.
					offsetAll = x - ux;
					if (offsetAll > 60) {
						v.setX(-offsetX);
						lastPosition = currentPosition;
					} else if (offsetAll < -60) {
						v.setX(0);
						offsetAll = 0;
						lastPosition = -1;
					}
					break;
				case MotionEvent.ACTION_UP:
					ux = event.getRawX();
					offsetAll = x - ux;
					// On lift, an offset above 60 keeps the row open. An offset from 0 up to below
					// 40 counts as a tap and opens details. Anything else, such as DOWN 300 and UP
					// 310 giving -10, slides the row back.
					if (offsetAll > 60) {
						v.setX(-offsetX);
						lastPosition = currentPosition;
					} else if (offsetAll < 40 && offsetAll > -1) {
						//几乎没有滑动时按点击处理，打开会议详情
						lastPosition = -1;
						Intent intent = new Intent(mContext, MeetingDetailsInfoActivity.class);
						// currentPosition comes from the view's tag and must still be valid in
						// personList.
						intent.putExtra("meetingId", personList.get(currentPosition).id + "");
						intent.putExtra("meetingName", personList.get(currentPosition).subject);
						((Activity) mContext).startActivity(intent);
					} else {
						v.setX(0);
						offsetAll = 0;
						lastPosition = -1;
					}
					break;
			}
			// Consuming every event means taps reach only this code, which is why it also starts
			// the detail screen.
			return true;
		}
	}
}
