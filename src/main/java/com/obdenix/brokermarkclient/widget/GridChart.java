/*
 * Draws a chart grid as a custom view: an outlined upper plot area with evenly spaced vertical and
 * horizontal lines, plus an optional outlined box in the lower half of the reserved strip below
 * it. Each onDraw reads the current view size and derives the upper chart height and both line
 * spacings from it, then draws borders, vertical lines and horizontal lines in that order.
 * Margins, colours, line counts and the lower strip height come from fields that init sets and
 * setters change. onTouchEvent consumes only touches whose raw Y falls in a thin strip at the top
 * of the view.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclientv2.utils.Tool;

public class GridChart extends View {
    private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
		    new float[]{3, 3, 3, 3}, 1);
    public static final int DEFAULT_LATITUDE_NUM = 3;// 分隔线（经度）
    public static final int DEFAULT_LOGITUDE_NUM = 4;// 分隔线（纬度）
    public static final int DEFAULT_BACKGROUD = Color.WHITE;
    private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.GRAY;
    private static final int DEFAULT_AXIS_COLOR = Color.RED;
    public static final int DEFAULT_BORDER_COLOR = Color.GRAY;
    /**
     * Not final: every instance's init overwrites it with Tool.instance().dip2px(context, 12), so
     * all GridChart instances share the latest value, and onTouchEvent uses it as the height of
     * the touch strip.
     */
    public static int DEFAULT_AXIS_TITLE_SIZE = 22;
    public static final int DEFAULT_LOWER_CHARTHEIGHT = 150;
    public static final int DEFAULT_UPER_LATITUDE_NUM = 2;
    public static float UPER_CHART_BOTTOM = 0;

    public Context mContext;
    private float mLowerChartHeight;
    /**
     * No setter; onDraw recomputes it on every draw as the view height minus mLowerChartHeight.
     */
    private float mUperChartHeight;
    private int viewHeight;
    private int viewWidth;

    // 整个图的背景颜色
    private int mBackGround;
    // 图中经纬线颜色
    private int mLongiLatitudeColor;
    // 图的边框线
    private int mBorderColor;


    private boolean showTopTitles;
    /**
     * When false, the default, drawBorders also outlines a box in the lower strip;
     * setNeedHideLowerChart sets it.
     */
    private boolean isNeed;

    // 下部图里面分的数据Tab是否显示
    private boolean showLowerChartTabs;

    // 外边界与View的间距
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    private int marginTop;

    /**
     * Horizontal gap between vertical lines and vertical gap between horizontal lines; onDraw
     * recomputes both each time, so values from their setters last only until the next draw.
     */
    private float longitudeSpacing; // 线之间的经度间距
    private float latitudeSpacing; // 线的纬度间距
    /**
     * longitudeNum is the number of horizontal lines drawn by drawLatitudes, and latitudeNum the
     * number of vertical lines drawn by drawLongitudes.
     */
    private int longitudeNum;
    private int latitudeNum;

    // 回调监听接口
    private OnTabClickListener mOnTabClickListener;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public interface OnTabClickListener {
        public void onTabClick(int position);
    }

    public float getmLowerChartHeight() {
        return mLowerChartHeight;
    }

    public void setmLowerChartHeight(float mLowerChartHeight) {
        this.mLowerChartHeight = mLowerChartHeight;
    }

    public float getmUperChartHeight() {
        return mUperChartHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public GridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridChart(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors, so every instance starts with 3 horizontal and 4 vertical
     * lines, a 150 px lower strip and left/right/top/bottom margins of 100/60/15/15.
     */
    private void init(Context context) {
        mContext = context;
        mBackGround = DEFAULT_BACKGROUD;
        mLongiLatitudeColor = DEFAULT_LONGI_LAITUDE_COLOR;
        mBorderColor = DEFAULT_BORDER_COLOR;
        showLowerChartTabs = true;
        showTopTitles = true;
        mOnTabClickListener = null;
        longitudeNum = 3;
        latitudeNum = 4;
        mLowerChartHeight = DEFAULT_LOWER_CHARTHEIGHT;
        marginLeft = 100;
        marginRight = 60;
        marginBottom = 15;
        marginTop = 15;

        DEFAULT_AXIS_TITLE_SIZE = Tool.instance().dip2px(mContext, 12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.setBackgroundColor(mBackGround);

        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        mUperChartHeight = viewHeight - mLowerChartHeight;
        // The numerator and divisor are both ints, so this division truncates before the float
        // store: width 1000 gives (1000 - 100 - 60 - 2) / 5 = 838 / 5 = 167, not 167.6.
        longitudeSpacing = (viewWidth - marginLeft - marginRight - 2)
                / (latitudeNum + 1);
        // mUperChartHeight is a float, so this spacing keeps its fraction: upper height 450 gives
        // (450 - 2) / 4 = 112.0.
        latitudeSpacing = (mUperChartHeight - 2) / (longitudeNum + 1);
        // 　画边框
        drawBorders(canvas, (int) mUperChartHeight, viewWidth);
        // 　画经线
        drawLongitudes(canvas, (int) mUperChartHeight, longitudeSpacing);
        // 　画纬线
        drawLatitudes(canvas, (int) mUperChartHeight, viewWidth, latitudeSpacing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect outRect = new Rect();
        this.getGlobalVisibleRect(outRect);
        event.getRawX();
        float yy = event.getRawY();

        return yy >= (outRect.top + 2) && yy <= (DEFAULT_AXIS_TITLE_SIZE + outRect.top);
    }



    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    /**
     * 画边框线
     *
     * @param canvas
     */
    private void drawBorders(Canvas canvas, int height, int width) {
        Paint paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // (左上)左—>右
        canvas.drawLine(marginLeft + 1, 1, width - 1 - marginRight, 1, paint);
        // (左上) 上—>下
        canvas.drawLine(marginLeft + 1, 1, marginLeft + 1, height - 1, paint);
        // (右下)右边
        canvas.drawLine(width - 1 - marginRight, height - 1, width - 1
                - marginRight, 1, paint);
        // (右下)下边
        canvas.drawLine(width - 1 - marginRight, height - 1, marginLeft + 1, height - 1,
                paint);

        // (非图)左横线
        if (!isNeed) {
            // The lower box runs from the middle of the lower strip to the view's bottom edge:
            // view height 600 with a 150 px strip gives upper height 450 and a box from y = 525 to
            // 599.
            float x0 = marginLeft + 1;
            float y10 = mUperChartHeight + (mLowerChartHeight) / 2;
            float x10 = width - 1 - marginRight;
            float y11 = mUperChartHeight + (mLowerChartHeight) / 2;
            canvas.drawLine(x0, y10, x10, y11, paint);
            // (非图)左竖线
            float x20 = marginLeft + 1;
            float y20 = mUperChartHeight + (mLowerChartHeight) / 2;
            float x21 = marginLeft + 1;
            float y21 = getViewHeight();
            canvas.drawLine(x20, y20, x21, y21, paint);
            // (非图)右竖线
            float x30 = width - 1 - marginRight;
            float y30 = getViewHeight() - 1;
            float x31 = width - 1 - marginRight;
            float y31 = mUperChartHeight + (mLowerChartHeight) / 2;
            canvas.drawLine(x30, y30, x31, y31, paint);
            // (非图)下横线
            float x40 = width - 1 - marginRight;
            float y40 = getViewHeight() - 1;
            float x41 = marginLeft + 1;
            float y41 = getViewHeight() - 1;
            canvas.drawLine(x40, y40, x41, y41, paint);
        }
    }

    /**
     * 画经线
     *
     * @param canvas           画布
     * @param height           View的高度
     * @param longitudeSpacing 每个经线之间的间距
     */
    private void drawLongitudes(Canvas canvas, int height,
                                float longitudeSpacing) {
        Paint paint = new Paint();
        paint.setColor(mLongiLatitudeColor);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Draws latitudeNum vertical lines at multiples of longitudeSpacing from the left border.
        // The first and last gaps are also one spacing wide, because onDraw divides the width by
        // latitudeNum + 1.
        for (int i = 1; i <= latitudeNum; i++) {
            canvas.drawLine(i * longitudeSpacing + (marginLeft + 1), 1, i
                            * longitudeSpacing + (marginLeft + 1), height - 1,
                    paint);
        }
    }

    /**
     * 画纬线
     *
     * @param canvas          画布
     * @param height          View的高度
     * @param width           View的宽度
     * @param latitudeSpacing 每个纬线之间的间距
     */
    private void drawLatitudes(Canvas canvas, int height, int width,
                               float latitudeSpacing) {
        Paint paint = new Paint();
        paint.setColor(mLongiLatitudeColor);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Draws longitudeNum horizontal lines one latitudeSpacing apart, starting one spacing
        // below the top border at y = 1.
        for (int i = 1; i <= longitudeNum; i++) {
            canvas.drawLine(marginLeft + 1, 1 + i * latitudeSpacing, width
                    - marginRight - 1, 1 + i * latitudeSpacing, paint);
        }
    }

    /**
     * 画范围
     *
     * @param canvas
     * @param height
     * @param width
     */
    private void drawRegions(Canvas canvas, int height, int width) {
        Paint paint = new Paint();
        paint.setAlpha(150);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (showTopTitles) {
            canvas.drawLine(1, DEFAULT_AXIS_TITLE_SIZE + 1 + 2, width - 1,
                    DEFAULT_AXIS_TITLE_SIZE + 1 + 2, paint);
        }
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getBackGround() {
        return mBackGround;
    }

    public void setBackGround(int BackGround) {
        this.mBackGround = BackGround;
    }

    public int getLongiLatitudeColor() {
        return mLongiLatitudeColor;
    }

    public void setLongiLatitudeColor(int LongiLatitudeColor) {
        this.mLongiLatitudeColor = LongiLatitudeColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int BorderColor) {
        this.mBorderColor = BorderColor;
    }


    public boolean isShowLowerChartTabs() {
        return showLowerChartTabs;
    }

    public void setShowLowerChartTabs(boolean showLowerChartTabs) {
        this.showLowerChartTabs = showLowerChartTabs;
    }

    public float getLongitudeSpacing() {
        return longitudeSpacing;
    }

    /**
     * onDraw overwrites this value before drawing, so it has no effect on what is drawn.
     */
    public void setLongitudeSpacing(float longitudeSpacing) {
        this.longitudeSpacing = longitudeSpacing;
    }

    public float getLatitudeSpacing() {
        return latitudeSpacing;
    }

    public void setLatitudeSpacing(float latitudeSpacing) {
        this.latitudeSpacing = latitudeSpacing;
    }

    public void setShowTopTitles(boolean showTopTitles) {
        this.showTopTitles = showTopTitles;
    }

    /**
     * True skips the lower box in drawBorders.
     */
    public void setNeedHideLowerChart(boolean isNeed) {
        this.isNeed = isNeed;
    }


}
