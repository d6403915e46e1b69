package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.meeting.OriginalBean;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.List;

/**
 * The list must not be null, because getCount and getItem call it directly.
 */
public class MyPointAdapter extends BaseAdapter {

	private List<OriginalBean> list;
	private Context context;

	private ImageLoader imageLoader;

	public MyPointAdapter(List<OriginalBean> list, Context context) {
		super();
		imageLoader = new ImageLoader(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_overseas_point_items_view, null, false);
			holder = new Holder();

			holder.time = (TextView) convertView.findViewById(R.id.timeTv1);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.icon = (ImageView) convertView.findViewById(R.id.overseas_imageView);
			holder.Bottom_gray_line = convertView.findViewById(R.id.Bottom_gray_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		OriginalBean mOriginalBean = list.get(position);

		setData(holder, mOriginalBean);

		return convertView;
	}

	private void setData(Holder holder, OriginalBean originalBean) {
		String id = originalBean.getId();

		// The time text is filled in but hidden on the next line. Date and author are shown
		// through holder.author instead.
		holder.time.setText(Tool.instance().compareDates(Tool.instance()
				.getLong(originalBean.getDtime()), "")
				+ "  "
				+ originalBean.getAuthor());

		holder.time.setVisibility(View.GONE);

		holder.title.setText(originalBean.getTitle());
		String commentCount = "";

		String authors = "";
		if(originalBean.author != null){
			authors = originalBean.author;
		}
		String openName = "";
		if(originalBean.openName != null){
			openName = originalBean.openName;
		}
		// When the open name equals the author, the author is dropped so the same name is not
		// shown twice.
		if(!openName.equals("")){
			if(openName.equals(authors)){
				authors = "";
			}
		}
		// The read count and comment count are passed as empty strings, and setDaliyTime does not
		// use them.
		setDaliyTime(holder.author,Tool.instance().compareDates(Tool.instance().getLong(originalBean.getDtime()),""),authors,openName, "",commentCount);

		holder.Bottom_gray_line.setVisibility(View.GONE);

		if (originalBean.isHighlight()) {
			holder.title.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
		}

		String icon_url1 = "";
		// image2 selects the daily image by id. Otherwise the broker's comment image is chosen by
		// broker name.
		if (originalBean.image2 ) {
			icon_url1 = HttpValues.GET_DAILY_IMAGE_URL + id;
		} else {
			// Broker id 6 always uses a fixed broker name, and that name is written back into the
			// bean.
			if (originalBean.brokerId == 6) {
				originalBean.brokerName = "中金公司";
				icon_url1 = HttpValues.GET_COMMENT_IMAGE_URL + originalBean.brokerName;
			} else {
				// An empty broker name is looked up from the broker id. The result is stored in
				// the bean, so later binds skip the lookup.
				if(Tool.instance().getString(originalBean.brokerName).equals("")){
					originalBean.brokerName = NewsConverter.getBrokerName(originalBean.brokerId
							+ "");
				}
				icon_url1 = HttpValues.GET_COMMENT_IMAGE_URL + originalBean.brokerName;
			}
		}

		UniversalImageLoader.imageloader(icon_url1, holder.icon);
	}



	/**
	 * Each non-empty part is joined with a leading space after the open name. For example, open
	 * name "A", name "" and time "t" give "A t", while an empty open name with name "B" gives " B
	 * t". name and dailyTime must not be null.
	 */
	public void setDaliyTime(TextView dailyTimes,String dailyTime, String name,String openName,String readcount,String commentCount) {

		StringBuilder sb= new StringBuilder(Tool.instance().getString(openName));
		if(!name.equals("")){

			sb.append(" "+name);
		}
		if(!dailyTime.equals("")){
			sb.append( " "+dailyTime);
		}

		dailyTimes.setText(sb.toString());

	}


	class Holder {
		public TextView author;
		public TextView name;
		public TextView time;

		public TextView title;

		public ImageView icon;

		public View Bottom_gray_line;
	}
}
