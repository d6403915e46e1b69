/*
 * Builds a full-screen feedback form with a summary field, a description field, a grid of
 * screenshot paths and cancel and submit buttons. The form lives in an inner Dialog, and show and
 * dismiss are overridden to act on that inner dialog rather than on this one. imagePaths is the
 * shared list of paths: it starts with the screenshot path from ScreenshotHelper, and the image
 * menu listeners change it in place and then hand it back to the adapter. Grid taps open an
 * ImageActionPopup through showImageMenu, and the listener classes in this package reach back into
 * these package-private fields.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.sdk.crowdTest.common.DensityUtil2;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.shake.FeedbackListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog {
	/**
	 * Holds the image paths shown in the grid and sent on submit. The adapter holds this same list
	 * object, so each change is followed by setItems to refresh the grid.
	 */
	List imagePaths = (new ArrayList());
	/**
	 * Width and height are read from the default display in the constructor. Both stay 0 if no
	 * window manager is returned.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * Inner dialog that actually holds the form. It is created in the constructor after
	 * buildLayout has produced rootLayout.
	 */
	private Dialog dialog;
	ImageGridAdapter2 adapter;
	Activity activity;
	/**
	 * Path from ScreenshotHelper.getFeedbackImagePath. It is the first grid entry and the file
	 * deleted on cancel.
	 */
	String deviceInfo;
	/**
	 * A new popup is assigned on each showImageMenu call, and PopupDismissListener sets the field
	 * back to null.
	 */
	ImageActionPopup actionPopup;//用来修改图片的popupWindow
	/**
	 * Its onFinish is called on cancel and after a successful upload.
	 */
	FeedbackListener shakeManager;//反馈等操作后的监听
	private RelativeLayout rootLayout;
	private ScrollView scrollView;

	public FeedbackDialog(Activity activity,
			final FeedbackListener shakeManager) {
		// The theme goes to the Dialog superclass, but the visible form is the inner dialog built
		// below.
		super(activity, android.R.style.Theme);
		this.shakeManager = shakeManager;
		this.activity = activity;

		// The screenshot path must be set before buildLayout, because buildLayout puts it into the
		// image list.
		deviceInfo = ScreenshotHelper.getFeedbackImagePath();
		buildLayout();

		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		// A second Dialog on the same activity holds rootLayout, and show and dismiss forward to
		// it.
		dialog = new Dialog(activity);
		// The feature has to be requested before setContentView or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootLayout);
		// Because the dialog is not cancelable, back presses and outside touches do not close it.
		// It closes only through the dismiss calls in the listeners.
		dialog.setCancelable(false);

		// Sets the window to the full display width and 40 px less than the display height; for
		// example, 1080x1920 becomes 1080x1880.
		dialog.getWindow().setLayout(screenWidth, screenHeight - 40);
		dialog.setOnDismissListener(new DialogDismissListener(this));

	}

	//add or replace photo
	final void showImageMenu(int mode, View view, int position) {
		// Builds a new popup on each call. The position is captured in ImageActionListener, so the
		// chosen action targets that grid index.
		actionPopup = (new ImageActionPopup(activity, mode,
				new ImageActionListener(this, position)));
		if (actionPopup != null) {
			// Clears actionPopup when this popup closes, so the field refers to no popup once the
			// menu is gone.
			actionPopup.setOnDismissListener(new PopupDismissListener(this));
		}

		// Skips showing if the popup is already on screen. The passed view only supplies the
		// window the popup attaches to.
		if (actionPopup != null && !(actionPopup.isShowing())) {
			// The menu slides up from the bottom edge.
			actionPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Shows a short toast on the activity; it is used for validation messages and upload results.
	 */
	final void showToast(String message) {
		android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the view tree. The root is a white RelativeLayout with the button bar (id 1) pinned
	 * to the bottom and a ScrollView above it. The ScrollView holds a vertical column: title,
	 * summary row, divider, description row, divider, image label and image grid. TargetApi covers
	 * the setBackground(null) calls on the inputs. Each call appends deviceInfo to imagePaths
	 * again.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void buildLayout() {
		rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setBackgroundColor(Color.WHITE);

		scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Converts 12 dp to pixels; this is the common margin for rows, dividers and the bottom of
		// the button bar.
		int padding = DensityUtil2.dip2px(activity, 12);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER;

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(param);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleLayout.setBackgroundColor(-1118482);

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParam.topMargin = padding;
		titleParam.bottomMargin = padding;
		titleParam.leftMargin = padding;
		titleParam.rightMargin = padding;
		titleParam.gravity = Gravity.CENTER;

		TextView titleText = new TextView(activity);
		titleText.setGravity(Gravity.LEFT);
		titleText.setTextSize(17F);
		titleText.setTextColor(Color.BLACK);
		titleText.setText("反馈问题");

		titleLayout.addView(titleText, titleParam);
		linearLayout.addView(titleLayout);

		// Fixed 240 dp width shared by both text inputs.
		int editWidth = DensityUtil2.dip2px(activity, 240);
		DensityUtil2.dip2px(activity, 120);

		LinearLayout remarkLayout = new LinearLayout(activity);
		remarkLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams remarkParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		remarkParam.gravity = Gravity.CENTER_VERTICAL;
		remarkParam.topMargin = padding;
		remarkParam.leftMargin = padding;
		remarkParam.rightMargin = padding;

		TextView remarkText = new TextView(activity);
		remarkText.setGravity(Gravity.LEFT);
		remarkText.setTextSize(14F);
		remarkText.setTextColor(Color.BLACK);
		remarkText.setText("概述:");

		remarkLayout.addView(remarkText, remarkParam);

		LinearLayout.LayoutParams remarkEditParam = new LinearLayout.LayoutParams(
				editWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		remarkEditParam.topMargin = padding;
		remarkEditParam.gravity = Gravity.CENTER_HORIZONTAL;

		final EditText remarkEdit = new EditText(activity);
		remarkEdit.setHint("请输入问题/建议概要");
		// The summary input is capped at 500 characters.
		remarkEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						500) });
		remarkEdit.setTextSize(14F);
		// A null background removes the EditText's default background; the gray dividers separate
		// the rows instead.
		remarkEdit.setBackground(null);
		remarkLayout.addView(remarkEdit, remarkEditParam);

		linearLayout.addView(remarkLayout);

		// Divider params are one pixel tall and full width minus the side margins. The same params
		// object is reused for both dividers.
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				1);
		lineParam.topMargin = padding;
		lineParam.leftMargin = padding;
		lineParam.rightMargin = padding;

		ImageView lineImage = new ImageView(activity);
		lineImage.setBackgroundColor(Color.GRAY);
		linearLayout.addView(lineImage, lineParam);

		LinearLayout descLayout = new LinearLayout(activity);
		descLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descParam.gravity = Gravity.CENTER_VERTICAL;
		descParam.topMargin = padding;
		descParam.leftMargin = padding;
		descParam.rightMargin = padding;

		TextView descText = new TextView(activity);
		descText.setGravity(Gravity.LEFT);
		descText.setTextSize(14F);
		descText.setTextColor(Color.BLACK);
		descText.setText("描述:");
		descLayout.addView(descText, descParam);

		LinearLayout.LayoutParams desEditParam = new LinearLayout.LayoutParams(
				editWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		desEditParam.topMargin = padding;
		desEditParam.gravity = Gravity.CENTER_HORIZONTAL;

		final EditText descEdit = new EditText(activity);
		descEdit.setHint("请输入你的意见或建议");
		descEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				500) });
		descEdit.setTextSize(14F);
		// The description input shows at least four lines and has the same 500-character cap.
		descEdit.setMinLines(4);
		descEdit.setBackground(null);
		descLayout.addView(descEdit, desEditParam);
		linearLayout.addView(descLayout);

		ImageView lineImage1 = new ImageView(activity);
		lineImage1.setBackgroundColor(Color.GRAY);
		linearLayout.addView(lineImage1, lineParam);

		LinearLayout.LayoutParams imageTextParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageTextParam.topMargin = padding * 2;
		imageTextParam.bottomMargin = padding;
		imageTextParam.leftMargin = padding;
		imageTextParam.rightMargin = padding;
		imageTextParam.gravity = Gravity.CENTER_HORIZONTAL;

		TextView imageText = new TextView(activity);
		imageText.setGravity(Gravity.LEFT);
		imageText.setTextSize(14F);
		imageText.setTextColor(Color.BLACK);
		imageText.setText("反馈截图（最多3张）:");
		linearLayout.addView(imageText, imageTextParam);

		// The grid height is fixed at 110 dp, enough for one row of the 100 dp cells built by
		// ImageGridAdapter2.
		LinearLayout.LayoutParams pngLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(activity, 110));
		pngLayoutParam.leftMargin = padding;
		GridView imageGrid = new GridView(activity);
		imageGrid.setHorizontalSpacing(DensityUtil2.dip2px(activity, 5));
		imageGrid.setVerticalSpacing(DensityUtil2.dip2px(activity, 5));
		// Three columns keep up to three images plus the Add cell in one row; for example, two
		// images give cells 0 and 1 with Add at 2.
		imageGrid.setNumColumns(3);

		//图片adapter
		adapter = new ImageGridAdapter2(activity);
		// The screenshot path is added before the adapter gets the list, so the grid opens with
		// that image and an Add cell.
		imagePaths.add(deviceInfo);
		adapter.setItems(imagePaths);
		imageGrid.setAdapter(adapter);

		linearLayout.addView(imageGrid, pngLayoutParam);
		// A tap on a cell opens the image menu for that position through showImageMenu.
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

		int buttonLayoutHeight = DensityUtil2.dip2px(activity, 54);
		int buttonLayoutPadding = DensityUtil2.dip2px(activity, 4);
		int buttonPadding = DensityUtil2.dip2px(activity, 2);

		LinearLayout buttonLinearLayout = new LinearLayout(activity);
		buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLinearLayout.setBackgroundColor(Color.WHITE);
		buttonLinearLayout.setMinimumHeight(buttonLayoutHeight);
		buttonLinearLayout.setPadding(buttonPadding, buttonLayoutPadding,
				buttonPadding, buttonLayoutPadding);

		LinearLayout.LayoutParams cancelButtonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelButtonParam.gravity = Gravity.LEFT;
		cancelButtonParam.leftMargin = DensityUtil2.dip2px(activity, 10);
		cancelButtonParam.rightMargin = DensityUtil2.dip2px(activity, 5);
		// Both buttons have weight 1, so they split the bar's remaining width equally after
		// margins.
		cancelButtonParam.weight = 1.0F;

		Button cancelButton = new Button(activity);
		cancelButton.setLayoutParams(cancelButtonParam);
		cancelButton.setMaxLines(2);
		cancelButton.setTextSize(16F);
		cancelButton.setText("取消");
		buttonLinearLayout.addView(cancelButton);
		// Cancel deletes the screenshot file and ends the flow without closing the inner dialog
		// itself.
		cancelButton.setOnClickListener(new CancelClickListener2(this));

		LinearLayout.LayoutParams commitButtonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		commitButtonParam.gravity = Gravity.RIGHT;
		commitButtonParam.leftMargin = DensityUtil2.dip2px(activity, 40);
		commitButtonParam.rightMargin = DensityUtil2.dip2px(activity, 10);
		commitButtonParam.weight = 1.0F;

		Button commitButton = new Button(activity);
		commitButton.setLayoutParams(commitButtonParam);
		commitButton.setMaxLines(2);
		commitButton.setTextSize(16F);
		commitButton.setText("反馈");
		// Submit reads both inputs at click time, so it sees whatever text is current.
		commitButton.setOnClickListener(new SubmitClickListener(this,
				remarkEdit, descEdit));
		buttonLinearLayout.addView(commitButton);
		// Id 1 is the value the scroll view's ABOVE rule refers to, so changing one requires
		// changing the other.
		buttonLinearLayout.setId(1);

		scrollView.addView(linearLayout);

		RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the button bar to the bottom.
		buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayoutParam.bottomMargin = padding;

		RelativeLayout.LayoutParams scrollviewLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The scroll view fills the space above the button bar with id 1.
		scrollviewLayoutParam.addRule(RelativeLayout.ABOVE, 1);
		rootLayout.addView(buttonLinearLayout, buttonLayoutParam);
		rootLayout.addView(scrollView, scrollviewLayoutParam);
	}

	/**
	 * Appends a path and refreshes the grid. There is no count check here; the adapter stops
	 * showing the Add cell only when exactly three paths are present.
	 */
	public void addImagePath(String path) {
		imagePaths.add(path);
		if (adapter != null) {
			adapter.setItems(imagePaths);
		}
	}

	/**
	 * Dismisses only the inner dialog, and only while it is showing, which makes a repeat call
	 * from its own dismiss listener a no-op.
	 */
	@Override
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the inner dialog; this Dialog's own window is not shown here.
	 */
	@Override
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
