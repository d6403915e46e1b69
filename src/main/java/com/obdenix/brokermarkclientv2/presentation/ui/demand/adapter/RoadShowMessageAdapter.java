/*
 * Shows a chat-style list of roadshow messages. Each row uses one of three layouts, picked by
 * whether the sender is the current user, is in the same corp, or is someone else. getView binds
 * each row by content type: text and notices, image, voice, video, a retract-style line, and
 * revoked messages. Voice playback is shared across all rows through one MediaPlayer plus the
 * isPlay, playingMsgId and animationDrawable fields; PlayTask loads the audio bytes off the main
 * thread. A long press opens a copy/revoke/delete menu, and revoke results go back to the caller
 * through the Handler given to the constructor.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.ImageLoadActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.VideoPlayActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.RoadShowMessageService;
import com.obdenix.brokermarkclientv2.utils.ControlsUtils;
import com.obdenix.brokermarkclientv2.utils.DateUtils;
import com.obdenix.brokermarkclientv2.utils.DialogUtils;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.HttpClientUtil;
import com.obdenix.brokermarkclientv2.utils.NumberTool;
import com.obdenix.brokermarkclientv2.utils.SoundUtils;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageLoader;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.GetFileSizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RoadShowMessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MicroShowMessage> messageList;
    private ImageLoader mImageLoader;
    private RoadShowMessageService messageService;
    /**
     * Built from the host user's customerId, or "0" when that is null; it stays null when there is
     * no host user info. A row whose corpid equals it gets the inner layout.
     */
    private String currentCorpId;
    private String currentUserId;
    /**
     * Fallback avatar URL for the user's own messages. If it starts empty, getView fills it from
     * the first own message that has a URL and copies it to GlobalCache's current user.
     */
    private String currentImageUrl;
    private String roadshowid;
    private String brokercorpid;
    /**
     * Avatar size in pixels (40dp, square). baseWidth (100dp) is the unit for sizing voice
     * bubbles.
     */
    private int imageWidth;
    private final int baseWidth;
    private MediaPlayer mMediaPlayer;
    /**
     * Becomes true only in onPrepared, once playback has actually started. It is cleared on
     * completion or when the user taps to stop.
     */
    private boolean isPlay;
    /**
     * Animation of the voice icon in the row last tapped to play. The prepare and completion
     * callbacks start and stop it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Read once in the constructor and passed to bindThub for every image row; later network
     * changes are not picked up.
     */
    private boolean isWifi;
    private boolean isTime; // 时间变量是否可显示变量
    private boolean starter;
    /**
     * openId of the first entry in GlobalCache.userOpenList, or "" when the list is empty. Senders
     * whose openid matches get a red name.
     */
    private String openId = "";
    /**
     * Receives the Message returned by messageService.revokeMesssage, posted from a worker thread.
     */
    private Handler mHandler;
    /**
     * Checked in getView so that a recycled voice row for the playing message restarts its
     * animation.
     */
    private int playingMsgId = -1;//正在播放的消息id


    /**
     * 构造函数
     *
     * @param context
     * @param messageList
     * @param imageLoader
     */
    public RoadShowMessageAdapter(Context context, List<MicroShowMessage> messageList, ImageLoader imageLoader, RoadShowMessageService messageService, String roadshowid, String brokercorpid, Handler mHandler) {
        mContext = context;
        this.messageList = messageList;
        mImageLoader = imageLoader;
        this.messageService = messageService;
        this.roadshowid = roadshowid;
        this.brokercorpid = brokercorpid;
        this.mHandler = mHandler;
        // Without host user info, currentUserId also stays null, so no row counts as self
        // (equals(null) is false).
        if (UserHabit.getHostUserInfo() != null) {
            currentCorpId = UserHabit.getHostUserInfo().getCustomerId();
            if (currentCorpId == null) {
                currentCorpId = "0";
            }
            currentUserId = UserHabit.getHostUserInfo().getUserId();
            currentImageUrl = HttpUtil.currentImageUrl;
        }
        if (GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0) {
            openId = Tool.instance().getString(GlobalCache.userOpenList.get(0).get("openId"));
        }
        // dp2Px needs the context, so these pixel sizes are worked out here rather than as
        // constants.
        imageWidth = ControlsUtils.dp2Px(mContext, 40);
        baseWidth = ControlsUtils.dp2Px(mContext, 100);
        isWifi = HttpClientUtil.isWifi(mContext);
    }


    /**
     * 更新数据
     */
    public void notifyDataSetChanged(List<MicroShowMessage> messageList, boolean isTime) {
        // Swaps in the new list reference and the isTime flag, then redraws. isTime only decides
        // whether non-empty time labels are made visible.
        this.messageList = messageList;
        this.isTime = isTime;
        notifyDataSetChanged();
    }

    /**
     * 设置starter
     */
    public void setIsStarter(boolean isStarter) {
        starter = isStarter;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public MicroShowMessage getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // One view type per value getItemViewType can return (0, 1, 2). ListView then recycles a
        // convertView only into rows with the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MicroShowMessage message = messageList.get(position);
        // Self is checked first: if analystid equals currentUserId the type is 1, even when the
        // corp also matches.
        boolean isSelf = message.getAnalystid().equals(currentUserId);
        boolean isInner = message.getCorpid().equals(currentCorpId);

        return (isSelf) ? 1 : (isInner) ? 2 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MicroShowMessage message = messageList.get(position);
        final int type = getItemViewType(position);

        // Type 0 leaves both flags false and falls through to the "other" layout.
        final boolean isSelf = (type == 1) ? true : false;
        final boolean isInner = (type == 2) ? true : false;

        ViewHolder holder;
        // Only the self layout has pbSendState, and only the other two have txtSender. That is why
        // txtSender is null-checked later and pbSendState is used only for self rows.
        if (convertView == null) {
            holder = new ViewHolder();

            if (isSelf) {
                convertView = View.inflate(mContext, R.layout.listview_item_vchat_me, null);
                holder.pbSendState = convertView.findViewById(R.id.pbSendState);

            } else {
                if (isInner) {
                    convertView = View.inflate(mContext, R.layout.listview_item_vchat_inner, null);
                } else {
                    convertView = View.inflate(mContext, R.layout.listview_item_vchat_other, null);
                }
                holder.txtSender = convertView.findViewById(R.id.txtSender);
            }

            holder.ivUserIcon = convertView.findViewById(R.id.ivUserIcon);
            holder.txtVoiceLength = convertView.findViewById(R.id.txtVoiceLength);
            holder.llVoiceContent = convertView.findViewById(R.id.llVoiceContent);
            holder.txtContentTime = convertView.findViewById(R.id.txtContentTime);
            holder.llTextContent = convertView.findViewById(R.id.llTextContent);
            holder.ivImageContent = convertView.findViewById(R.id.ivImageContent);
            holder.fly_voideo = convertView.findViewById(R.id.fly_voideo);
            holder.ivVoideContent = convertView.findViewById(R.id.ivVoideContent);
            holder.voider_time = convertView.findViewById(R.id.voider_time);
            holder.voider_size = convertView.findViewById(R.id.voider_size);
            holder.ivMessageState = convertView.findViewById(R.id.ivMessageState);
            holder.txtRetract = convertView.findViewById(R.id.txtRetract);
            holder.txtConent = convertView.findViewById(R.id.txtConent);
            holder.ivVoiceIcon = convertView.findViewById(R.id.ivVoiceIcon);

            // The holder is stored on the view, so recycled views skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        //防止图片显示混乱
        holder.ivImageContent.setImageResource(R.drawable.default_img);
        // Own messages with no avatar URL borrow currentImageUrl.
        if (isSelf) {

            if (StringUtils.isStrEmpty(message.getAnalystimgurl())) {
                message.setAnalystimgurl(currentImageUrl);
            }

            if (StringUtils.isStrEmpty(currentImageUrl)) {
                currentImageUrl = message.getAnalystimgurl();

                if (GlobalCache.getCurrentUser() != null) {
                    GlobalCache.getCurrentUser().setImgurl(currentImageUrl);
                }
            }

        } else {
            // Outside senders show "name(customer)" when a customer name is present. Inner senders
            // get a fixed prefix before the name.
            if (!isInner) {
                //判断Sender是否是usertype为外部的人
                if (message.getCustomername() != null && !message.getCustomername().equals("")) {
                    holder.txtSender.setText(message.getAnalystname() + "(" + message.getCustomername() + ")");
                } else {
                    holder.txtSender.setText(message.getAnalystname());
                }

            } else {
                holder.txtSender.setText("内部: " + message.getAnalystname());
            }

            //别人if open判断的是 红色
            if (openId.equals("" + message.getOpenid())) {
                holder.txtSender.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            } else {
                holder.txtSender.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

        }

        //时间处理
        String contentTime;
        // The time label compares this message's time with the previous row's, so the first row
        // passes null. An empty result hides the label.
        if (position > 0) {
            String lastContentTime = messageList.get(position - 1).getContenttime();
            contentTime = DateUtils.calculateTime(message.getContenttime(), lastContentTime, "yyyy-MM-dd HH:mm:ss");
        } else {
            contentTime = DateUtils.calculateTime(message.getContenttime(), null, "yyyy-MM-dd HH:mm:ss");
        }
        if (StringUtils.isStrEmpty(contentTime)) {
            holder.txtContentTime.setVisibility(View.GONE);
        } else if (isTime)

        {
            holder.txtContentTime.setVisibility(View.VISIBLE);
            holder.txtContentTime.setText(contentTime);
        }


        // The avatar URL is HEADIMAGE_URL followed by the analyst id, loaded into an imageWidth ×
        // imageWidth box.
        mImageLoader.bindBitmap(HttpUtil.HEADIMAGE_URL + message.getAnalystid(), holder.ivUserIcon, imageWidth, imageWidth);

        //播放时间
        holder.txtVoiceLength.setText(message.getContentsize() + "\"");


        // Revoked messages (cancelstatus 1) are forced to -1, so switchContentView shows only
        // txtRetract for them, whatever their real type.
        int contentType = message.getContenttype();
        if (message.getCancelstatus() == 1) {
            contentType = -1;
        }
        // Recycled rows may have had the avatar or sender hidden by a type 10 or revoked message,
        // so both are shown again before binding.
        holder.ivUserIcon.setVisibility(View.VISIBLE);
        if (holder.txtSender != null) {
            holder.txtSender.setVisibility(View.VISIBLE);
        }
        //隐藏掉不需要的框
        switchContentView(holder.llVoiceContent, holder.llTextContent, holder.ivImageContent, holder.ivMessageState, holder.txtRetract, holder.fly_voideo, contentType);
        // Types 1, 20, 5, 6 and 7 all use the text bubble. textShowMessage picks the wording and
        // the click behaviour.
        if (contentType == 1 || contentType == 20 || contentType == 5 || contentType == 6 || contentType == 7) {
            //1、文本，2、图片 3音频  4视频
            textShowMessage(position, message, isSelf, holder, contentType);

        } else if (contentType == 2) {
            // Clicks open the full image only when msgid is positive. The position tag lets the
            // shared long-click listener find the message.
            messageService.bindThub(holder.ivImageContent, message, isWifi, MicroRoadShowDetailActivity.thumbImageWidth);
            holder.ivImageContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (message.getMsgid() > 0) {
                        Intent intent = new Intent(mContext, ImageLoadActivity.class);
                        intent.putExtra("message", message);
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.ivImageContent.setOnLongClickListener(onLongClickListener);
            holder.ivImageContent.setTag(position);
        } else if (contentType == 3) {
            // 动态设置语音的宽度

            holder.llVoiceContent.getLayoutParams().width = NumberTool.safeToInteger(message.getContentsize(), 0) > 30 ? baseWidth * 5 / 2 : baseWidth + NumberTool.safeToInteger(message.getContentsize(), 0) * (baseWidth / 20);
            // After recycling, a row for playingMsgId restarts its animation and any other row
            // stops. Both are then set back to frame 0.
            if (playingMsgId == message.getMsgid()) {
                ((AnimationDrawable) holder.ivVoiceIcon.getDrawable()).start();
            } else {
                ((AnimationDrawable) holder.ivVoiceIcon.getDrawable()).stop();
            }
            ((AnimationDrawable) holder.ivVoiceIcon.getDrawable()).selectDrawable(0);
            // The holder is copied to a final local so the click listener can hide the unread dot.
            final ViewHolder finalHolder = holder;
            holder.llVoiceContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap while playing always stops the player. Tapping the same message keeps
                    // isPlay true, so the else branch clears the state (a plain stop). Tapping a
                    // different message clears isPlay, so that message starts.
                    if (isPlay) {
                        //播放过程停止全部播放
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                        }
                        //  if playingMsgId == message.msgid, not set isPlay = false
                        if (playingMsgId != message.getMsgid()) {
                            isPlay = false;
                        }
                    }
                    if (!isPlay) {

                        ImageView ivVoiceIcon = v.findViewById(R.id.ivVoiceIcon);
                        animationDrawable = (AnimationDrawable) ivVoiceIcon.getDrawable();

                        // Marks the message read in memory right away, but saves it to the service
                        // on a new thread, then hides the unread dot.
                        message.setReadstatus(1);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RoadShowMessageService.getInstantce(mContext).update(message);
                            }
                        }).start();
                        finalHolder.ivMessageState.setVisibility(View.GONE);
                        //开始播放
                        new PlayTask().execute(message);
                        // Set as soon as the task is queued, before the audio is loaded. isPlay
                        // turns true only later, in onPrepared.
                        playingMsgId = message.getMsgid();

                    } else {
                        //  if playingMsgId == message.msgid, just stop
                        playingMsgId = -1;
                        isPlay = false;
                    }
                }
            });
            // The unread dot for voice rows follows readstatus, overriding the plain type-3 rule
            // in switchContentView.
            holder.ivMessageState.setVisibility(message.getReadstatus() == 0 ? View.VISIBLE : View.GONE);
            holder.llVoiceContent.setOnLongClickListener(onLongClickListener);
            holder.llVoiceContent.setTag(position);
        } else if (contentType == 4) {
            // Duration and size labels are set only when present; otherwise a recycled row keeps
            // its old text. Size is parsed with Long.decode before formatting.
            if (!StringUtils.isStrEmpty(message.getDuration())) {
                holder.voider_time.setText(StringUtils.getStrTime(message.getDuration()));

            }
            if (!StringUtils.isStrEmpty(message.getContentsize())) {
                holder.voider_size.setText(GetFileSizeUtil.FormetFileSize(Long.decode(message.getContentsize()), 3) + "M");

            }
            holder.ivVoideContent.setVisibility(View.VISIBLE);
            UniversalImageLoader.imageloader(message.getThumbnailurl(), holder.ivVoideContent);

            // Opens the player with URL, thumbnail and duration, again only for positive msgid.
            holder.fly_voideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (message.getMsgid() > 0) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("url", message.getContenturl());
                        intent.putExtra("isList", true);
                        intent.putExtra("thumbnail", message.getThumbnailurl());
                        intent.putExtra("duration", message.getDuration());
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.fly_voideo.setOnLongClickListener(onLongClickListener);
            holder.fly_voideo.setTag(position);
        } else if (contentType == 10) {
            // Type 10 rows hide avatar and sender and show the message content in txtRetract.
            holder.ivUserIcon.setVisibility(View.GONE);
            if (holder.txtSender != null) {
                holder.txtSender.setVisibility(View.GONE);
            }
            holder.txtRetract.setText(message.getContent());
        }

        //发送状态
        if (isSelf) {
            // The send-state spinner stays visible only while sendStatus is -1. It is placed left
            // of whichever bubble matches the content type, and hidden otherwise.
            holder.pbSendState.setVisibility(View.VISIBLE);
            // A revoked own message also drops its avatar.
            if (message.getCancelstatus() == 1) {
                holder.ivUserIcon.setVisibility(View.GONE);
            }
            if (message.getSendStatus() == -1) {
                if (contentType == 1) {

                    ((RelativeLayout.LayoutParams) holder.pbSendState.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.llTextContent);
                } else if (contentType == 2) {

                    ((RelativeLayout.LayoutParams) holder.pbSendState.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.ivImageContent);
                } else if (contentType == 3) {

                    ((RelativeLayout.LayoutParams) holder.pbSendState.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.llVoiceContent);
                } else if (contentType == 4) {

                    ((RelativeLayout.LayoutParams) holder.pbSendState.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.fly_voideo);
                }
            } else {
                holder.pbSendState.setVisibility(View.GONE);
            }
        } else {
            // A revoked message from others hides avatar and sender and shows a quoted-name notice
            // in txtRetract.
            if (message.getCancelstatus() == 1) {
                holder.ivUserIcon.setVisibility(View.GONE);
                holder.txtSender.setVisibility(View.GONE);
                holder.txtRetract.setText("\"" + message.getAnalystname() + "\"" + "撤回了一条消息");
            }
        }


        return convertView;
    }

    /**
     * Applies the icon font so the icon strings for types 5, 6 and 7 render as glyphs. The icon
     * comes before the notice text for own messages and after it for others.
     */
    private void textShowMessage(final int position, final MicroShowMessage message, boolean isSelf, ViewHolder holder, int contentType) {
        TypefaceHelper.getInstance().setTypeface(holder.txtConent, "iconfont.ttf");
        if (contentType == 5) {
            if (isSelf) {
                holder.txtConent.setText(mContext.getResources().getString(R.string.Icon_video_message) + " 路演已结束,点击回放");
            } else {
                holder.txtConent.setText("路演已结束,点击回放 " + mContext.getResources().getString(R.string.Icon_video_message));
            }

        } else if (contentType == 6) {
            if (isSelf) {
                holder.txtConent.setText(mContext.getResources().getString(R.string.Icon_audio_message) + " 路演已结束,点击回放");
            } else {
                holder.txtConent.setText("路演已结束,点击回放 " + mContext.getResources().getString(R.string.Icon_audio_message));
            }

        } else if (contentType == 7) {
            if (isSelf) {
                holder.txtConent.setText(mContext.getResources().getString(R.string.Icon_doc_message) + " 路演已结束,点击回放");
            } else {
                holder.txtConent.setText("路演已结束,点击回放 " + mContext.getResources().getString(R.string.Icon_doc_message));
            }

        } else {
            holder.txtConent.setText(message.getContent());
        }

        // The click listener is cleared for other types so a recycled row does not keep a replay
        // listener from an earlier message.
        if (contentType == 5 || contentType == 6 || contentType == 7) {
            holder.llTextContent.setOnClickListener(new OnClickPlayListener(message));
        } else {
            holder.llTextContent.setOnClickListener(null);
        }
        // The position tag is what the shared long-click listener reads to find the message.
        if (holder.llTextContent != null) {
            holder.llTextContent.setOnLongClickListener(onLongClickListener);
            holder.llTextContent.setTag(position);

        }
    }

    /**
     * Holds the row's child views. The fields absent from that row's layout stay null (txtSender
     * on self rows, pbSendState on others).
     */
    class ViewHolder {
        ImageView ivUserIcon;
        ImageView ivMessageState;
        LinearLayout llVoiceContent;
        TextView txtContentTime;
        TextView txtVoiceLength;
        LinearLayout llTextContent;
        ImageView ivImageContent;
        FrameLayout fly_voideo;
        TextView voider_size;
        TextView voider_time;
        ImageView ivVoideContent;
        TextView txtRetract;
        TextView txtConent;
        ImageView ivVoiceIcon;
        ProgressBar pbSendState;
        TextView txtSender;
    }

    /**
     * 按消息类型切换显示的内容框
     *
     * @param llVoiceContent
     * @param llTextContent
     * @param ivImageContent
     * @param ivMessageState
     * @param txtRetract
     * @param fly_voideo
     * @param contenttype
     */
    private void switchContentView(LinearLayout llVoiceContent, LinearLayout llTextContent, ImageView ivImageContent, ImageView ivMessageState, TextView txtRetract, FrameLayout fly_voideo, int contenttype) {
        // Each content view is visible only for its own types and hidden otherwise. For example,
        // contentType -1 (revoked) leaves only txtRetract visible, and 3 shows the voice bubble
        // and the unread dot.
        if (llTextContent != null) {
            llTextContent.setVisibility((contenttype == 1 || contenttype == 20 || contenttype == 5 || contenttype == 6 || contenttype == 7) ? View.VISIBLE : View.GONE);
        }

        if (ivImageContent != null) {
            ivImageContent.setVisibility(contenttype == 2 ? View.VISIBLE : View.GONE);
        }
        if (ivMessageState != null) {
            ivMessageState.setVisibility(contenttype == 3 ? View.VISIBLE : View.GONE);
        }

        if (llVoiceContent != null) {
            llVoiceContent.setVisibility(contenttype == 3 ? View.VISIBLE : View.GONE);
        }

        if (fly_voideo != null) {
            fly_voideo.setVisibility(contenttype == 4 ? View.VISIBLE : View.GONE);
        }

        if (txtRetract != null) {
            txtRetract.setVisibility((contenttype == -1 || contenttype == 10) ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * 长按事件
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The position comes from the view tag set in getView, defaulting to 0. The size check
            // guards against a stale tag after rows were removed.
            int postion = NumberTool.safeToInteger(v.getTag(), 0);
            if (messageList.size() > postion) {
                MicroShowMessage message = messageList.get(postion);
                // Only messages with sendStatus 0 get a menu. The listener returns true either
                // way, so the long press is always consumed.
                if (message.getSendStatus() == 0) {
                    showOptionDialog(postion, message);
                }
            }
            return true;
        }
    };

    /**
     * 显示选择对话框
     *
     * @param position
     * @param message
     */
    private void showOptionDialog(final int position, final MicroShowMessage message) {
        // The menu starts from the string array. The first item is dropped unless the message is
        // type 1, and the last is dropped unless it is the user's own.
        final int type = message.getContenttype();
        final boolean isSelf = message.getAnalystid().equals(currentUserId);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String[] stringArray = mContext.getResources().getStringArray(R.array.option_content_menu_dialog);
        List<String> menuList = Arrays.asList(stringArray);
        final List<String> arrayList = new ArrayList<>(menuList);
        if (type != 1) {
            arrayList.remove(0);
        }

        if (!isSelf) {
            arrayList.remove(arrayList.size() - 1);
        }
        builder.setItems(arrayList.toArray(new String[arrayList.size()]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For three items [a,b,c] on an own text message, which 0 copies, 2 revokes and 1
                // deletes. Any item that is neither copy nor revoke deletes.
                if (type == 1 && which == 0) {
                    copyMessage(position);
                } else if (isSelf && which == arrayList.size() - 1) {
                    revokeMesssage(position);
                } else {
                    deleteMessage(position);
                }
            }
        });
        builder.create().show();

    }

    /**
     * 撤回消息
     *
     * @param position
     */
    private void revokeMesssage(int position) {
        final MicroShowMessage message = messageList.get(position);

        // Revoke is refused with a dialog when compareMinutes between the send time and now is
        // over 2. The dialog needs mContext to be an Activity.
        Date contentDate = DateUtils.parse(message.getContenttime(), "yyyy-MM-dd HH:mm:ss");
        // 2分钟发送时间
        if (DateUtils.compareMinutes(contentDate, new Date()) > 2) {
            DialogUtils.showPropmptDialog((Activity) mContext, "发送时间超过两分钟，无法撤回");
        } else {
            // The network call runs off the main thread and does not touch messageList. The
            // caller's Handler gets the returned Message and must apply it.
            new Thread() {
                @Override
                public void run() {
                    Message msg = messageService.revokeMesssage(message, roadshowid, brokercorpid);
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

    }

    /**
     * 删除消息
     *
     * @param position
     */
    private void deleteMessage(int position) {

        // Deletes through the service by msgid, then removes the row locally and redraws right
        // away on the calling thread.
        MicroShowMessage message = messageList.get(position);
        messageService.deleteMessage(message.getMsgid());
        messageList.remove(position);

        notifyDataSetChanged();
    }

    /**
     * 复制文本到剪贴板
     *
     * @param position
     */
    @SuppressWarnings("deprecation")
    private void copyMessage(int position) {

        MicroShowMessage message = messageList.get(position);
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the message's content, as plain text labelled "text".
        ClipData clipData = ClipData.newPlainText("text", message.getContent());
        cmb.setPrimaryClip(clipData);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so shared player fields are touched only from the main thread. The exception is the
     * MediaPlayer callbacks.
     */
    class PlayTask extends AsyncTask<MicroShowMessage, Integer, byte[]> {
        private int voiceLength;

        @Override
        protected void onPreExecute() {
            // The player is created lazily, including after stopPlayer has released it and set it
            // to null.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlay) {
                mMediaPlayer.stop();
            }
        }

        @Override
        protected byte[] doInBackground(MicroShowMessage... params) {
            voiceLength = params.length;
            // Only the first message passed in is loaded.
            return messageService.loadVoice(params[0]);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // The bytes are written to a temp sound file, and the player reads that file from
            // SoundUtils' temp directory.
            String name = SoundUtils.bytes2Sound(result);
            if (result != null && mMediaPlayer != null) {
                try {
                    // reset is needed before setDataSource because the same player is reused from
                    // earlier tracks. prepareAsync returns at once, and the listeners set after it
                    // are still called once preparing finishes.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(SoundUtils.getTempDirectory() + name);
                    mMediaPlayer.prepareAsync();

                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback and the animation of the last tapped row start only here,
                            // and isPlay turns true here.
                            mMediaPlayer.start();
                            isPlay = true;
                            animationDrawable.start();
                        }
                    });

                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Clears the playing state only if it was not already cleared by a
                            // tap, so a track stopped by the user does not reset the next one.
                            if (isPlay) {
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                                playingMsgId = -1;
                                isPlay = false;
                            }
                        }
                    });
                } catch (IOException e) {

                    // A failed data source is only logged; isPlay and playingMsgId keep their
                    // current values.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        // Frees the native player. The next PlayTask will build a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Called by OnClickPlayListener when a replay notice (types 5, 6, 7) is tapped.
     */
    public interface onClickPlayVideoListener {
        void onClickPlayVideo(MicroShowMessage message);
    }


    /**
     * Stays null until set; replay taps are ignored until then.
     */
    private onClickPlayVideoListener onVideoListener;

    public void setOnClickPlayVideoListener(onClickPlayVideoListener clickPlayVideoListener) {
        onVideoListener = clickPlayVideoListener;
    }

    /**
     * Keeps the message bound when the row was drawn, so a tap reports that message even after the
     * row has been rebound.
     */
    private class OnClickPlayListener implements View.OnClickListener {
        private MicroShowMessage messages;

        public OnClickPlayListener(MicroShowMessage message) {
            this.messages = message;
        }

        @Override
        public void onClick(View v) {
            if (onVideoListener != null && messages != null) {
                onVideoListener.onClickPlayVideo(messages);
            }
        }

    }
}
