/*
 * Shows forum comments as an expandable list, with one group row per top-level comment and its
 * replies as the child rows. Group data comes from commentList, and reply data from threadList at
 * the same group index. A comment or reply counts as the current user's own when its realName
 * equals the host user's real name. Own items can be deleted, and every group can be replied to.
 * Replying opens CommentActivity. Deleting asks for confirmation, then posts a Message to the
 * supplied Handler, which does the actual removal.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.CommentActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;

import java.util.List;
import java.util.Map;

/**
 * 论坛adapter
 */
public class ForumAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * One map per top-level comment. Keys read here are realName, content, createtime, userId, id
     * and docId.
     */
    private List<Map<String,Object>> commentList;//评论
    private List<List<Map<String,Object>>> analystsList;//关联分析师
    /**
     * Parallel to commentList: entry i holds the reply maps for comment i, so both lists must stay
     * aligned by index.
     */
    private List<List<Map<String,Object>>> threadList;//所有讨论列表
    private String mTitle;
    /**
     * Receives delete requests: what 200 for a top-level comment, 400 for a reply. obj holds the
     * item id and arg1/arg2 hold its positions.
     */
    private Handler mHandler;
    private ImageLoader imageLoader;
    /**
     * Ownership is decided by comparing this name with each item's realName, not by user id.
     */
    private String customerName;

    /**
     * 更新当前论坛
     * @param commentList
     */
    public void setCommentList(List<Map<String, Object>> commentList) {
        // The setters only swap the reference; the list redraws only after the caller notifies the
        // adapter of the change.
        this.commentList = commentList;
    }

    /**
     * 设置论坛相关分析师
     * @param analystsList
     */
    public void setAnalystsList(List<List<Map<String, Object>>> analystsList) {
        this.analystsList = analystsList;
    }

    /**
     * 设置论坛回复列表
     * @param threadList
     */
    public void setThreadList(List<List<Map<String, Object>>> threadList) {
        // threadList needs an entry for every comment index, because getChildrenCount and
        // getChildView index it by group position.
        this.threadList = threadList;
    }

    public ForumAdapter(Context context, List<Map<String,Object>> commentList,
                        List<List<Map<String,Object>>> analystsList, List<List<Map<String,Object>>> threadList, String title,Handler handler) {
        mContext = context;
        this.commentList = commentList;
        this.analystsList = analystsList;
        this.threadList = threadList;
        mTitle = title;
        mHandler = handler;
        imageLoader = new ImageLoader(context);
        // The host user's name is read once here, so a change of user after construction is not
        // reflected.
        customerName = UserHabit.getHostUserInfo().getRealName();
    }

    @Override
    public int getGroupCount() {
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // threadList must be non-null and hold a list for this group; an empty list simply gives
        // the group no children.
        return threadList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Both getGroup and getChild return bare positions rather than maps; callers must index
        // commentList or threadList themselves.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift whenever the lists are replaced or reordered.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_group, null);
            holderGroup = new HolderGroup();
            holderGroup.headIcon = (ImageView) convertView.findViewById(R.id.headIcon);
            holderGroup.userName = (TextView) convertView.findViewById(R.id.userName);
            holderGroup.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holderGroup.content = (TextView) convertView.findViewById(R.id.content);
            holderGroup.replayIcon = (ImageView) convertView.findViewById(R.id.replayIcon);
            // The listener is attached only when the row is inflated. The group it acts on comes
            // from the icon's tag, which is refreshed on every bind below.
            holderGroup.replayIcon.setOnClickListener(new ReplayListener());
            convertView.setTag(holderGroup);
        }else{
            holderGroup = (HolderGroup) convertView.getTag();
        }
        holderGroup.replayIcon.setTag(groupPosition);
        int position = groupPosition;
        // Clamps a stale position to the last comment. For example, with 3 comments and
        // groupPosition 5, position becomes 2.
        if(position >= commentList.size()){
            position = commentList.size()-1;
        }
        // A keyed tag is used so it does not overwrite the HolderGroup stored with the plain
        // setTag. GroupListener reads the position back from here at click time.
        convertView.setTag(R.id.tag_groups, position);
        Map<String, Object> map = commentList.get(position);
        // Group maps must contain non-null realName, content, createtime and userId, since each is
        // converted with toString without a null check.
        String realName = map.get("realName").toString();
        boolean isCustomer;
        if(realName.equals(customerName)){
            isCustomer = true;
        }else
            isCustomer = false;
        // A new listener is set on each bind, so a recycled row never keeps the ownership flag of
        // the comment it showed before.
        convertView.setOnClickListener(new GroupListener(isCustomer, position));
        String content = map.get("content").toString();
        String time =  map.get("createtime").toString();
        holderGroup.userName.setText(realName);
        holderGroup.content.setText(content);
        holderGroup.timeView.setText(StringUtils.getTimeDif(time));
        String userId = map.get("userId").toString();
        String url = HttpUtil.HEADIMAGE_URL + userId;
        // The avatar URL is HEADIMAGE_URL with the userId appended. It is requested again on every
        // bind because recycled rows change author.
        imageLoader.GetHeadImage(url,holderGroup.headIcon);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderChild holderChild;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_child,null);
            holderChild = new HolderChild();
            holderChild.headIcon = (ImageView) convertView.findViewById(R.id.headIcon);
            holderChild.userName = (TextView) convertView.findViewById(R.id.childName);
            holderChild.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holderChild.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holderChild);
        }else{
            holderChild = (HolderChild) convertView.getTag();
        }
        int position = childPosition;
        // Clamps the child position the same way the group view does, using this group's reply
        // count.
        if(position >= threadList.get(groupPosition).size()){
            position = threadList.get(groupPosition).size()-1;
        }
        Map<String,Object> childMap = threadList.get(groupPosition).get(position);
        // A null or empty reply map skips all binding, so the row keeps whatever it showed last.
        if (childMap != null && childMap.size() > 0){
            String realName;
            String time;
            String thread_content;
            // Missing realName, createtime or content fall back to an empty string. userId below
            // has no such fallback.
            if(childMap.get("realName") == null)
                realName = "";
            else
                realName = childMap.get("realName").toString();
            if(childMap.get("createtime") == null)
                time = "";
            else
                time = childMap.get("createtime").toString();
            if(childMap.get("content") == null)
                thread_content = "";
            else
                thread_content = childMap.get("content").toString();
            holderChild.userName.setText(realName);
            holderChild.timeView.setText(StringUtils.getTimeDif(time));
            // Prefixes the reply with the parent comment's author. With parent "A" and content
            // "hi", the text reads "回复  A：hi".
            holderChild.content.setText("回复  "+commentList.get(groupPosition).get("realName")+"：" +thread_content);
            String userId = childMap.get("userId").toString();
            String url = HttpUtil.HEADIMAGE_URL + userId;
            imageLoader.GetHeadImage(url,holderChild.headIcon);
            if (customerName.equals(realName)) {
                //只有当前回复人是自己时，才可以进行删除
                convertView.setOnClickListener(new ChildListener(groupPosition, position));
            } else {
                // The listener must be cleared explicitly because a recycled row may still carry a
                // ChildListener from an own reply.
                convertView.setOnClickListener(null);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class HolderGroup{
        private ImageView headIcon;
        private TextView userName;
        private TextView timeView;
        private TextView content;
        private ImageView replayIcon;
    }

    private class HolderChild{
        private ImageView headIcon;
        private TextView userName;
        private TextView timeView;
        private TextView content;

    }

    /**
     * 点击回复图标操作
     */
    private class ReplayListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The switch matches only the reply icon's id; a click from any other view does
            // nothing.
            switch (v.getId()){
                case R.id.replayIcon:
                    // The tag holds the raw, unclamped group position set in getGroupView.
                    int position = (Integer) v.getTag();
                    jump(position,true);//当前论坛回复
                    break;
            }
        }
    }

    /**
     * 点击回复或者删除消息列表
     */
    private class GroupListener implements View.OnClickListener{

        /**
         * The ownership flag and position are fixed at bind time; getGroupView replaces the
         * listener on each bind.
         */
        boolean isCustomer;
        int position;

        public GroupListener(boolean b,int groupPosition) {
            isCustomer = b;
            position = groupPosition;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder;
            // The position is re-read from the row's tag at click time. It equals the clamped
            // position stored at bind.
            final int groupPosition = (Integer) v.getTag(R.id.tag_groups);
            final Map<String,Object> map = commentList.get(groupPosition);
            if (map != null){
                if(isCustomer){
                    builder = new AlertDialog.Builder(mContext);
                    // Owner menu: index 0 replies, 1 deletes and 2 (cancel) falls through with no
                    // action.
                    builder.setItems(new String[]{mContext.getResources().getString(R.string.replyComment), mContext.getResources().getString(R.string.deleteComment), mContext.getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    jump(position, true);//继续回复
                                    break;
                                case 1:
                                    sureDeleter(map,groupPosition);//确认删除
                                    break;
                            }
                        }
                    });

                }else{
                    builder = new AlertDialog.Builder(mContext);
                    // Non-owners get only reply and cancel, so only index 0 acts.
                    builder.setItems(new String[]{mContext.getResources().getString(R.string.replyComment),mContext.getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                jump(position, true);//继续回复
                            }
                        }
                    });
                }
                builder.show();
            }
        }
    }

    /**
     * 跳转到论坛回复界面
     * @param groupPosition
     */
    private void jump(int groupPosition,boolean isReply) {
        // The comment map must contain a non-null id, which is passed on as parentId.
        Map<String,Object> map = commentList.get(groupPosition);
        Intent intent;
        intent = new Intent(mContext, CommentActivity.class);
        Object docId = map.get("docId");
        intent.putExtra("docid", docId != null ? docId.toString() : "");
        intent.putExtra("TITLE",mTitle);
        // Every caller in this adapter passes true.
        intent.putExtra("isReply",isReply);
        intent.putExtra("parentId",map.get("id").toString());
        mContext.startActivity(intent);
    }

    /**
     * 获取相关分析师列表
     * @param groupPosition
     */
    private String getAnalysts(int groupPosition) {
        StringBuffer buffer = new StringBuffer("");
        List<Map<String,Object>> analystList = analystsList.get(groupPosition);
        if(analystList!=null && analystList.size()>0){
            buffer.append("问：");
            for(Map map : analystList){
                String analtstName = map.get("analystName").toString();
                buffer.append(analtstName);
                buffer.append(",");
            }
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    /**
     * 确认删除当前讨论消息
     * @param map
     * @param groupPosition
     */
    private void sureDeleter(final Map<String,Object> map,final int groupPosition){
        // The id is captured before the dialog opens, so the message carries this comment's id
        // even if the list changes meanwhile.
        final String id = map.get("id").toString();
        AlertDialog.Builder builder = Tool.instance().getBuilder(mContext, mContext.getResources().getString(R.string.toasts),
                mContext.getResources().getString(R.string.delForum));
        builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                // Code 200 marks a top-level comment deletion. arg1 carries the group position for
                // the handler.
                msg.what = 200;
                msg.obj = id;
                msg.arg1 = groupPosition;
                mHandler.sendMessage(msg);
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),null).create().show();
    }

    /**
     * 点击删除回复列表
     */
    private class ChildListener implements View.OnClickListener{
        int groupPosition = 0;
        int childPosition = 0;
        public ChildListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }
        @Override
        public void onClick(View v) {
            // The reply is looked up at click time using the positions captured at bind.
            Map<String,Object> map = threadList.get(groupPosition).get(childPosition);
            if(map != null){
                final String id = map.get("id").toString();
                AlertDialog.Builder builder = Tool.instance().getBuilder(mContext, mContext.getResources().getString(R.string.toasts),
                        mContext.getResources().getString(R.string.delForum));
                builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = new Message();
                        // Code 400 marks a reply deletion. arg1 and arg2 locate the reply within
                        // threadList.
                        msg.what = 400;
                        msg.obj = id;
                        msg.arg1 = groupPosition;
                        msg.arg2 = childPosition;
                        mHandler.sendMessage(msg);
                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),null).create().show();
            }
        }
    }
}
