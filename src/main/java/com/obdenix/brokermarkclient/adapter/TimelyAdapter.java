/*
 * List adapter for timely broadcast entries stored as maps. Each row shows the formatted
 * "createTime" and "sourceType", the HTML "content", and, when "link" is non-empty, an image
 * loaded through ImageToMaxLoader. Rows alternate between white and mint. Clicking the image
 * checks for a cached copy of the linked file in the image cache directory and shows a toast when
 * none exists.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.imageShow.ImageToMaxLoader;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class TimelyAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String,Object>> mList;
	private ImageToMaxLoader imageLoader;
	
	public TimelyAdapter(List<Map<String, Object>> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.imageLoader = new ImageToMaxLoader(mContext);
	}
	
	/**
	 * Swaps the backing list; getCount, getItem and getView read the new list on their next call.
	 */
	public void setList(List<Map<String,Object>> List) {
		this.mList = List;
	}

	@Override
	public int getCount() {
		// The list must be non-null here.
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_timely_broadcast_items_view, null);
			viewHolder = new ViewHolder();
			initDefine(convertView,viewHolder);
			viewHolder.imageTimely.setTag(position);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.imageTimely.setTag(position);
		}
		
		// Even positions are white and odd positions are mint.
		if(position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		}else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
		}
		initOperation(position,viewHolder);
		return convertView;
	}

	private void initOperation(int position,ViewHolder viewHolder) {
		String time = Tool.instance().toDateStr(Tool.instance().getString(mList.get(position).get("createTime")));
		String source = Tool.instance().getString(mList.get(position).get("sourceType"));
		// Source text is passed through Html.fromHtml and kept as plain text, so any tags in it
		// are dropped.
		source = Html.fromHtml(source).toString();
		viewHolder.timeTv.setText(time + "  " + source);
		String content = Tool.instance().getString(mList.get(position).get("content"));
		// Content is decoded to text first and then parsed again. Escaped markup like
		// "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and shows "hi" in bold.
		content = Html.fromHtml(content).toString();
		viewHolder.tvContent.setText(Html.fromHtml(content));
		String link = Tool.instance().getString(mList.get(position).get("link")); 
		if(!link.equals("")) {
			viewHolder.imageTimely.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(link, viewHolder.imageTimely,true);
			imageLoader.setOriginal(true);
		}else {
			// GONE removes the image's space from the row entirely. The click listener is attached
			// anyway, with an empty link.
			viewHolder.imageTimely.setVisibility(View.GONE);
		}
		// A new listener is made on each bind, so it always carries the current row's link.
		viewHolder.imageTimely.setOnClickListener(new ChatImgOnClick(link, false));
		
	}

	private void initDefine(View v,ViewHolder viewHolder) {
		viewHolder.tvContent = (TextView) v.findViewById(R.id.tv_content);
		viewHolder.timeTv = (TextView) v.findViewById(R.id.timeTv);
		viewHolder.imageTimely = (ImageView) v.findViewById(R.id.image_timely);
	}
	
	public class ViewHolder {
		private TextView tvContent;
		private ImageView imageTimely;
		private TextView timeTv;
	}
	
	private class ChatImgOnClick implements View.OnClickListener {
		private String path;
		private boolean isSend;
		
		private ChatImgOnClick(String path, boolean isSend){
			this.path = path;
			this.isSend = isSend;
		}

		@Override
		public void onClick(View v) {
			String filePath = path;
			if(!isSend){
				// The name is the part after the last '/', with ".png" appended and placed in the
				// cache directory. For example, ".../a/b.jpg" becomes "b.jpg.png", and an empty
				// link becomes ".png".
				String name = path.substring(path.lastIndexOf("/") + 1, path.length());
				name = Tool.instance().getString(name);
				name = name + ".png";
				filePath = new FileUtils().getImageCachePath() + name;
			}
			// Only a missing file produces a visible effect (a toast); an existing file leads to
			// no further action here.
			if(!new File(filePath).exists()){
				Tool.instance().showTextToast(mContext, mContext.getResources().getString(R.string.resDelete));
			}
		}
		
	}
}
