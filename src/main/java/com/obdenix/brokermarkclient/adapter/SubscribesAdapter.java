/*
 * List adapter for Subscribe entries. Each row shows the search name, a count badge for new
 * reports, the last report time, and a "提醒" label with a checkbox image when pushed is "true". A
 * tap on the row posts message 200 to the handler with the position in arg1. A tap on either
 * remind view opens RemindActivity for that entry's search id. Both click paths find their
 * position through view tags that are refreshed on every bind.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.RemindActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.bean.subscribes.Subscribe;

import java.util.List;

public class SubscribesAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<Subscribe> mySubscribeList;
	private Handler mHandler;

	/**
	 * The row's position is read from the keyed tag R.id.tag_users, which getView sets on every
	 * bind.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag(R.id.tag_users);
			Message msg = new Message();
			msg.arg1 = pos;
			msg.what = 200;
			mHandler.sendMessage(msg);
		}
	};
	
	public SubscribesAdapter(Context context, List<Subscribe> mList,Handler handler) {
		mContext = context;
		mySubscribeList = mList;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mySubscribeList != null ? mySubscribeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class MySubscribesItemViewsHolder {
		private TextView	name;
		private TextView	newIcon;
		private TextView	reportTime;
		private TextView	remindIcon;
		private TextView	remindImg;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MySubscribesItemViewsHolder viewHolder;
		if (v == null) {
			viewHolder = new MySubscribesItemViewsHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.mysubscribe_items, null);
			viewHolder.newIcon = (TextView) v.findViewById(R.id.newInfo);
			viewHolder.name = (TextView) v.findViewById(R.id.mySubscribes_item_name);
			viewHolder.reportTime = (TextView) v.findViewById(R.id.reportTime);
			viewHolder.remindImg = (TextView) v.findViewById(R.id.remindImg);
			viewHolder.remindIcon = (TextView) v.findViewById(R.id.remindIcon);
			viewHolder.name.getPaint().setFakeBoldText(true);
			// The remind views carry the position in their plain tag, which is refreshed on reuse
			// so a recycled row opens the correct subscription. Their listener is attached only
			// once, at inflation.
			viewHolder.remindIcon.setTag(position);
			viewHolder.remindImg.setTag(position);
			viewHolder.remindIcon.setOnClickListener(this);
			viewHolder.remindImg.setOnClickListener(this);
			v.setTag(viewHolder);
		} else {
			viewHolder = (MySubscribesItemViewsHolder) v.getTag();
			viewHolder.remindIcon.setTag(position);
			viewHolder.remindImg.setTag(position);
		}
		v.setTag(R.id.tag_users, position);
		v.setOnClickListener(listener);
		Subscribe subscribe;
		// A position at or past the end maps to the last subscription; for example, with size 3,
		// position 5 reads index 2.
		if(position >= mySubscribeList.size())
			subscribe = mySubscribeList.get(mySubscribeList.size()-1);
		else
			subscribe = mySubscribeList.get(position);
		viewHolder.name.setText(subscribe.getSearchName());
		int newCount = subscribe.getNewCount();
		if (newCount > 0){
			viewHolder.newIcon.setVisibility(View.VISIBLE);
			// The badge shows counts up to 99 and "N" above that. A zero or negative count hides
			// it with INVISIBLE, which keeps its layout space.
			if(newCount > 99){
				viewHolder.newIcon.setText("N");
			}else{
				viewHolder.newIcon.setText(String.valueOf(newCount));
			}
		}else{
			viewHolder.newIcon.setVisibility(View.INVISIBLE);
		}
		
		String time = Tool.instance().toDateM(Tool.instance().getTime(subscribe.getLastReportTime()));
		// An empty formatted time is replaced by the "尚无新报告" text.
		if(time.equals(""))
			time = "尚无新报告";
		viewHolder.reportTime.setText("最新报告时间："+time);
		
		String remindTime = subscribe.getPushed();
		String context = "";
		// Only the exact string "true" shows the remind label; any other value leaves the view's
		// text empty.
		if(remindTime.equals("true")) {
			context = "提醒 <img src='checkbox_checked_x'/>";
		}
 		Html.ImageGetter getter = new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = mContext.getResources().getDrawable(Tool.instance().getResourceId(source));
				// Image names resolve through Tool.getResourceId and are drawn at four fifths of
				// their size, dividing first. For example, a width of 52 gives 10 × 4 = 40.
				drawable.setBounds(0, 0, (drawable.getIntrinsicWidth()/5)*4, (drawable.getIntrinsicHeight()/5)*4);
				return drawable;
			}
		};
		CharSequence fromHtml = Html.fromHtml(context,getter,null);
		viewHolder.remindImg.setText(fromHtml);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remindImg: case R.id.remindIcon:
			// The tag is parsed through toString, so it works with the Integer that getView
			// stores.
			int pos = Integer.parseInt(v.getTag().toString());
			Subscribe subscribe = mySubscribeList.get(pos);
			Intent intent = new Intent(mContext,RemindActivity.class);
			intent.putExtra("searchId", subscribe.getSearchId());
			mContext.startActivity(intent);
			// The context is cast to Activity. The slide transition applies only when that
			// activity has a parent.
			if (((Activity) mContext).getParent() != null)
				((Activity) mContext).getParent().overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		}
	}
}
