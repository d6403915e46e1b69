/*
 * Fills a LinearLayout with one ReportCommentView per comment, preceded by a thin divider, and
 * sends clicks back to a single OnClickCommendListener. A click on the like label goes straight to
 * onClickCommendListener. A click on the row goes through OnClickItemListener, which compares the
 * comment's author with the signed-in user and reports DELETE or COMMENT through
 * onClickCommentItem.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.util.UserHabit;

import java.util.ArrayList;

public class ReportDetailsComment {
    /**
     * Every row's OnClickItemListener shares this field and reads it at click time, so each
     * addViewComment call also redirects clicks on rows built earlier.
     */
    private OnClickCommendListener listener;
    private Context mCotext;
    public static final String DELETE="DELETE";
    public static final String COMMENT="COMMENT";
    public ReportDetailsComment(Context context) {
        mCotext=context;
    }

    public void addViewComment(LinearLayout layout, ArrayList<CommentsResult> list,OnClickCommendListener listenesr) {
       this.listener=listenesr;
        // Clearing first makes each call a full rebuild; an empty list leaves the layout empty,
        // with no divider.
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The divider is added once, above the first row. It is a full-width TextView 2 pixels
            // high whose background colour draws the line, indented on the left by the font10
            // dimension.
            if (i == 0) {
                TextView text = new TextView(mCotext);
                LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2);
                mLayoutParam.setMargins(mCotext.getResources().getDimensionPixelSize(R.dimen.font10), 0, 0, 0);
                text.setLayoutParams(mLayoutParam);
                text.setBackgroundColor(mCotext.getResources().getColor(R.color.gray_line_v2));
                layout.addView(text);
            }
            ReportCommentView view = new ReportCommentView(mCotext);
            view.setCommentDetails(list.get(i));
            view.setOnCommendLister(listener);
            view.setOnClickListener(new OnClickItemListener(list.get(i)));
            layout.addView(view);
        }
    }

    public interface OnClickCommendListener {
        void onClickCommendListener(TextView v, CommentsResult commentsResult);
        void onClickCommentItem(String type,CommentsResult result);
    }

    /**
     *item评论点击详细
     */
    private class OnClickItemListener implements View.OnClickListener {
        private CommentsResult commentsResult;
        public OnClickItemListener(CommentsResult commentsResults){
            this.commentsResult=commentsResults;
        }
        @Override
        public void onClick(View v) {
            // THREAD comments send DELETE for their author and COMMENT for anyone else; FOLLOW
            // comments react only for their author; any other type does nothing.
            String mCommentType=commentsResult.commentType;
            // Concatenation turns the id into a String so it can be compared with getUserId.
            String commentUserId=commentsResult.userId+"";
            // Stays at this default when no host user info is available.
            String userId="";
            if (UserHabit.getHostUserInfo()!=null){
                userId=UserHabit.getHostUserInfo().getUserId();
            }
            if (mCommentType.equals("THREAD")){
                if (commentUserId.equals(userId)){
                    listener.onClickCommentItem(DELETE,commentsResult);
                }else {
                    listener.onClickCommentItem(COMMENT,commentsResult);
                }
            }else if (mCommentType.equals("FOLLOW")){
                if (commentUserId.equals(userId)) {
                    listener.onClickCommentItem(DELETE,commentsResult);
                }
            }
        }
    }
}
