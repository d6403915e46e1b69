/*
 * Lists MyHotAlertVo entries as a plain BaseAdapter, showing a trend icon and a title on each row.
 * getView inflates subscribe_hot_list_view once for each new row and caches its views in a Holder
 * through initOperation. initData then binds the item at that position. setList swaps the list
 * without notifying observers, so the caller must trigger notifyDataSetChanged for the view to
 * refresh.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyHotAlertVo;

import java.util.List;

public class MySubscribeHotListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyHotAlertVo> personList;

	public MySubscribeHotListAdapter(Context mContext,
									 List<MyHotAlertVo> personList) {
		super();
		this.mContext = mContext;
		this.personList = personList;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return personList != null ? personList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws for positions outside the list, so callers must stay below getCount.
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids are not stable when the list changes.
		return position;
	}

	public void setList(List<MyHotAlertVo> kybHotVoList) {
		this.personList = kybHotVoList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.subscribe_hot_list_view, null, false);
			holder = new Holder();
			initOperation(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initData(position, holder);
		return convertView;
	}

	/**
	 * 实例化
	 * @param view
	 * @param holder
	 */
	private void initOperation(View view, Holder holder) {
		// Looks up the two child views once for each inflated row, so rebinding skips
		// findViewById.
		holder.upDownIcon = (ImageView) view.findViewById(R.id.up_down_icon);
		holder.hotListTitle = (TextView) view
				.findViewById(R.id.hot_list_title);
	}

	/**
	 * Binds the item's trend icon and title to the holder.
	 */
	private void initData(int position, Holder holder) {
		MyHotAlertVo hotData =  personList.get(position);
		// upordown 1 selects the up icon, 2 the down icon, and any other value the fallback icon.
		if(hotData.upordown==1){
			holder.upDownIcon.setBackgroundResource(R.drawable.up_hot_list);
		}else if(hotData.upordown ==2){
			holder.upDownIcon.setBackgroundResource(R.drawable.down_hot_list);
		}else {
			holder.upDownIcon.setBackgroundResource(R.drawable.report_big_data);
		}
		holder.hotListTitle.setText(hotData.title);
	}

	private class Holder {
		private ImageView upDownIcon;
		private TextView hotListTitle;
	}

}
