/*
 * Shows each map in the list as a tappable text tag, labelled with its "name" entry or, when that
 * is empty, its "SEARCHTEXT" entry. getView binds a row and stores the row's position under the
 * R.id.tag_users key. The shared click listener reads that position back and posts message 200 to
 * the handler given at construction. A row therefore has to be bound by getView before a click on
 * it can resolve a position.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: 搜索全文推荐理由标签适配器</p>
 */
public class SearchRecTagAdapter extends BaseAdapter{

	private Context mContext;
	private List<Map<String,Object>> mList;
	private Handler mHandler;
	
	/**
	 * Row click sends message what 200 to mHandler. obj is "&search=" plus the URL-encoded text,
	 * then the literal "obdenix", then the raw text. For example, "abc" becomes
	 * "&search=abcsinitekabc".
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag(R.id.tag_users);
			Message msg = new Message();
			msg.what = 200;
			String name;
			// Uses the same name-then-SEARCHTEXT fallback as getView, so the text that is sent
			// matches the label the user tapped.
			if(!Tool.instance().getString(mList.get(pos).get("name")).equalsIgnoreCase("")) {
				name = Tool.instance().getString(mList.get(pos).get("name"));
			}else {
				name=Tool.instance().getString(mList.get(pos).get(("SEARCHTEXT")));
			}
			String nameStr = "&search=" + StringUtils.urlEncode(name);
			nameStr += "obdenix" + name;
			msg.obj = nameStr;
			mHandler.sendMessage(msg);
		}
	};
	
	public SearchRecTagAdapter(Context context, List<Map<String,Object>> mList,Handler mHandler) {
		mContext = context;
		this.mList = mList;
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder;
		if(v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.search_rectag_items, null);
			holder = new HolderView();
			holder.recTagText = (TextView) v.findViewById(R.id.recTagText);
			// The holder goes in the view's plain tag, while the position goes under the keyed tag
			// R.id.tag_users, so the two tags do not overwrite each other.
			v.setTag(holder);
		}else {
			holder = (HolderView) v.getTag();
		}
	
		v.setOnClickListener(clickListener);
		v.setBackgroundResource(R.drawable.search_bg_selector);
		// The position is stored again on every bind because a recycled view may have shown a
		// different row before.
		v.setTag(R.id.tag_users, position);
		
		Map<String,Object> tempMap = mList.get(position);
		if(!Tool.instance().getString(tempMap.get("name")).equalsIgnoreCase("")) {
			holder.recTagText.setText(Tool.instance().getString(tempMap.get("name")));
		}else {
			holder.recTagText.setText(Tool.instance().getString(tempMap.get(("SEARCHTEXT"))));
		}
		// Only a "recHigh" whose text is exactly "1" gets the button colour; any other value, or a
		// missing one, gets black. Every branch sets a colour, so a recycled view never keeps the
		// previous row's colour.
		if(tempMap.get("recHigh")!=null) {
			if("1".equals(mList.get(position).get("recHigh").toString()))
				holder.recTagText.setTextColor(mContext.getResources().getColor(R.color.button));
			else
				holder.recTagText.setTextColor(mContext.getResources().getColor(R.color.black));
		}else {
			holder.recTagText.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return v;
	}
	
	private class HolderView {
		private TextView recTagText;
	}
}
