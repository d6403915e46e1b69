/*
 * Renders UserEntity entries in a grid followed by an add cell and then a reduce cell. mList,
 * mInflater and mContext come from the AbsListViewAdapter base. getItemViewType splits positions
 * into data cells (type 0) and action cells (type 1), so the grid recycles them in separate pools.
 * Avatar handling depends on type: "MORNING" entries with a non-empty avatar go through loadImage,
 * other non-"ANALYSTS" entries get the rounded default head, and "ANALYSTS" entries only get their
 * name set.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

import java.util.ArrayList;

public class IndustryGridAdapter extends AbsListViewAdapter<UserEntity>{

	/**
	 * Mode string; "ANALYSTS", "MORNING" and other values take different avatar paths in getView.
	 */
	private String type;
	
	public IndustryGridAdapter(String type, Context pContext, ArrayList<UserEntity> pList) {
		super(pContext,pList);
		this.type = type;
	}

	@Override
	public void setList(ArrayList<UserEntity> pList) {
		super.setList(pList);
	}
	
	@Override
	public int getCount() {
		// two extra cells: "add" and "reduce"
		return mList == null ? 0 : mList.size()+2;
	}
	
	@Override
	public int getViewTypeCount() {
		// user cells and action cells are recycled separately
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With 4 entries, positions 0 to 3 return 0 and positions 4 and 5 return 1; mList must be
		// non-null here, unlike in getCount.
		return position < mList.size() ? 0 : 1;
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
		
		// Action cells keep this empty name, and data cells overwrite it below.
		vh.name.setText("");
		
		if(position<mList.size()){
			final UserEntity vo = mList.get(position);
		
			vh.name.setText(vo.getMainName());
			if(!type.equals("ANALYSTS")){
				if(type.equals("MORNING")
						&& !vo.getAvatar().equals("")){
					vh.icon_layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_ring_black));
					loadImage(vh.icon,vo.getAvatar());
					Log.i("zl", "imageUrl="+vo.getAvatar());
				}else{
					Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
					// The radius is half the icon's width, which is 0 before the view has been
					// laid out.
					vh.icon.setImageBitmap(Tool.getRoundCornerImage(defaultBitmap, vh.icon.getWidth()/2));
					vh.icon_layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_ring_black));
				}
			}
		}

		// With 4 entries, position 4 is the add cell and position 5 the reduce cell; both get a
		// transparent ring background.
		if(position==mList.size()){
			vh.icon.setImageResource(R.drawable.add);
			vh.icon_layout.setBackground(mContext.getResources().getDrawable(R.color.trans));
		}else if(position==mList.size()+1){
			vh.icon.setImageResource(R.drawable.reduce);
			vh.icon_layout.setBackground(mContext.getResources().getDrawable(R.color.trans));
		}
		return convertView;
	}
	
	class ViewHolder {

		public RoundImageView icon;
		public TextView name;
		public RelativeLayout icon_layout;
	}
	
}
