/*
 * Draws a zoomable line chart of one financing series from the static list
 * FinancingVolumeActivity.cutlines, on top of the grid that GridChart draws. setDATA_CODE picks
 * which of the five values in each entry is plotted. The host supplies the value scale, zero row,
 * left labels and bottom dates through the setters. Dragging one of two scrollbar handles under
 * the chart changes percentLeft or percentRight; onTouchEvent turns that into a new point spacing,
 * a new value range via setMaxAndMin, and a redraw. Touching inside the plot shows a tooltip for
 * the entry under the finger until the finger lifts.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.FinancingVolumeActivity;
import com.obdenix.brokermarkclient.activity.FinancingVolumeChildActivity;
import com.obdenix.brokermarkclient.tool.Tool;

public class FinancingGridChart extends GridChart {

	private Paint balancePaint, scalePaint;
	/**
	 * Selects the plotted series, 1 to 5, matching getData1..getData5 of each entry. With any
	 * other value getDataFromDatas returns 0 and getDisplayInfo0 returns an empty string.
	 */
	private int DATA_CODE = 0;
	/**
	 * False after the left handle was dragged, which draws the curve anchored to the right plot
	 * edge. True after the right handle was dragged, which anchors it to the left edge.
	 */
	private boolean isScrollLeftOrRight;
	/**
	 * 底部时间刻度数组，顺序从左到右
	 */
	private String[] bottomDateArr;
	/**
	 * 定义每根线图中间的间距
	 */
	private float curveSpacing;
	/**
	 * Screen x of the left edge of each handle bitmap. Set in drawScroll and hit-tested in
	 * onTouchEvent.
	 */
	private int leftScrollX;
	private int rightScrollX;
	/**
	 * 刻度数值间隔,左侧刻度
	 */
	private int scaleValueSpacing;
	private int scaleValueSpacingR;
	private float currentMax = 0;
	private float currentMin = 0;
	private boolean firstPage = false;
	/**
	 * Row index of the zero value. drawLines multiplies it by getLatitudeSpacing() to get the zero
	 * baseline's y.
	 */
	private int zeroPositionR;
	private Context context;
	private int buleColor;
	private int bitMapWidth;
	private int bitMapHeight;
	private int bitMapScrollY;
	/**
	 * Distance in pixels of the left handle from the left plot edge. touchBitmapRightX is the
	 * right handle's distance from the right plot edge. Both start at 0, so the handles begin at
	 * the two ends.
	 */
	private int touchBitmapLeftX;
	private int touchBitmapRightX;
	private boolean showDetails;
	private float touchX;

	/**
	 * Pixels by which the stretched curve overflows the plot width. Each drawLines branch
	 * recomputes the value that the other branch uses as its shift.
	 */
	private float leftCur;
	private float rightCur;
	private int size;
	/**
	 * Zoom factors, both 1 for the full range. For a plot width W, a handle d pixels in from its
	 * edge gives W / (W - d). Example: W = 1000 and d = 500 give 2, so half as many points fill
	 * the plot.
	 */
	private float percentRight;
	private float percentLeft;
	/**
	 * Number of points hidden past the left and right edges. Derived from leftCur, rightCur and
	 * curveSpacing in setMaxAndMin.
	 */
	private int leftPosition;
	private int rightPosition;
	private float maxF, minF;
	/**
	 * Height of the screen area above this view. onTouchEvent subtracts it from raw screen y to
	 * get a y inside the view.
	 */
	private float otherViewHeight;
	private int maxCount;
	private String[] leftTitle;
	private String[] dateDisplayArr;
	private String consult;

	public FinancingGridChart(Context context) {
		super(context);
		init(context);
	}

	public FinancingGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FinancingGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setFirstPage(boolean fir) {
		firstPage = fir;
	}

	public void setSize(int size) {
		this.size = size;
	}

	private void init(Context context) {
		this.context = context;
		buleColor = context.getResources().getColor(R.color.color_7cb5ed);
		balancePaint = new Paint();
		balancePaint.setAlpha(127);
		balancePaint.setStrokeWidth(4);
		balancePaint.setColor(buleColor);
		balancePaint.setAntiAlias(true);
		scalePaint = new Paint();
		scalePaint.setColor(Color.GRAY);
		scalePaint.setTextSize(20f);

		leftTitle = null;
		touchX = 0;
		showDetails = false;
		touchBitmapLeftX = 0;
		touchBitmapRightX = 0;
		isScrollLeftOrRight = false;
		leftPosition = 0;
		rightPosition = 0;
		otherViewHeight = 0;
		curveSpacing = 60;
		percentRight = 1;
		percentLeft = 1;
		// The point count is copied from the shared list only when it already exists; otherwise
		// setSize must supply it before drawing.
		if (FinancingVolumeActivity.cutlines != null) {
			size = FinancingVolumeActivity.cutlines.size();
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 首先我们先画出分隔线，分隔线要放在图线的下面，放在图线上面会导致分隔线的折勾被盖住
		try {
			// Nothing is drawn until the shared list exists. Any exception is printed and only
			// ends the current frame, so a bad index never crashes the view.
			if(FinancingVolumeActivity.cutlines!=null) {
				Paint paint;
				if (firstPage) {
					//美林指数覆盖背景图
					paint = new Paint();
					paint.setColor(0xffffffff);
					// Paints white from 4.5 latitude rows down to the bottom, which hides the grid
					// below the chart. The legend is drawn in that area.
					canvas.drawRect(0f, getLatitudeSpacing() * 45 / 10, getViewWidth(), getViewHeight(), paint);
				}

				drawLines(canvas);
				// drawNumerical reads leftTitle[0] through leftTitle[getLongitudeNum() + 1], so
				// shorter arrays skip the labels instead of indexing past the end.
				if (leftTitle != null && leftTitle.length >= (getLongitudeNum() + 2)) {
					drawNumerical(canvas);
				}
				if (showDetails) {
					drawDetails(canvas);
				}
				drawScroll(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawLines(Canvas canvas) throws Exception {
		Paint mpaint = null;
		if (firstPage) {
			//美林指数覆盖背景颜色
			mpaint = new Paint();
			mpaint.setColor(context.getResources().getColor(R.color.little_bule));
		}
		// Values map to y as zeroY - value * pixelsPerUnit. pixelsPerUnit is one latitude row
		// divided by the value step of one row. Example: rows 50 px apart with a step of 10 give 5
		// px per unit.
		float zeroYR = zeroPositionR * getLatitudeSpacing();
		float code300Sp = getLatitudeSpacing() / (float) getScaleValueSpacing();
		if (FinancingVolumeActivity.datas != null) {
			// 初始化点之间的距离
			curveSpacing = (float) (getViewWidth() - getMarginLeft() - getMarginRight()) / (size - 1);
			curveSpacing = curveSpacing * percentLeft * percentRight;
			if (curveSpacing >= getLongitudeSpacing()) {
				curveSpacing = getLongitudeSpacing();
			}
			float code300SpR = getLatitudeSpacing() / (float) getScaleValueSpacingR();
			Path p = new Path();
			if (!isScrollLeftOrRight) {
				// Total stretched curve length, measured with only the left zoom, minus the plot
				// width. Example: 20 px spacing, percentRight 1 and 101 points give 2000 - 1000 =
				// 1000.
				rightCur = curveSpacing / percentRight * (size - 1) - (getViewWidth() - getMarginRight() - getMarginLeft());
				if (firstPage) {
					//美林指数覆盖背景
					p.moveTo(getViewWidth() - getMarginRight(), getLatitudeSpacing() * 4);
					for (int i = 0; i < (size - 1); i++) {
						// Walks from the newest point leftwards. Point size-1-i sits i spacings
						// left of the right plot edge, shifted right by leftCur.
						float startX = leftCur + getViewWidth() - getMarginRight() - curveSpacing * i - 1;
						// Only segments that start within one spacing beyond either plot edge are
						// drawn. Off-screen points cost nothing, and the segments crossing an edge
						// still reach it.
						if (startX <= (getViewWidth() - getMarginRight() + curveSpacing) && startX >= (getMarginLeft() - curveSpacing)) {
							canvas.drawLine(startX, zeroYR - getDataFromDatas(size - i - 1) * code300SpR,
									leftCur + getViewWidth() - getMarginRight() - curveSpacing * (i + 1) - 1, zeroYR - getDataFromDatas(size - 1 - i - 1) * code300SpR, balancePaint);
							p.lineTo(startX, zeroYR - getDataFromDatas(size - i - 1) * code300SpR);
						}
					}
					p.lineTo(getMarginLeft(), getLatitudeSpacing() * 4);
					p.lineTo(getViewWidth() - getMarginRight(), getLatitudeSpacing() * 4);
					p.close();
					canvas.drawPath(p, mpaint);
				} else {
					for (int i = 0; i < (size - 1); i++) {
						float startX = leftCur + getViewWidth() - getMarginRight() - curveSpacing * i - 1;
						if (startX <= (getViewWidth() - getMarginRight() + curveSpacing) && startX >= (getMarginLeft() - curveSpacing)) {
							canvas.drawLine(startX, zeroYR - getDataFromDatas(size - i - 1) * code300SpR,
									leftCur + getViewWidth() - getMarginRight() - curveSpacing * (i + 1) - 1, zeroYR - getDataFromDatas(size - 1 - i - 1) * code300SpR, balancePaint);
						}
					}
				}
			} else {
				// Same overflow measure as rightCur but with the left zoom. In this branch
				// rightCur, saved from the last left-handle drag, is the shift.
				leftCur = curveSpacing / percentLeft * (size - 1) - (getViewWidth() - getMarginRight() - getMarginLeft());
				if (firstPage) {
					//美林指数覆盖背景
					p.moveTo(getMarginLeft(), getLatitudeSpacing() * 4);
					for (int i = 0; i < (size - 1); i++) {
						// Walks from the oldest point rightwards. Point i sits i spacings right of
						// the left plot edge, shifted left by rightCur.
						float startX = getMarginLeft() + curveSpacing * i + 1 - rightCur;
						if (startX >= (getMarginLeft() - curveSpacing) && startX <= (getViewWidth() - getMarginRight() + curveSpacing)) {
							canvas.drawLine(startX, zeroYR - getDataFromDatas(i) * code300Sp,
									getMarginLeft() + curveSpacing * (i + 1) + 1 - rightCur, zeroYR - getDataFromDatas(i + 1) * code300Sp, balancePaint);
							p.lineTo(startX, zeroYR - (getDataFromDatas(i) * code300Sp));
						}
					}
					p.lineTo(getViewWidth() - getMarginRight(), getLatitudeSpacing() * 4);
					p.lineTo(getMarginLeft(), getLatitudeSpacing() * 4);
					p.close();
					canvas.drawPath(p, mpaint);
				} else {
					for (int i = 0; i < (size - 1); i++) {
						float startX = getMarginLeft() + curveSpacing * i + 1 - rightCur;
						if (startX >= (getMarginLeft() - curveSpacing) && startX <= (getViewWidth() - getMarginRight() + curveSpacing)) {
							canvas.drawLine(startX, zeroYR - getDataFromDatas(i) * code300Sp,
									getMarginLeft() + curveSpacing * (i + 1) + 1 - rightCur, zeroYR - getDataFromDatas(i + 1) * code300Sp, balancePaint);
						}
					}
				}
			}
		}
		// 为了让滑动效果显得自然一些，超过部分应该去掉，用大矩形盖住图线
		Paint paint = new Paint();
		paint.setColor(0xffffffff);// 根据坐标轴的背景来设置，如果不透明的话就无所谓了
		// White bars over both margins hide segment ends that run past the plot edges. They must
		// be drawn after the curve, and before the labels that sit in the left margin.
		canvas.drawRect(getViewWidth() - getMarginRight(), 0, getViewWidth(), getViewHeight(), paint);
		canvas.drawRect(0, 0, getMarginLeft(), getViewHeight(), paint);

	}


	/**
	 * 画左侧的刻度和底部日期
	 *
	 * @param canvas
	 */
	private void drawNumerical(Canvas canvas) throws Exception {
		// Finds the widest left label, measured with a "%" suffix. rect keeps that label's bounds,
		// and its height moves the top label down.
		float left = 0;
		Rect rect = new Rect();
		for (String value : leftTitle) {
			float tempLeft = scalePaint.measureText(value + "%");
			if (tempLeft > left) {
				left = tempLeft;
				scalePaint.getTextBounds(value, 0, value.length(), rect);
			}
		}

		// 左侧刻度值
		int count = getLongitudeNum() + 2;
		for (int i = 0; i < count; i++) {
			int resetHeight = 0;
			// The first label sits on y = 0. Dropping it by its own height keeps it from being
			// clipped at the top of the view.
			if (i == 0) {
				resetHeight = rect.height();
			}
			String content;
			if (firstPage) {
				content = "" + leftTitle[i];
			} else {
				content = leftTitle[i] + "%";
			}
			// Labels end 5 px before the left plot edge, aligned by the widest label's start. They
			// are placed one latitude row apart.
			canvas.drawText(content, getMarginLeft() - left - 5, getLatitudeSpacing() * i + resetHeight, scalePaint);
		}

		// Six dates sit at one-fifth steps of the plot width. Indices skip the points hidden by
		// each zoom. Example: 101 points, percentLeft 2 and percentRight 1 give start 50, step 10
		// and indices 50 to 100.
		int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 5;
		Rect rect1 = new Rect();
		scalePaint.getTextBounds("日.月份", 0, "日.月份".length(), rect1);
		leftPosition = (int) (leftCur * percentLeft / curveSpacing);
		int start = (int) ((size - 1) - ((size - 1) / percentLeft));
		int end = (int) ((size - 1) - ((size - 1) / percentRight));
		int bottomSpaceCount = (size - 1 - start - end) / 5;
		for (int i = 0; i < 6; i++) {
			int index = start + i * bottomSpaceCount;
			// At full right range the last label is forced onto the newest point, so the integer
			// step cannot drop it short.
			if (percentRight == 1 && i == 5) {
				index = size - 1;
			}
			canvas.drawText(getBottomDateArr()[index], getMarginLeft() + bottomSpace * i - 30, getmUperChartHeight() + 10 + rect1.height(), scalePaint);
		}
	}


	private void drawDetails(Canvas canvas) throws Exception {
		float width = getViewWidth() - getMarginLeft() - getMarginRight();
		float hs_left = 7; // 按钮宽
		float hs_top = 6; // 按钮top值
		// The tooltip box spans from 7 px right of the finger to 14 title-size units right of it.
		// Its height holds two text lines.
		float hs_right = hs_left + DEFAULT_AXIS_TITLE_SIZE * 14; // 右边有一段预留长度
		float hs_bottom = hs_top + DEFAULT_AXIS_TITLE_SIZE * 2 + 5; // 按钮高度
		float reset = 0;
		// If the box would cross the right plot edge, it is moved to the left side of the finger.
		if (touchX + hs_right > (getMarginLeft() + width)) {
			reset = hs_right + 5;
		}

		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		canvas.drawLine(touchX, 1, touchX, getmUperChartHeight(), paint);
		paint.setColor(0xffffffff);
		paint.setAlpha(100);
		canvas.drawRect(touchX + hs_left - reset, hs_top, touchX + hs_right - reset, hs_bottom, paint);

		Paint vPaint = new Paint();
		vPaint.setColor(buleColor);
		vPaint.setStrokeWidth(1);

		canvas.drawLine(touchX + hs_left - reset, hs_top, touchX + hs_left - reset, hs_bottom, vPaint);
		canvas.drawLine(touchX + hs_left - reset, hs_top, touchX + hs_right - reset, hs_top, vPaint);
		canvas.drawLine(touchX + hs_right - reset, hs_bottom, touchX + hs_right - reset, hs_top, vPaint);
		canvas.drawLine(touchX + hs_right - reset, hs_bottom, touchX + hs_left - reset, hs_bottom, vPaint);

		Paint detailsPaint = new Paint();
		detailsPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		detailsPaint.setColor(Color.BLACK);
		detailsPaint.setFakeBoldText(false);

		// Converts the finger's offset into the plot into a point index, then adds the points
		// hidden on the right. Example: 105 px in with 10 px spacing and rightPosition 0 gives 10.
		int curPosition = (int) ((touchX - getMarginLeft()) / curveSpacing);
		curPosition += rightPosition;
		canvas.drawText(FinancingVolumeActivity.cutlines.get(curPosition).getSdate(), touchX + hs_left + 2 - reset, DEFAULT_AXIS_TITLE_SIZE + hs_top, detailsPaint);
		// The detail text reads FinancingVolumeActivity.datas, whose order is the reverse of
		// cutlines, hence the mirrored index.
		String tempHS = getDisplayInfo0(size - 1 - curPosition);
		canvas.drawText(tempHS, touchX + hs_left + 2 - reset, DEFAULT_AXIS_TITLE_SIZE * 2f + hs_top, detailsPaint);

	}

	/**
	 * Builds the tooltip line as a fixed caption plus the preformatted text for the current
	 * series.
	 */
	private String getDisplayInfo0(int index) {
		String s = "";
		switch (DATA_CODE) {
			case 1:
				s = "融资买入额/日成交额" + FinancingVolumeActivity.datas.get(index).getSum_text0();
				break;
			case 2:
				s = "融资偿还额/日成交额" + FinancingVolumeActivity.datas.get(index).getSum_text1();
				break;
			case 3:
				s = "融资融券余额日增减/日成交额" + FinancingVolumeActivity.datas.get(index).getSum_text2();
				break;
			case 4:
				s = "融资余额/流通市值" + FinancingVolumeActivity.datas.get(index).getSum_text3();
				break;
			case 5:
				s = "融资融券余额" + FinancingVolumeActivity.datas.get(index).getSum_text4();
				break;
		}
		return s;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Raw screen coordinates are used, so the x test assumes the view starts at
					// the left screen edge. The y test relies on otherViewHeight being set.
					touchX = event.getRawX();
					float touchY = event.getRawY() - getOtherViewHeight();
					// Below the upper chart only the handles react. Above it, touches inside the
					// plot show the tooltip.
					if (touchY > getmUperChartHeight()) {
						//滚动条拖动
						if (touchX >= getMarginLeft() && touchX > leftScrollX && touchX < leftScrollX + bitMapWidth && touchX < getViewWidth() - getMarginRight() && touchY > bitMapScrollY) {
							touchBitmapLeftX = (int) touchX - getMarginLeft();
							percentLeft = (float) (getViewWidth() - getMarginLeft() - getMarginRight()) / (float) (getViewWidth() - getMarginLeft() - getMarginRight() - touchBitmapLeftX);
							isScrollLeftOrRight = false;
							setMaxAndMin();
							postInvalidate();
						} else if (touchX >= getMarginLeft() && touchX < getViewWidth() - getMarginRight() && touchX > rightScrollX && touchX < rightScrollX + bitMapWidth && touchY > bitMapScrollY && curveSpacing <= getLongitudeSpacing()) {
							touchBitmapRightX = getViewWidth() - getMarginRight() - (int) touchX;
							percentRight = (float) (getViewWidth() - getMarginLeft() - getMarginRight()) / (float) (getViewWidth() - getMarginLeft() - getMarginRight() - touchBitmapRightX);
							isScrollLeftOrRight = true;
							setMaxAndMin();
							postInvalidate();
						}else{
							// Returning false from a down event that hits neither handle gives up
							// the rest of that gesture.
							return false;
						}
					} else {// 在图线区域
						if (touchX < getMarginLeft() || touchX > getViewWidth() - getMarginRight()) {
							return false;
						}
						showDetails = true;
						postInvalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					// Lifting, cancelling or leaving the view hides the tooltip and redraws
					// without it.
					showDetails = false;
					postInvalidate();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void drawScroll(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAlpha(127);
		paint.setTextSize(20f);
		Rect rect = new Rect();


		if (firstPage) {
			//图例
			int positionX = 200;
			int positionY = 30;
			int lwidth = 7;
			int length = 120;
			Path p = new Path();
			p.moveTo(getMarginLeft() + positionX, getLatitudeSpacing() * 45 / 10 + positionY);
			p.lineTo(getMarginLeft() + positionX + length, getLatitudeSpacing() * 45 / 10 + positionY);
			p.lineTo(getMarginLeft() + positionX + length, getLatitudeSpacing() * 45 / 10 + positionY + lwidth);
			p.lineTo(getMarginLeft() + positionX, getLatitudeSpacing() * 45 / 10 + positionY + lwidth);
			p.close();
			canvas.drawPath(p, balancePaint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(Tool.instance().dip2px(context, 13));
			canvas.drawText("融资融券余额", getMarginLeft() + positionX + length + 10, getLatitudeSpacing() * 45 / 10 + 50, paint);
		} else {
			//日期图
			paint.setColor(Color.GRAY);

			// Second page: four dividers in the lower half of the bottom strip mark the same five
			// columns used for the date labels.
			int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 5;
			for (int i = 0; i < 4; i++) {
				canvas.drawLine(getMarginLeft() + 1 + (i + 1) * bottomSpace, getmUperChartHeight() + getmLowerChartHeight() / 2f + 1,
						getMarginLeft() + (i + 1) * bottomSpace + 1, getViewHeight() - 1, paint);
			}
			paint.getTextBounds("日.月份", 0, "日.月份".length(), rect);

			int start = (int) ((size - 1) - ((size - 1) / percentLeft));
			int end = (int) ((size - 1) - ((size - 1) / percentRight));
			// Uses the same index windowing as drawNumerical but draws only five labels, starting
			// at the leftmost visible point.
			int bottomSpaceCount = (size - 1 - start - end) / 5;
			for (int i = 0; i < 5; i++) {
				canvas.drawText(getBottomDateArr()[start + i * bottomSpaceCount], getMarginLeft() + bottomSpace * i + 5, getViewHeight() - rect.height() - 5, paint);
			}


			//底部滑动条
			paint.setColor(buleColor);
			// The handle image is decoded on every draw. Its size drives both the handle layout
			// and the touch hit-test.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scrollbar_canvas);
			bitMapWidth = bitmap.getWidth();
			bitMapHeight = bitmap.getHeight();

			// Places the handles so that their vertical centre sits half a bitmap below the middle
			// of the bottom strip.
			bitMapScrollY = (int) getmUperChartHeight() + (int) getmLowerChartHeight() / 2 + bitMapHeight / 2;
			// Handle positions are only updated while the handles stay at least one longitude cell
			// apart. A drag past that point leaves them where they were.
			if ((getViewWidth() - getMarginRight() - bitMapWidth / 2 - touchBitmapRightX) - (touchBitmapLeftX + getMarginLeft() - bitMapWidth / 2) >= getLongitudeSpacing()) {
				leftScrollX = touchBitmapLeftX + getMarginLeft() - bitMapWidth / 2;
				rightScrollX = getViewWidth() - getMarginRight() - bitMapWidth / 2 - touchBitmapRightX;
			}
			Paint rectPaint = new Paint();
			rectPaint.setAlpha(127);
			rectPaint.setColor(context.getResources().getColor(R.color.color_7cb5ed_tran));
			// Translucent band between the two handles marks the selected range.
			canvas.drawRect(leftScrollX + bitMapWidth / 2 + 2, getmUperChartHeight() + getmLowerChartHeight() / 2f + 1, rightScrollX - 1 + bitMapWidth / 2, getViewHeight() - 1, rectPaint);
			canvas.drawBitmap(bitmap, leftScrollX, bitMapScrollY, paint);
			canvas.drawBitmap(bitmap, rightScrollX, bitMapScrollY, paint);
		}
	}

	private void setMaxAndMin() {
		// Converts the pixel overflow back into counts of hidden points on each side.
		leftPosition = (int) (leftCur * percentLeft / curveSpacing);
		rightPosition = (int) (rightCur * percentRight / curveSpacing);
		maxF = 0f;
		minF = 0f;
		setMaxAndMinInfo(leftPosition, rightPosition);
		// Assumes the view lives inside FinancingVolumeChildActivity. Any other host makes this
		// cast throw, and the exception is caught by onTouchEvent.
		FinancingVolumeChildActivity activity = (FinancingVolumeChildActivity)context;
		// currentMax and currentMin restart at 0 for each window.
		currentMax = 0;
		currentMin = 0;
		getCurrentMaxAndMin();
		// The activity turns the visible range into the left labels, row spacing and zero row. The
		// same left spacing feeds both scale fields.
		setLeftTitle(activity.getMaxAndMinProportion(currentMax,currentMin));
		setScaleValueSpacing(FinancingVolumeChildActivity.getSpacing_left());
		setScaleValueSpacingR(FinancingVolumeChildActivity.getSpacing_left());
		setZeroPositionR(activity.getZeroPosition_left());
	}

	/**
	 * 根据滑动的位置 获取最大最小值
	 */
	private void setMaxAndMinInfo(int leftPosition, int rightPosition) {
		// Scans the entries between the two hidden ranges. Since maxF and minF start at 0, the
		// range always contains zero. The first failing read stops the scan.
		int size = FinancingVolumeActivity.cutlines.size() ;
		for (int i = rightPosition; i < (size -leftPosition); i++) {
			try {
				float f = 0f;
				switch (DATA_CODE) {
					case 1:
						f = FinancingVolumeActivity.cutlines.get(i).getData1();
						break;
					case 2:
						f = FinancingVolumeActivity.cutlines.get(i).getData2();
						break;
					case 3:
						f = FinancingVolumeActivity.cutlines.get(i).getData3();
						break;
					case 4:
						f = FinancingVolumeActivity.cutlines.get(i).getData4();
						break;
					case 5:
						f = FinancingVolumeActivity.cutlines.get(i).getData5();
						break;
				}
				if (minF > f) {
					minF = f;
				}
				if (maxF < f) {
					maxF = f;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
	}

	private float getDataFromDatas(int index) {
		float data = 0f;
		switch (DATA_CODE) {
			case 1:
				data = FinancingVolumeActivity.cutlines.get(index).getData1();
				break;
			case 2:
				data = FinancingVolumeActivity.cutlines.get(index).getData2();
				break;
			case 3:
				data = FinancingVolumeActivity.cutlines.get(index).getData3();
				break;
			case 4:
				data = FinancingVolumeActivity.cutlines.get(index).getData4();
				break;
			case 5:
				data = FinancingVolumeActivity.cutlines.get(index).getData5();
				break;
		}
		return data;
	}

	public void setDATA_CODE(int type) {
		DATA_CODE = type;
		switch (DATA_CODE) {
			case 1:
				consult = getResources().getString(R.string.IndexOfShanghai);
				break;
			case 2:
				consult = getResources().getString(R.string.IndexOfShenzhen);
				break;
			case 3:
				consult = getResources().getString(R.string.shanghai300Index);
				break;
			case 4:
				consult = getResources().getString(R.string.China500);
				break;
			case 5:
				consult = "融资融券余额";
				break;
		}
	}

	public float getOtherViewHeight() {
		return otherViewHeight;
	}

	public void setOtherViewHeight(float otherViewHeight) {
		this.otherViewHeight = otherViewHeight;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}


	/**
	 * 获取 底部时间刻度数组，顺序从左到右
	 *
	 * @return 底部时间刻度数组，顺序从左到右
	 */
	public String[] getBottomDateArr() {
		return bottomDateArr;
	}

	/**
	 * 设置 底部时间刻度数组，顺序从左到右
	 *
	 * @param bottomDateArr
	 *            底部时间刻度数组，顺序从左到右
	 */
	public void setBottomDateArr(String[] bottomDateArr) {
		this.bottomDateArr = bottomDateArr;
	}

	public void setLeftTitle(String[] leftTitle) {
		this.leftTitle = leftTitle;
	}

	private void getCurrentMaxAndMin() {
		// Index window inclusive at both ends. Example: 101 points, percentLeft 2 and percentRight
		// 1 give 50 to 100. Starting from zero, the result always spans zero.
		int start = (int) ((size - 1) * (1 - (1 / percentLeft)));
		int end = (int) ((size - 1) / percentRight);
		for (int i = start; i <= end; i++) {
			float nu = getDataFromDatas(i);
			if (currentMax < nu) {
				currentMax = nu;
			}
			if (currentMin > nu) {
				currentMin = nu;
			}
		}
	}

	public int getScaleValueSpacing() {
		return scaleValueSpacing;
	}

	public void setScaleValueSpacing(int scaleValueSpacing) {
		this.scaleValueSpacing = scaleValueSpacing;
	}

	public void freshPostInvalidate() {
		postInvalidate();
	}

	/**
	 * Row index of the zero value, used as the zero baseline's row in drawLines.
	 */
	public void setZeroPositionR(int zeroPositionR) {
		this.zeroPositionR = zeroPositionR;
	}

	/**
	 * Value step per latitude row for the right-anchored drawing.
	 */
	public void setScaleValueSpacingR(int scaleValueSpacingR) {
		this.scaleValueSpacingR = scaleValueSpacingR;
	}

	public int getScaleValueSpacingR() {
		return scaleValueSpacingR;
	}
}
