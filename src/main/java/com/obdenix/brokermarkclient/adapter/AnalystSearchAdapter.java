/*
 * Binds a list of analyst maps to list rows, one row per map, showing name, broker, industry plus
 * area, and a head image. Each getView call inflates a new row, fills its text views from the map
 * keys "name", "brokerName", "industryName" and "area", then picks the head image. When "pic"
 * reads "true" the CircleImageLoader is given a URL built from the analyst id. Otherwise the local
 * head drawable is decoded and passed through AnalystAdapter.getRoundCornerImage.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;

import java.util.List;
import java.util.Map;

public class AnalystSearchAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Map<String, Object>> mList;
	private String downPath;
	
	private CircleImageLoader imageLoader;
	
	public AnalystSearchAdapter(Context context,List<Map<String, Object>> list) {
		this.mContext = context;
		this.mList = list;
		
		// One loader is built here and shared by every row this adapter binds.
		imageLoader = new CircleImageLoader(context.getApplicationContext());
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position, so callers must read the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		holderView = new HolderView();
		
		// A new row is inflated on every call, so convertView is not reused and the holder stored
		// as its tag is rebuilt each time.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.analys_search_item, null);
		
		holderView.analysHeadImage = (ImageView) convertView.findViewById(R.id.als_search_head_image);
		
		holderView.analysName = (TextView) convertView.findViewById(R.id.als_search_name);
		holderView.analysBrokerName = (TextView) convertView.findViewById(R.id.als_search_broker_name);
		holderView.analysSector = (TextView) convertView.findViewById(R.id.als_search_sector);
		
		convertView.setTag(holderView);
		
		
		Map<String, Object> map = mList.get(position);
		if (map != null) {
			// The URL is the image base plus the id and ".gif", e.g. id 17 gives ANALYST_IMAGE_URL
			// + "17.gif". downPath is a field, so it holds the URL of the row bound last.
			downPath = HttpUtil.ANALYST_IMAGE_URL + map.get("id") + ".gif";
			
			// The view is tagged with its URL so the check below can compare the tag against
			// downPath before loading.
			holderView.analysHeadImage.setTag(downPath);
			holderView = (HolderView) convertView.getTag();
			
			holderView.analysName.setText(Tool.instance().getString(map.get("name")));
			
			holderView.analysSector.setText(Tool.instance().getString(map.get("industryName")) + " " + Tool.instance().getString(map.get("area")));
			holderView.analysBrokerName.setText(Tool.instance().getString(map.get("brokerName")));
		}
		
		//对是否有头像进行判断
		holderView.analysHeadImage.setImageResource(R.drawable.head);
		// The default head is set first, and only a "pic" value of exactly "true" leads to a
		// remote load.
		if (Tool.instance().getString(map.get("pic")).equals("true")) {
			// The tag was set to downPath earlier in this same call, so with a map present the
			// loader receives the current row's URL.
			if (holderView.analysHeadImage != null && holderView.analysHeadImage.getTag().equals(downPath)) {
				imageLoader.DisplayImage(downPath, holderView.analysHeadImage, true);
			} else {
				 Bitmap bimap ;
				 Resources res = mContext.getResources();  
	             bimap = BitmapFactory.decodeResource(res, R.drawable.head);  
	             holderView.analysHeadImage.setImageBitmap(AnalystAdapter.getRoundCornerImage(bimap, 5));
			}
		} else {
			// Analysts without a picture get the bundled head drawable, decoded to a bitmap and
			// passed with 5 to AnalystAdapter.getRoundCornerImage.
			Bitmap bimap ;
			 Resources res = mContext.getResources();  
             bimap = BitmapFactory.decodeResource(res, R.drawable.head);  
             holderView.analysHeadImage.setImageBitmap(AnalystAdapter.getRoundCornerImage(bimap, 5));
		}
		
		return convertView;
	}

	/**
	 * Holds the four views of one row; here a fresh one is made for each row.
	 */
	private class HolderView {
		private ImageView analysHeadImage;
		private TextView analysName;
		private TextView analysBrokerName;
		private TextView analysSector;
	}
}
