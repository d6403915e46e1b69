/*
 * Renders rows from CombinationInfo objects into five text columns plus a flashing background
 * view, with odd rows on a separate background. getView inflates or reuses a row and records its
 * original background once, then operation fills it through the shared holderGroup field and
 * setPercent. When a row's second change rate is non-zero, its background view is coloured, shown
 * and animated, and the listener built in setInfos hides every collected view when the animation
 * ends. views and animation exist only after setInfos, so it must be called before any row with a
 * non-zero second rate is bound.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合器市场
 */
public class CombinationAdapter extends BaseAdapter{

	private Context context;
	private List<CombinationInfo> infos;
	private HolderGroup holderGroup;
	private CombinationInfo info;
	/**
	 * Three decimals with at least one integer digit, e.g. 1.25 formats as "1.250".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.000");
	private Animation animation;
	/**
	 * Background views started in setPercent; all of them are hidden when the shared animation
	 * ends.
	 */
	private List<View> views;
	
	

	public void setInfos(List<CombinationInfo> infos) {
		this.infos = infos;
		// A new list on each setInfos call drops the views gathered for the previous data.
		views = new ArrayList<View>();
	    // One Animation instance is shared by every animated row.
	    animation = AnimationUtils.loadAnimation(context, R.anim.back_flicker);
	    animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides every collected view, not only the one whose animation just ended.
				if(views.size()>0){
					for (View view : views) {
						view.setVisibility(View.GONE);//隐藏背后底色
					}
				}
			}});

	}

	public CombinationAdapter(Context context, List<CombinationInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return infos!=null?infos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CombinationInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.form_last_seller_data, null);
			holderGroup = new HolderGroup();
			define(view);
			// Saved only on first inflation, so an even row can get the original background back
			// after the view was last used at an odd position.
			holderGroup.bg = view.getBackground();
			view.setTag(holderGroup);
		} else {
			holderGroup = (HolderGroup) view.getTag();
		}
		//为奇数行时动态改变背景
		if(position%2!=0){
			view.setBackgroundResource(R.drawable.combination_adapter_item);
		} else {
			view.setBackgroundDrawable(holderGroup.bg);
		}
		// operation relies on holderGroup having just been set for this view.
		operation(position);
		return view;
	}

	public void define(View view) {
		holderGroup.tv1 = (TextView) view.findViewById(R.id.tv01);
		holderGroup.tv2 = (TextView) view.findViewById(R.id.tv02);
		holderGroup.tv3 = (TextView) view.findViewById(R.id.tv03);
		holderGroup.tv4 = (TextView) view.findViewById(R.id.tv04);
		holderGroup.tv5 = (TextView) view.findViewById(R.id.tv05);
		holderGroup.ig = (ImageView) view.findViewById(R.id.back_anim);
	}

	public void operation(int position) {
		info = infos.get(position);
		holderGroup.tv1.setText(Tool.instance().getString(info.getName()));
		
		holderGroup.tv1.setTextColor(Color.BLUE);
		
		holderGroup.tv2.setText(Tool.instance().gainDateM(
				Tool.instance().getString(info.getLastLiqTime())));
		
		holderGroup.tv2.setTextColor(Color.BLACK);
		
		holderGroup.tv3.setText(Tool.instance().getString(info.getLastNv()));
		
		holderGroup.tv3.setTextColor(Color.BLACK);
		holderGroup.tv5.setText(Tool.instance().getString(info.getStartdate()));
		
		holderGroup.tv5.setTextColor(Color.BLACK);
		setPercent();
	}

	private void setPercent() {

		// Scales the rate to percent: 0.0125 becomes 1.25 and shows "+1.250%" in red.
		double nu = info.getNvChangeRate() * 100;

		if (nu > 0) {
			holderGroup.tv4.setText("+"+decimalFormat.format(nu).toString()+"%");
			holderGroup.tv4.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			// Zero shows a black "0.000%"; a negative value is green and takes its minus sign from
			// the formatter, e.g. -0.5 shows "-0.500%".
			if (nu == 0) {
				holderGroup.tv4.setTextColor(Color.BLACK);
			} else {
				holderGroup.tv4.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}
			holderGroup.tv4.setText(decimalFormat.format(nu).toString()+"%");
		}
        
		
        // ig is only changed when the second rate is non-zero; a negative rate gives the green
        // shade, a positive one the red.
        if(info.getNvChangeRate2()!=0){
        	holderGroup.ig.setVisibility(View.VISIBLE);
        	//动态设置背后底色
        	if(info.getNvChangeRate2()<0){
            	holderGroup.ig.setBackgroundResource(R.color.stock_green0);
            }else{
            	holderGroup.ig.setBackgroundResource(R.color.red0);
            }
        	// Collected so the animation end listener can hide it; this list is created in
        	// setInfos.
        	views.add(holderGroup.ig);
        	holderGroup.ig.startAnimation(animation);
        }
	}

	private class HolderGroup {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;
		private ImageView ig;
		/**
		 * Original background of the inflated row, captured in getView.
		 */
		private Drawable bg;

	}
}
