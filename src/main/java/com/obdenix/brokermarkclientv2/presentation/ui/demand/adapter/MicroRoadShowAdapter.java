/*
 * Shows a list of MicroShowInfo items, each in a micro_roadshow_buyer_item row. The row's view
 * lookups are cached in a ViewHolder stored as its tag, so recycled rows skip findViewById.
 * getView reads the item at the position and sets the title, message counters, broker counts,
 * type, starter, times and an expired or closed badge. The list is kept as passed in, so caller
 * changes show up on the next getCount and getView.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.List;

public class MicroRoadShowAdapter extends BaseAdapter {

	Context context;
	/**
	 * May be null, in which case getCount reports 0.
	 */
	List<MicroShowInfo> roadShowList;
	
	public MicroRoadShowAdapter(Context context,List<MicroShowInfo> roadShowList){
		this.context = context;
		this.roadShowList = roadShowList;
	}

	@Override
	public int getCount() {
		return roadShowList==null?0:roadShowList.size();
	}

	@Override
	public MicroShowInfo getItem(int position) {
		return roadShowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is made only along with a new row; a recycled row must carry the holder set as
		// its tag below.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = View.inflate(context, R.layout.micro_roadshow_buyer_item, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
			holder.newmessagenum = (TextView) convertView.findViewById(R.id.new_messagenum);
			holder.txtBrokerNum = (TextView) convertView.findViewById(R.id.txtBrokerNum);
			holder.txtBrokerReplyNum = (TextView) convertView.findViewById(R.id.txtBrokerReplyNum);
			holder.txtStarterIcon =  (TextView) convertView.findViewById(R.id.txtStarterIcon);
			holder.txtStarter = (TextView) convertView.findViewById(R.id.txtStarter);
			holder.txtPublishTime = (TextView) convertView.findViewById(R.id.txtPublishTime);
			holder.txtExpireTime = (TextView) convertView.findViewById(R.id.txtExpireTime);
			holder.ivExpireIcon = (ImageView)  convertView.findViewById(R.id.ivExpireIcon);
			holder.rlyTop = (RelativeLayout) convertView.findViewById(R.id.rlyTop);
			holder.slidingOperation = (TextView) convertView.findViewById(R.id.slidingOperation);
			holder.txtDemandType = (TextView) convertView.findViewById(R.id.txtDemandType);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}

		MicroShowInfo microShow = getItem(position);

		holder.txtTitle.setText(microShow.getTitle());
		
		// Rows are recycled, so both branches set visibility; a count of 0 hides a badge left by
		// an earlier item.
		if(microShow.getNewmessagenum()!=0){
			holder.newmessagenum.setText(microShow.getNewmessagenum()+"");
			holder.newmessagenum.setVisibility(View.VISIBLE);
		}
		else{
		
			holder.newmessagenum.setVisibility(View.GONE);
		}
		// The state icon follows the total count, which is separate from the per-item
		// newmessagenum above.
		holder.ivState.setVisibility(microShow.getTotalnewmessagenum()>0?View.VISIBLE:View.GONE);

		holder.txtBrokerNum.setText(String.valueOf(microShow.getBrokernum()));
		holder.txtBrokerReplyNum.setText(String.valueOf(microShow.getCustomerreplynum()));
		holder.txtDemandType.setText(Tool.instance().getString(microShow.getTypename()));
		Utils.setDrawable(context, holder.txtStarterIcon, context.getResources().getColor(R.color.gray), context.getString(R.string.Icon_portrait));
		
		String et = microShow.getExpiretime();
		
		holder.txtExpireTime.setText(et);
		
		GlobalCache.getCurrentUser();
		StringUtils.valueOf(microShow.getBuyercorpid());
		microShow.getStarter();
		holder.txtPublishTime.setText(Tool.instance().getString(microShow.getPublishtime()));
		String starterName;
		// When an open name exists, it is added after the customer name with a space, so "A" and
		// "B" give "A B". Otherwise only the customer name is shown.
		if(microShow.getOpenname() != null){
			starterName = microShow.getBuyercustomername() + " "
					+Tool.instance().getString(microShow.getOpenname());
		}else {
			starterName = microShow.getBuyercustomername();
		}
		
		holder.txtStarter.setText(starterName);
		
		//判断会议是否过期或者关闭
		if(microShow.getExpirestatus() == 1){
			holder.ivExpireIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.roadshow_expire));
			holder.ivExpireIcon.setVisibility(View.VISIBLE);
		}
		else {
			// Expiry wins: closestatus is checked only when expirestatus is not 1. When neither
			// flag is 1 the icon is hidden, so a recycled row loses its old badge.
			if(microShow.getClosestatus() == 1){
				holder.ivExpireIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.closestatus));
				holder.ivExpireIcon.setVisibility(View.VISIBLE);
			}
			else{
				holder.ivExpireIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Cached child views of one row, kept as that row's tag.
	 */
	class ViewHolder{
		TextView txtTitle;
		ImageView ivState;
		TextView newmessagenum;
		TextView txtBrokerNum;
		TextView txtBrokerReplyNum;
		TextView txtStarterIcon;
		TextView txtStarter;
		TextView txtPublishTime;
		TextView txtExpireTime;
		ImageView ivExpireIcon;
		RelativeLayout rlyTop;
		TextView slidingOperation;//编辑or删除
		TextView txtDemandType;
	}
	
}
