/*
 * Renders a grid of IndustryVO entries followed by two action cells, an add icon and then a reduce
 * icon. mList, mInflater and mContext come from the AbsListViewAdapter base. getCount reports the
 * list size plus two, and getView maps positions below the list size to entries and the next two
 * positions to the actions. Each cell is first reset to an empty name and a rounded default head
 * image, so a recycled view does not keep an earlier cell's content. Remote avatars are fetched
 * only when type is "ANALYSTS" and the entry's logoExist2 flag is set.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

import java.util.ArrayList;

public class AnalystGridAdapter extends AbsListViewAdapter<IndustryVO>{

	/**
	 * Mode string compared against "ANALYSTS" to decide whether remote avatars may be loaded.
	 */
	private String type;
	/**
	 * One loader shared by every cell, built once from the constructor's context.
	 */
	private CircleImageLoader circleImageLoader;
	
	public AnalystGridAdapter(String type, Context pContext, ArrayList<IndustryVO> pList) {
		super(pContext, pList);
		this.type = type;
		circleImageLoader = new CircleImageLoader(pContext);
	}

	@Override
	public void setList(ArrayList<IndustryVO> pList) {
		super.setList(pList);
	}
	
	@Override
	public int getCount() {
		// two extra cells: "add" and "reduce"
		return mList == null ? 0 : mList.size() + 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		int c = position;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_industry_gridview, null);
			vh.icon = (RoundImageView) convertView.findViewById(com.rey.material.R.id.icon);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.icon_layout = (RelativeLayout)convertView.findViewById(R.id.icon_layout);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.name.setText("");
		Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
		// The corner radius is half the icon's current width, which is 0 before the view has been
		// laid out.
		vh.icon.setImageBitmap(Tool.getRoundCornerImage(defaultBitmap, vh.icon.getWidth()/2));
		
		// Binding runs for every position in the grid, whatever the parent's child count.
		if(c < getCount()){   
			// Positions 0 to size-1 are data cells; with 3 entries, positions 0 to 2 bind names
			// here.
			if(c < mList.size()){
				vh.name.setText(mList.get(c).name);
				if(type.equals("ANALYSTS")
						&& mList.get(c).logoExist2) {
					// The image URL is the analyst base URL plus the entry id plus ".gif"; the
					// black ring marks a loaded avatar.
					circleImageLoader.DisplayImage(HttpValues.ANALYST_IMAGE_URL+ mList.get(c).id +".gif", vh.icon, true);
					vh.icon_layout.setBackgroundResource(R.drawable.shape_ring_black);
				}else{
					Bitmap defaultBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
					vh.icon.setImageBitmap(Tool.getRoundCornerImage(defaultBitmap2, vh.icon.getWidth()/2));
				}
			}
			
			// With 3 entries, position 3 becomes the add cell and position 4 the reduce cell; both
			// get a white ring instead of the black avatar ring.
			if(c==mList.size()){
				vh.icon.setImageResource(R.drawable.add);
				vh.icon_layout.setBackgroundResource(R.drawable.shape_ring_white);
			}else if(c==mList.size()+1){
				vh.icon.setImageResource(R.drawable.reduce);
				vh.icon_layout.setBackgroundResource(R.drawable.shape_ring_white);
			}
		}
			
		
		return convertView;
	}
	
	class ViewHolder {

		public RoundImageView icon;
		public TextView name;
		public RelativeLayout icon_layout;
	}

}
