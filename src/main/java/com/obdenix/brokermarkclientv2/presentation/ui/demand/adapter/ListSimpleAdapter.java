/*
 * Binds each list row from a map keyed by view id: for each key, getView finds the view with that
 * id in a freshly inflated row and fills it according to which id it is. Most ids just get text. A
 * set of known ids instead get icon glyphs, colors, visibility changes or remote images loaded
 * through ImageLoader at a fixed pixel size. Several entries read other keys of the same map, so
 * callers must put related ids into each row map together, such as the type code next to the type
 * name or the message count next to the state icon.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.UserInfo;
import com.obdenix.brokermarkclientv2.utils.ControlsUtils;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.NumberTool;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.Utils;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListSimpleAdapter extends BaseAdapter {
	/**
	 * Row data, where each map goes from a view id in listLayout to the value shown there. It is
	 * public so callers can add rows directly, and getCount reads its size.
	 */
	public List<Map<Integer, Object>> arrayList;
	private int listLayout;
	private Context ctx;
	private ImageLoader mImageLoader;

	public ListSimpleAdapter(Context context, int listLayout) {
		ctx = context;
		this.listLayout = listLayout;
		// One loader per adapter, shared by every row for image binding.
		mImageLoader = ImageLoader.build(context);
		if (arrayList == null) {
			arrayList = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no text or
		// visibility set for an earlier item carries over into this row.
		convertView = LayoutInflater.from(ctx).inflate(listLayout, null);
		Map<Integer, Object> map = arrayList.get(position);
		// The null check below skips keys that have no view in this layout, so a map can carry
		// helper values that only other entries read.
		Iterator<Integer> it = map.keySet().iterator();
		while (it.hasNext()) {
			Integer layoutid = it.next();

			View rl = convertView.findViewById(layoutid);
			if (rl != null) {
				if (rl instanceof TextView) {
					TextView tv = (TextView) rl;
					// The value must be the String "1" to pick the first icon; an Integer 1 fails
					// equals and gets the other icon.
					if (layoutid == R.id.txtChange) {
						// 判断是否读掉
						if("1".equals(map.get(layoutid))){
							Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._fd6849), ctx.getString(R.string.Icon_changeMecjamosm));
						}else {
							Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._fd6849), ctx.getString(R.string.Icon_changeMecjamosmRmove));
						}
					}
					else if (layoutid == R.id.txtIsOK) {
						// 判断是否读掉
						Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._fd6849), ctx.getString(R.string.Icon_Ok));
					    TextView textView=(TextView) convertView.findViewById(R.id.name);
						// Here the value is turned into text first, so an Integer 1 also counts.
						// "1" shows the tick and colors the R.id.name view, which the layout must
						// contain. Any other value hides the tick and restores the default color.
						String isRead  = StringUtils.safeToString(map.get(layoutid), "");
						if("1".equals(isRead)){
							tv.setVisibility(View.VISIBLE);
							textView.setTextColor(ctx.getResources().getColor(R.color._fd6849));
						}else {
							textView.setTextColor(ctx.getResources().getColor(R.color._333333));
							tv.setVisibility(View.GONE);
						}

					} else if (layoutid == R.id.txtIcon) {
						Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._fd6849), ctx.getString(R.string.Icon_group));

					}  else if (layoutid == R.id.txtIcons) {

						// 显示图标文字，隐藏图片
						tv.setVisibility(View.VISIBLE);
							// The icon text and the ivIcon image are shown one at a time; the url
							// branch below does the reverse.
							convertView.findViewById(R.id.ivIcon).setVisibility(View.GONE);
						Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._fd6849), ctx.getString(R.string.Icon_group));

					}
					else if(layoutid == R.id.targetprice){
						// A target price reveals its container and two divider views. Rows without
						// this key keep the visibility set in the layout.
						convertView.findViewById(R.id.llytargetprice).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.view1).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
						String targetprice = StringUtils.safeToString(map.get(layoutid), "");
					    tv.setText(targetprice);

					}
					else if(layoutid == R.id.url){
						convertView.findViewById(R.id.txtIcons).setVisibility(View.GONE);
						ImageView imageView = (ImageView) convertView.findViewById(R.id.ivIcon);
						imageView.setVisibility(View.VISIBLE);
						// The image is requested at 40dp, converted to pixels, on both sides.
						mImageLoader.bindBitmap(StringUtils.safeToString(map.get(layoutid), ""), imageView, ControlsUtils.dp2Px(ctx, 40), ControlsUtils.dp2Px(ctx, 40));
					}
					else if (layoutid == R.id.txtTypename) {
						// The style comes from the code stored under R.id.txtType, not from this
						// entry's own text. Codes "1", "2" and "3" each get their own drawable,
						// and any other code, including a missing one read as "", gets the
						// fallback. Only code "1" shows llyStocks; every other code shows
						// llyOther.
						String typeName = StringUtils.safeToString(map.get(R.id.txtType), "");
						String TypeNames = StringUtils.safeToString(map.get(layoutid), "");
						//需求类型：1待遇交流，2产业调研，3新股打听，4其他
						if("1".equals(typeName)){
							tv.setBackground(ctx.getResources().getDrawable(R.drawable.fillet_view_all));
							convertView.findViewById(R.id.llyStocks).setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.llyOther).setVisibility(View.GONE);
								
							
						}else if("2".equals(typeName)){
							tv.setBackground(ctx.getResources().getDrawable(R.drawable.fillet_industry_all));
							convertView.findViewById(R.id.llyStocks).setVisibility(View.GONE);
							convertView.findViewById(R.id.llyOther).setVisibility(View.VISIBLE);
							
						}else if("3".equals(typeName)){
							tv.setBackground(ctx.getResources().getDrawable(R.drawable.fillet_tactice_all));
							convertView.findViewById(R.id.llyStocks).setVisibility(View.GONE);
							convertView.findViewById(R.id.llyOther).setVisibility(View.VISIBLE);
							
						}else{
							tv.setBackground(ctx.getResources().getDrawable(R.drawable.fillet_other_all));
							convertView.findViewById(R.id.llyStocks).setVisibility(View.GONE);
							convertView.findViewById(R.id.llyOther).setVisibility(View.VISIBLE);
							
						}
						tv.setText(TypeNames);
					}
					else if (layoutid == R.id.txtInvestrankName) {
						// 按投资评级设置文字颜色
						String ivState = StringUtils.safeToString(map.get(layoutid), "");
						
						String investrank = StringUtils.safeToString(map.get(R.id.txtInvestrank), "");
						
						// An empty rating text hides the view. Otherwise the color is picked from
						// the code under R.id.txtInvestrank, so for example "30" gives
						// increaseHolding, and unknown codes fall back to _cccccc.
						if("".equals(ivState)){
							tv.setVisibility(View.GONE);
						}else{
							tv.setVisibility(View.VISIBLE);
							
							if("20".equals(investrank)){
								tv.setTextColor(ctx.getResources().getColor(R.color.buy));
							} else if("30".equals(investrank)){
								tv.setTextColor(ctx.getResources().getColor(R.color.increaseHolding));
							} else if("40".equals(investrank)){
								tv.setTextColor(ctx.getResources().getColor(R.color.neutral));
							} else if("50".equals(investrank)){
								tv.setTextColor(ctx.getResources().getColor(R.color.reduction));
							} else if("60".equals(investrank)){
								tv.setTextColor(ctx.getResources().getColor(R.color.sell));
							}else{
								tv.setTextColor(ctx.getResources().getColor(R.color._cccccc));
							}
							tv.setText(ivState);
						}
						
					}else if (layoutid == R.id.totalreturn) {
						String totalreturn = StringUtils.safeToString(map.get(layoutid), "");
						TextView closeprice = (TextView) convertView.findViewById(R.id.closeprice);
						// The sign is taken from a '-' anywhere in the text. "-1.25" shows as
						// "-1.25%" in profit_green, and "3.10" shows as "+3.10%" in profit_red. ""
						// and "0.00" are shown as they are, in grey with no percent sign. The
						// closeprice view in the same row always gets the same color.
						if(totalreturn.contains("-")){
							if(!"".equals(totalreturn)){
								tv.setText(totalreturn+"%");
							}
							tv.setTextColor(ctx.getResources().getColor(R.color.profit_green));
							closeprice.setTextColor(ctx.getResources().getColor(R.color.profit_green));
						}
						else{
							if(!"".equals(totalreturn) && !"0.00".equals(totalreturn)){
								if(!"".equals(totalreturn)){
									tv.setText("+"+totalreturn+"%");
								}
								
								tv.setTextColor(ctx.getResources().getColor(R.color.profit_red));
								closeprice.setTextColor(ctx.getResources().getColor(R.color.profit_red));
							}
							else{
								tv.setText(totalreturn);
								tv.setTextColor(ctx.getResources().getColor(R.color._b4b4b4));
								closeprice.setTextColor(ctx.getResources().getColor(R.color._b4b4b4));
							}
						}

					}else if (layoutid ==R.id.txtDelete) {
						// Missing or non-numeric values count as 0 and hide the view; only 1 shows
						// it.
						int delstatus = NumberTool.safeToInteger(map.get(layoutid), 0);

						if(delstatus == 1){
							tv.setVisibility(View.VISIBLE);
						}else {
							tv.setVisibility(View.GONE);
						}

					}else if (layoutid ==R.id.txtMeetingRight) {
						//4为群聊能过，1为关闭群聊，2为打开群聊，3为禁言，5删除
						int delstatus = NumberTool.safeToInteger(map.get(layoutid), 0);
						//只有此会议的举办者才可看到权限设置图标
						String starterid = StringUtils.safeToString(map.get(R.id.starterid),"");
						UserInfo userInfo = GlobalCache.getCurrentUser();
						// The icon shows only for status 4 or 1, and only when starterid equals
						// the current user's id. With no current user, the id compared against is
						// "".
						if((delstatus == 4 || delstatus == 1) && (starterid.equals(userInfo == null ? "":userInfo.getUserId())) ){
							tv.setVisibility(View.VISIBLE);
							Utils.setDrawable(ctx, tv, ctx.getResources().getColor(R.color._cccccc), ctx.getString(R.string.Icon_right));
						}else {
							tv.setVisibility(View.GONE);
						}

					} else {
						tv.setText(StringUtils.safeToString(map.get(layoutid), ""));
					}
				}
			if (rl instanceof ImageView) {
					final ImageView iv = (ImageView) rl;
				if (layoutid == R.id.iv_item) {

					// Item images are bound at 58dp square.
					mImageLoader.bindBitmap(StringUtils.safeToString(map.get(layoutid), ""), iv, ControlsUtils.dp2Px(ctx, 58), ControlsUtils.dp2Px(ctx, 58));

				}
				else if (layoutid == R.id.ivCorpimgurl) {
					mImageLoader.bindBitmap(StringUtils.safeToString(map.get(layoutid), ""), iv, ControlsUtils.dp2Px(ctx, 40), ControlsUtils.dp2Px(ctx, 40));

				}else if (layoutid == R.id.ivState) {
					//如果有未读消息提示
					int ivState = NumberTool.safeToInteger(map.get(R.id.txtNewMessageNum), 0);

					if(ivState>0){
						rl.setVisibility(View.VISIBLE);
					}else {
						rl.setVisibility(View.GONE);
					}

				}
				else
				{
					if(layoutid != R.id.iv_item)
					{
						// Any other ImageView key must hold a drawable resource id whose text
						// parses as an int; a null or non-numeric value throws here.
						Drawable d = ctx.getResources().getDrawable(Integer.parseInt(map.get(layoutid).toString()));
						((ImageView)rl).setImageDrawable(d);
					}
				}
			}}
		}
		return convertView;
	}

}
