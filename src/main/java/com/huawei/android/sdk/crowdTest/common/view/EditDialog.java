/*
 * Shows a screenshot in a full-width, untitled, non-cancelable dialog where the user can mark it
 * up with a DrawingView, then cancel, clear or save. The constructor decodes the image, builds the
 * view tree with buildLayout and hands it to the inner dialog field. show opens that inner dialog
 * instead of this one, and its dismissal calls releaseBitmaps. The three buttons are wired to
 * listener classes that receive this dialog and, for clear and save, the drawing view.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.sdk.crowdTest.common.BitmapUtils;
import com.huawei.android.sdk.crowdTest.common.DensityUtil2;

public class EditDialog extends Dialog {
    int mode;
    TextResultListener callback;
    private int screenWidth;
    private int screenHeight;
    private Bitmap originalBitmap;
    private Bitmap scaledBitmap;
    private LinearLayout contentLayout;
    private String imagePath;
    private RelativeLayout root;
    private Activity activity;
    /**
     * The window that is actually displayed. CloseClickListener dismisses it, and its dismiss
     * listener recycles the bitmaps.
     */
    Dialog dialog;

    public EditDialog(Activity context, String imagePath, int mode, TextResultListener cb) {
        super(context, android.R.style.Theme);
        activity = context;
        callback = cb;
        this.mode = mode;
        this.imagePath = imagePath;
        // In this class the full-size decode serves only as a readability check in buildLayout.
        // The drawing view's background comes from a separate scaled decode.
        originalBitmap = BitmapFactory.decodeFile(imagePath);
        // buildLayout runs before the screen size is read below, so it measures the screen through
        // DensityUtil2 rather than these fields.
        buildLayout();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        dialog.setContentView(root);
        // Not cancelable, so Back and touches outside the dialog do not close it.
        dialog.setCancelable(false);
        // The dialog is the full screen width and 40 px shorter than the screen height.
        dialog.getWindow().setLayout(screenWidth, (screenHeight - 40));
        // Bitmaps are recycled on any dismissal of the inner dialog.
        dialog.setOnDismissListener(new DismissListener(this));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void buildLayout() {
        root = new RelativeLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.WHITE);
        //内容容器
        contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int margin5 = DensityUtil2.dip2px(activity, 5);
        LinearLayout.LayoutParams resultParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        resultParam.gravity = Gravity.CENTER_HORIZONTAL;
        //画板布局
        LinearLayout drawResultContainer = new LinearLayout(activity);
        drawResultContainer.setLayoutParams(resultParam);
        drawResultContainer.setOrientation(LinearLayout.VERTICAL);
        //title
        LinearLayout drawPannel = new LinearLayout(activity);
        drawPannel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        drawPannel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams resultParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultParam4.topMargin = margin5;
        resultParam4.bottomMargin = margin5;
        resultParam4.gravity = Gravity.CENTER;

        TextView title = new TextView(activity);
        title.setGravity(Gravity.LEFT);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setText("编辑图片");

        drawPannel.addView(title, resultParam4);
        drawResultContainer.addView(drawPannel, resultParam4);
        //画板
        DrawingView drawingView = new DrawingView(activity);
        // If the image cannot be decoded, the drawing view gets no background, and its onDraw then
        // paints nothing.
        if (originalBitmap != null) {
           /*
            * 缩放bitmap至手机屏幕的3/4
            */
            scaledBitmap = BitmapUtils.decodeScaledBitmap(imagePath);
            // On a 1080 × 1920 px screen, the scaling limits are 810 × 1440 px.
            scaledBitmap = DensityUtil2.scaleBitmap(scaledBitmap, DensityUtil2.getScreenWidth(activity) * 3 / 4, DensityUtil2.getScreenHeight(activity) * 3 / 4);
            drawingView.setBgBitmap(scaledBitmap);
        }
        LinearLayout.LayoutParams resultParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 1/12 of the screen width, which is 90 px on a 1080 px screen. With a
        // full 3/4-wide image, that leaves 1/6 of the width on the right.
        resultParam2.leftMargin = DensityUtil2.getScreenWidth(activity) * 1 / 12;
        drawResultContainer.addView(drawingView, resultParam2);
        //底部操作栏

        int buttonHeight = DensityUtil2.dip2px(activity, 54);
        int paddingTopBottom = DensityUtil2.dip2px(activity, 4);
        int paddingLeftRight = DensityUtil2.dip2px(activity, 2);
        LinearLayout custompanel = new LinearLayout(activity);
        custompanel.setOrientation(LinearLayout.HORIZONTAL);
        custompanel.setBackgroundColor(Color.WHITE);
        custompanel.setMinimumHeight(buttonHeight);
        custompanel.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        //取消按钮
        LinearLayout.LayoutParams actionParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams1.gravity = Gravity.LEFT;
        actionParams1.leftMargin = DensityUtil2.dip2px(activity, 10);
        actionParams1.rightMargin = DensityUtil2.dip2px(activity, 5);
        // Weight 1 on each of the three buttons splits the bar's spare width equally among them.
        actionParams1.weight = 1;
        Button cancelBtn = new Button(activity);
        cancelBtn.setLayoutParams(actionParams1);
        cancelBtn.setMaxLines(2);
        cancelBtn.setTextSize(16);
        cancelBtn.setText("取消");
        custompanel.addView(cancelBtn);
        cancelBtn.setOnClickListener(new CloseClickListener(this));
        //清除按钮
        LinearLayout.LayoutParams actionParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams2.gravity = Gravity.LEFT;
        actionParams2.leftMargin = DensityUtil2.dip2px(activity, 20);
        actionParams2.rightMargin = DensityUtil2.dip2px(activity, 5);
        actionParams2.weight = 1;
        Button clearBtn = new Button(activity);
        clearBtn.setLayoutParams(actionParams2);
        clearBtn.setMaxLines(2);
        clearBtn.setTextSize(16);
        clearBtn.setText("清除");
        custompanel.addView(clearBtn);
        // The clear button gets an undo listener bound to the drawing view.
        clearBtn.setOnClickListener(new UndoClickListener(this,drawingView));
        //保存按钮
        LinearLayout.LayoutParams actionParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams3.gravity = Gravity.RIGHT;
        actionParams3.leftMargin = DensityUtil2.dip2px(activity, 20);
        actionParams3.rightMargin = DensityUtil2.dip2px(activity, 10);
        actionParams3.weight = 1;
        Button confirmBtn = new Button(activity);
        confirmBtn.setLayoutParams(actionParams3);
        confirmBtn.setMaxLines(2);
        confirmBtn.setTextSize(16);
        confirmBtn.setText("保存");
        // Saving is handled by ConfirmClickListener, which receives this dialog and the drawing
        // view.
        confirmBtn.setOnClickListener(new ConfirmClickListener(this,drawingView));
        custompanel.addView(confirmBtn);
        // The id must be set before the content's ABOVE rule reads it with getId below.
        custompanel.setId(1);
        contentLayout.addView(drawResultContainer);

        RelativeLayout.LayoutParams actionParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button bar is pinned to the bottom of the root, and the content is laid out in the
        // space above it rather than under it.
        actionParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionParams0.bottomMargin = margin5;

        RelativeLayout.LayoutParams layout2layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout2layout.addRule(RelativeLayout.ABOVE, custompanel.getId());

        root.addView(custompanel, actionParams0);
        root.addView(contentLayout, layout2layout);
    }

    /**
     * Recycles the full-size decode and the scaled background. The DrawingView's own copy from
     * setBgBitmap is not recycled here. Also dismisses the inner dialog if it is still showing.
     */
    public void releaseBitmaps() {
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void show() {
        // Opens only the inner dialog; super.show is not called.
        if (dialog != null) {
            dialog.show();
        }
    }
}
