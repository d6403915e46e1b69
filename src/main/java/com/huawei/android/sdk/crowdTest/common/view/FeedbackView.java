/*
 * Builds the prompt panel of the shake-feedback flow in code: a title, a gray hint, a divider, and
 * a row of cancel and feedback text buttons split by a vertical line. Clicks go through
 * CancelClickListener and FeedbackClickListener, which call onCancel or onFeedback on the
 * FeedbackListener field. setListener must therefore be called before either button is clicked.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.sdk.crowdTest.common.DensityUtil2;
import com.huawei.android.sdk.crowdTest.common.shake.FeedbackListener;

public class FeedbackView extends LinearLayout {
    private Context context;
    private String title, hint, cancelText, feedbackText;
    /**
     * Package-private so the click listener classes can read it at click time. This means a
     * listener set after layout still takes effect.
     */
    FeedbackListener listener;

    public FeedbackView(Context context) {
        super(context);
        this.context = context;
        title = "反馈问题";
        hint = "摇一摇手机向开发者反馈问题";
        cancelText = "取消";
        feedbackText = "反馈";
        // The texts are assigned before buildLayout because buildLayout reads them.
        buildLayout();
    }

    public final void buildLayout() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        //统一设置title and btn的上下边距
        int space = DensityUtil2.dip2px(context, 15);
        int space2 = DensityUtil2.dip2px(context, 20);
        //title
        RelativeLayout titlePanel = new RelativeLayout(context);
        titlePanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//居左
        titleParams.topMargin = space;
        titleParams.bottomMargin = space2;

        TextView titleTxv = new TextView(context);
        // The TextView spans the panel's width and centers its text, so the title appears centered
        // despite the left-alignment rule.
        titleTxv.setGravity(Gravity.CENTER);
        titleTxv.setTextSize(17);
        titleTxv.setTextColor(Color.BLACK);
        titleTxv.setText(title);

        titlePanel.addView(titleTxv, titleParams);
        addView(titlePanel);
        //hint
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.bottomMargin = space2;
        hintParams.leftMargin = space;
        hintParams.rightMargin = space;
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;

        TextView hintTxv = new TextView(context);
        hintTxv.setGravity(Gravity.CENTER);
        hintTxv.setTextSize(17);
        hintTxv.setTextColor(Color.GRAY);
        hintTxv.setText(hint);

        addView(hintTxv, hintParams);
        //horizontal line
        ImageView hz_line = new ImageView(context);
        // An opaque gray line, 1 px tall, across the full width.
        hz_line.setBackgroundColor(0xFFC4C4C4);//#FFC4C4C4
        LinearLayout.LayoutParams hz_main = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        hz_line.setLayoutParams(hz_main);
        addView(hz_line);
        //horizontal layout
        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        // The unqualified LayoutParams here resolves to LinearLayout.LayoutParams, because this
        // class extends LinearLayout.
        LayoutParams horizontalParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        horizontal.setLayoutParams(horizontalParam);

        LinearLayout.LayoutParams customLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        customLine.topMargin = space;
        customLine.bottomMargin = space;
        customLine.gravity = Gravity.CENTER;
        // This params object is reused for the feedback button. Both buttons therefore get weight
        // 1 and share the row's width equally on either side of the 1 px line.
        customLine.weight = 1;
        //cancel btn
        TextView cancelBtn = new TextView(context);
        cancelBtn.setTextSize(18);
        cancelBtn.setTextColor(Color.GRAY);
        cancelBtn.setText(cancelText);

        cancelBtn.setLayoutParams(customLine);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        horizontal.addView(cancelBtn);
        //vertical line
        ImageView vz_line = new ImageView(context);
        vz_line.setBackgroundColor(0xFFC4C4C4);
        // The divider is 1 px wide and as tall as the row, separating the two buttons.
        LinearLayout.LayoutParams vz_main = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        vz_line.setLayoutParams(vz_main);
        horizontal.addView(vz_line);
        //submit btn
        TextView reportBtn = new TextView(context);
        reportBtn.setTextSize(18);
        // The alpha byte 0x80 draws this text at about half opacity.
        reportBtn.setTextColor(0x80059CE6);//#80059CE6
        reportBtn.setText(feedbackText);
        reportBtn.setLayoutParams(customLine);
        reportBtn.setGravity(Gravity.CENTER);
        reportBtn.setOnClickListener(new FeedbackClickListener(this));
        horizontal.addView(reportBtn);
        addView(horizontal);
    }

    /**
     * Replaces any earlier listener; both click listeners read this field on every click.
     */
    public void setListener(FeedbackListener listener1) {
        listener = listener1;
    }


}
