/*
 * Lists financing rows taken from the static FinancingVolumeActivity.datas, each showing a date
 * and three values. The static FinancingVolumeActivity.lastClicked (0 to 3) picks which set of
 * three values is shown. getView reuses a holder, stripes the background and stores the row in the
 * data field, which setValues then reads, so the two must run in that order.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.FinancingVolumeActivity;
import com.obdenix.brokermarkclient.util.bean.FinancingDatas;

import java.util.List;

public class FinancingChileAdapter extends BaseAdapter {
	private Context context;
	private List<FinancingDatas> datases;
	private FinancingDatas data;
	
	public FinancingChileAdapter(Context context) {
		this.context = context;
		// Reads the static reference once. If datas is later assigned a new list, this adapter
		// keeps showing the old one.
		datases = FinancingVolumeActivity.datas;
	}

	@Override
	public int getCount() {
		return datases != null ? datases.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if(view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.my_company_report, null, false);
			vh.t0 = (TextView) view.findViewById(R.id.mtv0);
			vh.t1 = (TextView) view.findViewById(R.id.mtv1);
			vh.t2 = (TextView) view.findViewById(R.id.mtv2);
			vh.t3 = (TextView) view.findViewById(R.id.mtv3);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Odd positions get color_f8f8f8 and even ones transWhite50. The colour is set on every
		// bind because recycled rows keep their old background.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.color.color_f8f8f8);
		} else {
			view.setBackgroundResource(R.color.transWhite50);
		}
		// This field is shared with setValues and must be set before that call.
		data = datases.get(position);
		setValues(vh);
		return view;
	}

	private void setValues(ViewHolder vh) {
		// For example, lastClicked 2 shows the text2 values of M1, M2 and Sum. A value outside 0
		// to 3 writes nothing, so a recycled row keeps its previous texts.
		switch (FinancingVolumeActivity.lastClicked) {
		case 0 :
			vh.t0.setText(data.getDate());
			vh.t1.setText(data.getM1_text0());
			vh.t2.setText(data.getM2_text0());
			vh.t3.setText(data.getSum_text0());
			break;
		case 1 :
			vh.t0.setText(data.getDate());
			vh.t1.setText(data.getM1_text1());
			vh.t2.setText(data.getM2_text1());
			vh.t3.setText(data.getSum_text1());
			break;
		case 2 :
			vh.t0.setText(data.getDate());
			vh.t1.setText(data.getM1_text2());
			vh.t2.setText(data.getM2_text2());
			vh.t3.setText(data.getSum_text2());
			break;
		case 3 :
			vh.t0.setText(data.getDate());
			vh.t1.setText(data.getM1_text3());
			vh.t2.setText(data.getM2_text3());
			vh.t3.setText(data.getSum_text3());
			break;
		default:
			break;
		}
	}

	private class ViewHolder {
		public TextView t0;
		public TextView t1;
		public TextView t2;
		public TextView t3;
	}
}
