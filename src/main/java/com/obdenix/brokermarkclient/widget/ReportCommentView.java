/*
 * Renders one comment row: it inflates comment_detail_view into itself, lets ButterKnife fill the
 * five view fields, and then setCommentDetails copies a CommentsResult into them. That covers the
 * nickname, a day-level date, the like label, the body text and the avatar. A reply, marked by a
 * non-zero original_user_id, gets a body that starts with the replied-to nickname in red, built by
 * setPannableStr. A click on the like label goes to an OnClickCommendListener. That listener is
 * read only when the click happens, so setOnCommendLister may be called before or after
 * setCommentDetails.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

public class ReportCommentView extends LinearLayout {

    /**
     * These fields are package-private rather than private because ReportCommentView_ViewBinding
     * assigns them directly when ButterKnife.bind runs.
     */
    @BindView(R.id.comment_usericon)
    RoundImageView commentUsericon;
    @BindView(R.id.nickname_comment)
    TextView nicknameComment;
    @BindView(R.id.commend_comment)
    TextView commendComment;
    @BindView(R.id.comment_times)
    TextView commentTimes;
    @BindView(R.id.nickname_content)
    TextView nicknameContent;
    private Context mContext;
    /**
     * Null until setOnCommendLister is called; clicks on the like label are dropped while it is
     * null.
     */
    private ReportDetailsComment.OnClickCommendListener commendListener;

    public ReportCommentView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ReportCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaching to this view (third argument true) makes the inflated row its children; this
        // has to happen before bind so the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.comment_detail_view,
                this, true);
        ButterKnife.bind(this);
    }

    public void setCommentDetails(final CommentsResult commentsResult) {
        // A null nickname leaves whatever text the view already holds.
        if (commentsResult.nickName != null) {
            nicknameComment.setText(commentsResult.nickName);
        }
        // createtime is turned into a String by concatenation before it is formatted.
        commentTimes.setText(MyDateUtils.instance().toDateDayNoYear("" + commentsResult.createtime));
        TypefaceHelper.getInstance().setTypeface(commendComment, "iconfont.ttf");
        // The label reads the commend string, a space, then the like count. It reads mContext,
        // which both constructors assign.
        commendComment.setText(mContext.getResources().getString(R.string.commend) + " " + Tool.instance().getString(commentsResult.like_count));
        commendComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commendListener != null) {
                    commendListener.onClickCommendListener(commendComment,commentsResult);
                }
            }
        });

        if (commentsResult.original_user_id != 0) {
            // A non-zero original_user_id marks a reply to another user, so the body names that
            // user.
            setPannableStr(commentsResult.original_nick_name, commentsResult.content);
        } else {
            nicknameContent.setText(Tool.instance().getString(commentsResult.content));
        }
        // The avatar URL is the head-image endpoint with the commenter's userId appended.
        UniversalImageLoader.imageloader(HttpValues.GET_USER_HEAD_IMAGE + commentsResult.userId, commentUsericon);
    }

    /**
     * Builds prefix + nickname + ":" + content and colours only the nickname. The prefix is three
     * characters long, so with title1 "Ann" and title2 "ok" the text is 回复了Ann:ok and the span
     * runs from index 3 to 6, covering exactly "Ann".
     */
    private void setPannableStr(String title1, String title2) {
        Spannable spannable;
        String nickname;
        nickname = "回复了" + title1 + ":" + title2;
        if (title1 != null) {
            spannable = new SpannableString(nickname);
            spannable.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(
                                    R.color.red_backgroud_v2)), 3,
                    title1.length() + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameContent.setText(spannable);
        } else {
            // With a null nickname the first string would contain the word null, so it is rebuilt
            // without a nickname and shown uncoloured.
            nickname = "回复了:" + title2;
            nicknameContent.setText(nickname);
        }
    }

    public void setOnCommendLister(ReportDetailsComment.OnClickCommendListener LisneterListener) {
        this.commendListener = LisneterListener;
    }
}
