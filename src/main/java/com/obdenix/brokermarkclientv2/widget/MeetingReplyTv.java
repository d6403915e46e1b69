/*
 * A RelativeLayout row for a reply list. It inflates meeting_reply_item into itself and keeps
 * handles to the sender name, the last-message time, the last-message text and a status image.
 * Every constructor calls init, which binds those children once, and the setters then just push
 * strings into them.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 回复信息列表以及子项目的具体显示
 */
public class MeetingReplyTv extends RelativeLayout{
   private Context context;
  private TextView messageName;
  private TextView lastMeetingMessageTime;
  private ImageView messageStatue ;
  private TextView meetingLastMessage;
  public MeetingReplyTv(Context context) {
    super(context);
    init(context);
  }

  public MeetingReplyTv(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public MeetingReplyTv(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    // With attachToRoot true, the layout's views become children of this one. The setters below
    // rely on init having run, and every constructor makes sure it has.
    View view = LayoutInflater.from(context).inflate(R.layout.meeting_reply_item, this, true);
    this.context = context;
    messageName = (TextView) view.findViewById(R.id.message_name);
    lastMeetingMessageTime = (TextView) view.findViewById(R.id.last_meeting_Message_Time);
    messageStatue = (ImageView) view.findViewById(R.id.message_statue);
    meetingLastMessage = (TextView) view.findViewById(R.id.meeting_last_message);
  }

  public void setMessageName(String name ) {
    messageName.setText(name);
  }

  public void setLastMeetingMessageTime(String  messageTime) {
    lastMeetingMessageTime.setText(messageTime);
  }

  public void setMeetingLastMessage(String lastMessage) {
    meetingLastMessage.setText(lastMessage);
  }
  /**
   * This only ever makes the status image visible, and nothing here hides it again. Its starting
   * visibility comes from the layout file.
   */
  public void setMessageStatueShow(){
    messageStatue.setVisibility(View.VISIBLE);
  }

}
