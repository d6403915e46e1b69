/*
 * Binds a list of MicroShowInfo road-show plans to rows of a ListView, using one recycled row
 * layout per item. getView inflates roadshow_plan_list_item only for a new row and caches its
 * child views in a ViewHolder stored as the row's tag. On every call it fills in the title, the
 * message counts, the broker and reply counts, a start~end time range, the publish time, a status
 * label, the starter's name and an expiry or closed badge. Both constructors store the list and
 * the context, and only the three-argument one also takes the operation TextView.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.List;

public class MicroRoadShowPlanAdapter extends BaseAdapter {

	/**
	 * Backing list; a null list makes getCount report zero rows.
	 */
	private List<MicroShowInfo> roadShowList;
	private Context context;
	/**
	 * Set only by the three-argument constructor; while it is non-null, getView replaces it with
	 * the sliding-operation view of each newly inflated row.
	 */
	private TextView operation;


	public MicroRoadShowPlanAdapter(List<MicroShowInfo> roadShowList,
                                    Context context, TextView operation) {
		super();
		this.roadShowList = roadShowList;
		this.context = context;
        this.operation = operation;
	}

	public MicroRoadShowPlanAdapter(Context context, List<MicroShowInfo> roadShowList) {
		super();
		this.roadShowList = roadShowList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return roadShowList == null ? 0 : roadShowList.size();
	}

	@Override
	public MicroShowInfo getItem(int position) {
		return roadShowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the position, not the show, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row is inflated and searched with findViewById; a recycled row reuses the
		// holder saved in its tag, so the lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.roadshow_plan_list_item, null);

			// 主显示内容
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            holder.newmessagenum = (TextView)convertView.findViewById(R.id.new_messagenum);
            holder.txtBrokerNum = (TextView) convertView.findViewById(R.id.txtBrokerNum);
			holder.txtBrokerReplyNum = (TextView) convertView.findViewById(R.id.txtBrokerReplyNum);
			holder.txtStarterIcon = (TextView) convertView.findViewById(R.id.txtStarterIcon);
			holder.txtStarter = (TextView) convertView.findViewById(R.id.txtStarter);
			holder.txtPublishTime = (TextView) convertView.findViewById(R.id.txtPublishTime);
			holder.txtExpireTime = (TextView) convertView.findViewById(R.id.txtExpireTime);
            holder.statusRoadshowPlan = (TextView)convertView.findViewById(R.id.status_roadshow_plan);

			holder.ivExpireIcon = (ImageView) convertView.findViewById(R.id.ivExpireIcon);
			holder.rlyTop = (RelativeLayout) convertView.findViewById(R.id.rlyTop);
			holder.slidingOperation = (TextView) convertView.findViewById(R.id.slidingOperation);

            // The two-argument constructor leaves operation null, so this assignment happens only
            // for adapters built with the three-argument one, and the field ends up holding the
            // sliding view of the last row that was inflated.
            if(operation != null){
                operation = holder.slidingOperation;
            }

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MicroShowInfo microShow = getItem(position);

        holder.txtTitle.setText(microShow.getTitle());
        // The badge shows the show's new message count; a count of zero hides the badge instead of
        // showing 0.
        if(microShow.getNewmessagenum() != 0){
            holder.newmessagenum.setText(microShow.getNewmessagenum() + "");
            holder.newmessagenum.setVisibility(View.VISIBLE);
        }else {
            holder.newmessagenum.setVisibility(View.GONE);
        }
		holder.ivState.setVisibility(microShow.getTotalnewmessagenum() > 0 ? View.VISIBLE :  View.GONE);

		// Broker and customer reply counts are numbers, so String.valueOf turns them into text;
		// passing the int straight to setText would be read as a resource id.
		holder.txtBrokerNum.setText(String.valueOf(microShow.getBrokernum()));
		holder.txtBrokerReplyNum.setText(String.valueOf(microShow.getCustomerreplynum()));
		Utils.setDrawable(context, holder.txtStarterIcon, context.getResources().getColor(R.color.gray), context.getString(R.string.Icon_portrait));


		// Build the time range: the start side defaults to the toDateMinSecMint form, and the end
		// side depends on whether both ends fall on the same day as formatted by toDate.
		String startTime = MyDateUtils.instance().toDateMinSecMint(microShow.getStartTime());
		String startDay = MyDateUtils.instance().toDate(microShow.getStartTime());
		String endDay = MyDateUtils.instance().toDate(microShow.getEndTime());
		String startMin = MyDateUtils.instance().toDateHourMin(microShow.getStartTime());
		String endMin = MyDateUtils.instance().toDateHourMin(microShow.getEndTime());
		// Same day: the end shows only hour and minute. Different days: the end shows the day
		// without the year.
		if(startDay.equals(endDay)){
			endDay =  MyDateUtils.instance().toDateHourMin(microShow.getEndTime());
		}else {
			endDay = MyDateUtils.instance().toDateDayNoYear(microShow.getEndTime());
		}
		// When start and end are both exactly 00:00, both sides are reduced to dates and this
		// overrides the choice above; for example, a midnight start and a midnight end show the
		// start's toDate form ~ the end's day with no year and no hour.
		if(startMin.equals(endMin) && startMin.equals("00:00")){
			startTime = MyDateUtils.instance().toDate(microShow.getStartTime());
			endDay = MyDateUtils.instance().toDateDayNoYearNoHour(microShow.getEndTime());
		}
		holder.txtExpireTime.setText(startTime + "~" + endDay);

		// The publish time goes through Tool.getString before display, the same helper used on the
		// status and the open name.
		String publishTime = microShow.getPublishtime();
		holder.txtPublishTime.setText(Tool.instance().getString(publishTime));

		// 状态
        holder.statusRoadshowPlan.setTextColor(context.getResources().getColor(R.color.gray));
        // A positive onair value takes precedence over status: 1 reads as preparing, and 2 reads
        // as live in red. Otherwise status is compared as text, with -1 shown as draft, 0 as
        // closed, 1 as published, and any other value clears the label.
        if(microShow.getOnair() > 0){
            if(microShow.getOnair() == 1){
                holder.statusRoadshowPlan.setText("状态：准备中");
            }else if(microShow.getOnair() == 2){
                holder.statusRoadshowPlan.setText("状态：直播中");
                holder.statusRoadshowPlan.setTextColor(context.getResources().getColor(R.color.red_backgroud_v2));
            }
        }else {

            if(Tool.instance().getString(microShow.getStatus()).equals("-1")){
                holder.statusRoadshowPlan.setText("状态：草稿");
            }else if(Tool.instance().getString(microShow.getStatus()).equals("0")){
                holder.statusRoadshowPlan.setText("状态：关闭");
            }else if(Tool.instance().getString(microShow.getStatus()).equals("1")){
                holder.statusRoadshowPlan.setText("状态：发布");
            }else {
                holder.statusRoadshowPlan.setText("");
            }

        }


		String name = null;

		// When an open name is present, it is appended after the buyer customer name with a space
		// between them.
		if(microShow.getOpenname() != null  ){
			name = microShow.getBuyercustomername() + " " + Tool.instance().getString(microShow.getOpenname());
		}else{
			name = microShow.getBuyercustomername();
		}

		holder.txtStarter.setText(name);

		// Expired wins over closed: a show with both flags at 1 gets the expire icon, and a show
		// with neither flag hides the icon.
		if(microShow.getExpirestatus() == 1){
			holder.ivExpireIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.roadshow_expire));
			holder.ivExpireIcon.setVisibility(View.VISIBLE);
		}else if(microShow.getClosestatus() == 1){
			holder.ivExpireIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.closestatus));
			holder.ivExpireIcon.setVisibility(View.VISIBLE);
		}else {
			holder.ivExpireIcon.setVisibility(View.GONE);
		}


		return convertView;
	}




	/**
	 * Caches one row's child views so that recycling skips repeated findViewById lookups.
	 */
	class ViewHolder {
		TextView txtTitle; // 标题

        RelativeLayout rlyTop;
		TextView slidingOperation;//左滑显示的操作
		ImageView ivExpireIcon;  // 过期标识
		TextView newmessagenum;  //新消息数量
		ImageView ivState;  //状态

		TextView txtBrokerNum; // 参与投研数量
		TextView txtBrokerReplyNum;// 经纪人回复数量

		TextView txtStarterIcon;// 发起人的icon
		TextView txtStarter;// 发起人

		TextView txtPublishTime;// 发布时间
		TextView txtExpireTime;// 起止时间
        TextView statusRoadshowPlan;// 状态
	}
}
