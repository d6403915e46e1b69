package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.AllRoomsEntity;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;

/**
 * 我的聊天室列表的适配器
 */
public class MyChatRoomListAdapter extends
		AbsListViewAdapter<AllRoomsEntity> {
	/**
	 * Decided once in the constructor. A later change of the host user's type is not picked up by
	 * this adapter.
	 */
	private String userType="BUYER";
	public MyChatRoomListAdapter(Context c, ArrayList<AllRoomsEntity> list) {
		super(c, list);
		// A user type of "20" selects the seller display; any other or missing type keeps the
		// buyer display.
		if(UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType()!= null  && UserHabit.getHostUserInfo().getUserType().equals("20")){
			userType="SELLER";
		}
	}

	@Override
	public void setList(ArrayList<AllRoomsEntity> list) {
		super.setList(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Recycled rows reuse the Holder stored in the tag, so findViewById runs only when a row
		// is first inflated.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_chat_room_item, null, false);
			holder = new Holder();
			holder.chatRoomMessageName = (TextView)view.findViewById(R.id.chat_room_message_name);
			holder.chatRoomMessageTime = (TextView) view.findViewById(R.id.chat_room_message_Time);
			holder.chatRoomMessageInfo = (TextView) view.findViewById(R.id.chat_room_message_info);
            holder.newMessage = (TextView) view.findViewById(R.id.new_message);
			holder.expireImage = (ImageView) view.findViewById(R.id.expire_image);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		AllRoomsEntity commentResult = mList.get(position);

		// The entity type picks a bracketed prefix. A null or unknown type shows only the road
		// show name.
		if(commentResult.entitytype != null){

			if(commentResult.entitytype.equals("SELLERROADSHOW")){
				holder.chatRoomMessageName.setText("[路演]"+ Tool.instance().getString(commentResult.roadshowname));
			}else if(commentResult.entitytype.equals("ROADSHOW")){
				holder.chatRoomMessageName.setText("[需求]"+ Tool.instance().getString(commentResult.roadshowname));
			}else if(commentResult.entitytype.equals("CONFERENCE")){
				// Sellers see the conference name with the user name. Others see the open name, or
				// only the conference name when the open name is empty.
				if(userType.equals("SELLER")){
					//含名字
					holder.chatRoomMessageName.setText("[会议]"+ Tool.instance().getString(commentResult.conferencename)+
							"-" +Tool.instance().getString(commentResult.username));
				}else{
					if(Tool.instance().getString(commentResult.openname).equals("")){
						holder.chatRoomMessageName.setText("[会议]"+ Tool.instance().getString(commentResult.conferencename));
					}else{
						holder.chatRoomMessageName.setText("[会议]"+ Tool.instance().getString(commentResult.conferencename)+
								"-" +Tool.instance().getString(commentResult.openname));
					}
				}
			}else if(commentResult.entitytype.equals("P2P")){
				holder.chatRoomMessageName.setText("[私聊]"+ Tool.instance().getString(commentResult.roadshowname));
			}else{
				holder.chatRoomMessageName.setText(Tool.instance().getString(commentResult.roadshowname));
			}

		}else{
			holder.chatRoomMessageName.setText(Tool.instance().getString(commentResult.roadshowname));
		}

		// Any non-zero count shows the new-message marker, a negative one included.
		if(commentResult.newmsgs != 0){
            holder.newMessage.setVisibility(View.VISIBLE);
        }else {
            holder.newMessage.setVisibility(View.GONE);
        }
		// Reset on every bind because a recycled row keeps the visibility it had for its previous
		// item.
		holder.expireImage.setVisibility(View.GONE);

		if(commentResult.expiretime!=null && !commentResult.expiretime.equals("")){

			// A room counts as expired when its expire time, converted to milliseconds, is at or
			// before the current time.
			if(MyDateUtils.instance().getTimeLongSMinSencend(commentResult.expiretime) <= System.currentTimeMillis() ) {
				//已过期
				holder.expireImage.setVisibility(View.VISIBLE);
			}
		}
		holder.chatRoomMessageTime.setText(Tool.instance().getString(commentResult.lastmessagetime));
		holder.chatRoomMessageInfo.setText(Tool.instance().getString(commentResult.lastmessage));
		return view;
	}

	private class Holder {
		private TextView chatRoomMessageName;
		private TextView chatRoomMessageTime;
		private TextView chatRoomMessageInfo;
		private TextView newMessage;
		private ImageView expireImage;
	}
}
