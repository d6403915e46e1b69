/*
 * Draws a percent line chart with three series taken from the same PathDao list, scale labels and
 * a details box on touch in the upper area, and an overview strip in the lower area with two
 * draggable handles. onDraw draws in a fixed order, and the steps pass state to each other.
 * drawLines computes the point spacing spaceNumber that drawDetails uses to find the touched
 * point. drawScroll places the handles (leftScrollX, rightScrollX, bitMapWidth, bitMapScrollY)
 * that onTouchEvent hit-tests on the next gesture. A handle drag turns the handle offsets into two
 * fractions of the plot width and reports them through TouchBarListener. Callers must supply
 * leftTitle, the date arrays and both data lists through the setters before the chart is drawn.
 */
package com.obdenix.brokermarkclientv2.widget;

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
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefineRecomResult;
import com.obdenix.brokermarkclient.widget.GridChart;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格图
 */
public class NetWorthGridChart extends GridChart {
    private Paint balancePaint;// 余额
    private Paint scalePaint;// 数轴刻度线
    /**
     * Border colour of the details box and colour of the paint that draws the handle bitmaps; read
     * from resources in init.
     */
    private int buleColor;
    /**
     * Index 0 is parsed with Integer.parseInt and used as the top of the percent scale. It must
     * hold an integer string other than zero for the upper lines to plot.
     */
    private String leftTitle[] = null;// 刻度数值
    private String bottomDateArr[];// 刻度日期 从左到右
    private float otherViewHeight;// 触摸纵坐标需减去的上方其他view高度
    /**
     * Series drawn in the upper chart and read by drawDetails. The reference is stored as given,
     * so later changes to the list appear at the next draw.
     */
    private List<PathDao> kybListData;
    /**
     * Series drawn in gray in the lower overview strip. drawScroll is guarded only by
     * OriginalBottomDateArr, so this list must be non-null whenever that array is non-empty.
     */
    private List<PathDao> kybOriginalListData;
    private boolean firstPage =true;
    /**
     * Vertical stretch applied only to the overview line in drawLastTouchLine.
     */
    private float multiple =1;// 设置线曲折倍数
    private int scaleValueSpacing;// 刻度值的间隙
    private int scaleValueSpacingR;// 刻度值的间隙
    private TouchBarListener touchBarListener;
    /**
     * While true, oldSpaceNumber stops following spaceNumber, so the overview line keeps the
     * spacing it had before the flag was set.
     */
    private boolean isTouchData;
    private String[] OriginalBottomDateArr;// 刻度日期 从左到右
    private boolean showDetails;
    private Context context;
    /**
     * Point spacing frozen from the last drawLines pass made while isTouchData was false;
     * drawLastTouchLine uses it for x positions.
     */
    private float oldSpaceNumber;
    /**
     * Recomputed on every drawLines pass from the current kybListData size; drawDetails divides by
     * it to turn touchX into an index.
     */
    private float spaceNumber;// 点的间距
    private int bitMapWidth;
    private int bitMapHeight;
    /**
     * Top of both handle bitmaps. A touch counts as a handle hit only below this y.
     */
    private int bitMapScrollY;
    /**
     * Left x of each handle as placed by the last drawScroll. They stay 0 until drawScroll first
     * moves them.
     */
    private int leftScrollX;
    private int rightScrollX;
    private float touchX;
    /**
     * Minimum gap compared with getLongitudeSpacing() before the right handle may be dragged.
     */
    private float curveSpacing;// 曲线间距
    /**
     * Offset of the left handle from the plot's left edge, and offset of the right handle from the
     * plot's right edge. Both start at 0, which puts the handles on the plot edges.
     */
    private int touchBitmapLeftX;
    private int touchBitmapRightX;
    /**
     * Fractions of the plot width sent to TouchBarListener. Both start at 1, meaning the whole
     * range.
     */
    private float percentRight;
    private float percentLeft;
    private boolean isScrollLeftOrRight;
    private String detailsName = "";
    /**
     * When non-null, points whose date matches a RECOMTIME entry get a dot in the red line and in
     * the overview line.
     */
    private ArrayList<TagDefineRecomResult> tagDefineRecom;

    public NetWorthGridChart(Context context) {
        super(context);
        init(context);
    }

    public NetWorthGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetWorthGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setFirstPage(boolean b){
        this.firstPage =b;
    }

    /**
     * The int is stored as a float factor; it only affects the overview line's amplitude.
     */
    public void setMultipleNumber(int multiples){
        this.multiple =multiples;
    }

    public void setTouchBarListener(TouchBarListener touchBarListener) {
        this.touchBarListener = touchBarListener;
    }

    /**
     * Shared by all three constructors, so every inflation path gets the same paints and initial
     * handle and details state.
     */
    private void init(Context context) {
        this.context = context;
        buleColor = context.getResources().getColor(R.color.color_7cb5ed);
        balancePaint = new Paint();
        balancePaint.setAlpha(127);
        balancePaint.setStrokeWidth(4);
        balancePaint.setColor(buleColor);
        balancePaint.setAntiAlias(true);// 抗锯齿
        balancePaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方

        scalePaint = new Paint();
        scalePaint.setColor(Color.GRAY);
        scalePaint.setAntiAlias(true);// 抗锯齿
        scalePaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方
        scalePaint.setTextSize(20);

        leftTitle = null;
        touchX = 0;
        showDetails = false;
        touchBitmapLeftX = 0;
        touchBitmapRightX = 0;
        isScrollLeftOrRight = false;
        otherViewHeight = 0;
        // With the default 60, the right-handle check in onTouchEvent passes only when the column
        // spacing is at least 60 px.
        curveSpacing =60;

        percentRight = 1;
        percentLeft = 1;
    }
    /**
     * Each step runs inside one try, so an exception in any step drops the rest of that frame
     * instead of crashing the view. Example: a bottom date array with fewer than six entries stops
     * drawNumerical, and no lines are drawn. drawLines must run before drawDetails so spaceNumber
     * matches the current list.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            /* 刻度数值绘制 */
            if (leftTitle != null && leftTitle.length >= (getLongitudeNum() + 2)) {
                // The guard guarantees leftTitle has one label for each of the getLongitudeNum()+2
                // rows that drawNumerical indexes.
                drawNumerical(canvas);
            }
            drawLines(canvas);
            if (showDetails) {
                drawDetails(canvas);
            }
            if (OriginalBottomDateArr != null && OriginalBottomDateArr.length > 0) {
                drawScroll(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three series come from kybListData. The red pass must be first, because only the type 1
     * pass recomputes spaceNumber for the other two.
     */
    private void drawLines(Canvas canvas) throws Exception {
        if (kybListData != null && kybListData.size() > 0) {
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.red), 1);// 绘制红色折线
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.green), 2);// 绘制绿色折线
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.sh_stock_color), 3);// 绘制上证指数折线

        }
    }

    /**
     * Builds one polyline per call, where type 1 uses getPercent, type 2 getPercentGem and type 3
     * getPercentSz. A value is mapped to y = 2·latitudeSpacing − value / leftTitle[0] ·
     * 2·latitudeSpacing, so 0% lies on the line two rows down and leftTitle[0] lies at the top.
     * Example: spacing 50, top label "10" and value 5 give y = 100 − 0.5·100 = 50; a value of −10
     * gives y = 200.
     */
    private void drawListLines(List<PathDao> list, Canvas canvas, int paintColor, int type) {
        //折线路径
        Path p = new Path();
        Paint mpaint = new Paint();
        //整个paint的风格
        mpaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        mpaint.setStrokeWidth(3);
        mpaint.setColor(paintColor);
        //抗锯齿
        mpaint.setAntiAlias(true);
        //平滑
        mpaint.setStrokeJoin(Paint.Join.ROUND);
        // Every line starts at the left margin on the zero-percent line, not at the first sample's
        // value.
        p.moveTo(getMarginLeft(), getLatitudeSpacing() * 2);

        if (type == 1) {
            //点间距
            spaceNumber = (((float) (getViewWidth() - getMarginLeft() - getMarginRight())) / (list.size() - 1));
            if (!isTouchData) {
                oldSpaceNumber = spaceNumber;
            }
        }
        for (int j = 0; j < list.size(); j++) {
            if (type == 1) {
                // The last point is pinned exactly to the right edge rather than computed from
                // spaceNumber, so float rounding cannot leave the line short.
                if (j == list.size() - 1) {
                    float x = (getViewWidth() - getMarginRight());
                    float y = getLatitudeSpacing() * 2 - list.get(j).getPercent() / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2);
                    p.lineTo(x, y);
                    if (tagDefineRecom!=null){
                        drawCircle(canvas,paintColor,list.get(j),x,y);
                    }
                } else {
                    // False only for j == 0 (or a zero spacing), so the first sample is skipped
                    // and the path keeps its baseline start.
                    if (getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                        float x = getMarginLeft() + spaceNumber * j;
                        float y = getLatitudeSpacing() * 2 - list.get(j).getPercent() / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2);
                        p.lineTo(x, y);
                        if (tagDefineRecom!=null){
                            drawCircle(canvas,paintColor,list.get(j),x,y);

                        }
                    }
                }
            } else if (type == 2) {
                //如果为零则判定为空值，不绘制
                if (list.get(j).getDataGem() != 0) {
                    // Points whose getDataGem() is 0 are left out entirely, so the line joins the
                    // neighbouring points across the gap. The same holds for getDataSz() in the
                    // type 3 branch.
                    if (j == list.size() - 1) {
                        p.lineTo(getViewWidth() - getMarginRight(), getLatitudeSpacing() * 2 - Tool.instance().getFloat(list.get(j).getPercentGem()) / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2));
                    } else {
                        if (getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                            p.lineTo(getMarginLeft() + spaceNumber * j, getLatitudeSpacing() * 2 - Tool.instance().getFloat(list.get(j).getPercentGem()) / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2));
                        }
                    }
                }
            } else if (type == 3) {
                if (list.get(j).getDataSz() != 0) {
                    if (j == list.size() - 1) {
                        p.lineTo(getViewWidth() - getMarginRight(), getLatitudeSpacing() * 2 - Tool.instance().getFloat(list.get(j).getPercentSz()) / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2));
                    } else {
                        if (getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                            p.lineTo(getMarginLeft() + spaceNumber * j, getLatitudeSpacing() * 2 - Tool.instance().getFloat(list.get(j).getPercentSz()) / Integer.parseInt(leftTitle[0]) * (getLatitudeSpacing() * 2));
                        }
                    }
                }
            }
        }
        // The paint is a stroke, so only the polyline is drawn and no area under it is filled.
        canvas.drawPath(p, mpaint);
    }

    /**
     * Compares dates as strings from MyDateUtils, so a point and a tag match on the same formatted
     * date whatever their time of day. Each matching tag draws another radius-6 dot at the same
     * place.
     */
    private void drawCircle(Canvas canvas, int paintColor, PathDao pathDao,float x,float y){
        String time1 = MyDateUtils.instance().toDate(pathDao.getTime()+"");
        for (int m = 0; m <tagDefineRecom.size() ; m++) {
            String time2 = MyDateUtils.instance().toDate(tagDefineRecom.get(m).RECOMTIME+"");
            if (time1.equals(time2)){
                Paint paint = new Paint();
                paint.setColor(paintColor);
                paint.setAntiAlias(true);// 抗锯齿
                paint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方
                canvas.drawCircle(x, y, 6, paint);
            }
        }

    }

    /**
     * 绘制网格表横纵坐标（数值）
     */
    private void drawNumerical(Canvas canvas) throws Exception {
        // The rect ends up holding the bounds of the widest label, and its height is later used to
        // push the top label down.
        Rect rect = new Rect();
        float max = 0;
        for (String str : leftTitle) {
            float temp = scalePaint.measureText(str);
            if (temp > max) {
                max = temp;
                scalePaint.getTextBounds(str, 0, str.length(), rect);
            }
        }

        int num = getLongitudeNum() + 2;
        for (int i = 0; i < num; i++) {
            int resetHeight = 0;
            if (i == 0) {
                resetHeight = rect.height();
            }
            String content = leftTitle[i] + "%";
            // Every label starts at marginLeft minus the widest label's width, so they share one
            // left edge and the widest ends at the margin. Row 0 is moved down by the text height
            // so its glyphs are not cut off at the top.
            canvas.drawText(content, getMarginLeft() - max, getLatitudeSpacing() * i + resetHeight, scalePaint);
        }

        //绘制下方日期刻度

        int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 5;
        // Sample text used only to measure a date label's height for the baseline below the upper
        // chart.
        scalePaint.getTextBounds("日.月份",0, "日.月份".length(),rect);

        // Six labels at fifths of the plot width, each moved 30 px left. getBottomDateArr() must
        // have at least six entries.
        for (int i = 0; i < 6; i++) {
            canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i - 30, getmUperChartHeight() + rect.height(), scalePaint);

        }
    }

    /**
     * Draws a gray vertical line at touchX and a translucent box with the date and three value
     * lines of the nearest point. It needs a non-empty kybListData and a spaceNumber from the same
     * list.
     */
    private void drawDetails(Canvas canvas) throws Exception {
        // 本divWidth 用于矩形框左右两边矩形框边距
        float divWidth = (getViewWidth() - getMarginLeft() - getMarginRight());
        //详情框距离触摸线左边距离
        float detaisNumber = 7;
        // The box spans x from touchX+7 to touchX+7+12·size and y from 6 to 4·size+11, where size
        // is DEFAULT_AXIS_TITLE_SIZE.
        float detailsTime = 6;
        float detailsRight = detaisNumber + 12 * DEFAULT_AXIS_TITLE_SIZE;
        float detailsBottom = (4 * DEFAULT_AXIS_TITLE_SIZE) + detailsTime+5;
        float variable = 0;
        //用于矩形框左右边界
        if (touchX + detailsRight > getMarginLeft() + divWidth) {
            // Flips the box to the left of the touch line when it would pass the plot's right
            // edge. Example: size 20 gives detailsRight 247; with touchX 600, margin 50 and width
            // 600, 847 > 650, so the shift is 252 and the box covers 355 to 595.
            variable = detailsRight+5;
        }
        //面积半透明
        {
            Paint marginPaint = new Paint();
            marginPaint.setColor(Color.GRAY);
            canvas.drawLine(touchX, 1, touchX, getmUperChartHeight(), marginPaint);

            marginPaint.setColor(Color.WHITE);
            marginPaint.setAlpha(100);
            marginPaint.setAntiAlias(true);// 抗锯齿
            marginPaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方
            canvas.drawRect(touchX + detaisNumber - variable, detailsTime, touchX + detailsRight - variable, detailsBottom, marginPaint);

            Paint borderPaint = new Paint();
            borderPaint.setColor(buleColor);
            borderPaint.setStrokeWidth(1);
            borderPaint.setAntiAlias(true);// 抗锯齿
            borderPaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方

            // 左
            canvas.drawLine(touchX + detaisNumber - variable, detailsTime, touchX + detaisNumber - variable, detailsBottom, borderPaint);
            // 头部
            canvas.drawLine(touchX + detaisNumber - variable, detailsTime, touchX + detailsRight - variable, detailsTime, borderPaint);
            // 右
            canvas.drawLine(touchX + detailsRight - variable, detailsBottom, touchX + detailsRight - variable, detailsTime, borderPaint);

            // 底部
            canvas.drawLine(touchX + detailsRight - variable, detailsBottom, touchX + detaisNumber - variable, detailsBottom, borderPaint);
        }

        // 详情文字信息
        {
            Paint mPaint = new Paint();
            mPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
            mPaint.setColor(Color.BLACK);
            mPaint.setFakeBoldText(false);
            mPaint.setAntiAlias(true);// 抗锯齿
            mPaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方
            // The touched point is the nearest one. Example: touchX 260, left margin 50 and
            // spacing 100 give index 2. Only the upper bound is clamped here. onTouchEvent sets
            // showDetails only when touchX is at least the left margin.
            int index = Math.round((touchX - getMarginLeft()) / (spaceNumber));
            if (index >= kybListData.size()) {
                index = kybListData.size() - 1;
            }
            // 日期获取
            String tempDate = kybListData.get(index).getDate();
            // Text lines sit at baselines size·k + 6 for k = 1 to 4, so the four lines fill the
            // box from top to bottom.
            canvas.drawText(tempDate, touchX + detaisNumber + 2 - variable, (1 * DEFAULT_AXIS_TITLE_SIZE) + detailsTime, mPaint);

            // Each value line has its own try, so a formatting failure in one line still lets the
            // others draw.
            try {
                 String tempkyb = detailsName + ":"
                        + Tool.instance().getDecimalFormatString(kybListData.get(index).getData()) + "("
                         + Tool.instance().getDecimalFormatString(kybListData.get(index).getPercent()) + "%"
                        + ")";
                canvas.drawText(tempkyb, touchX + detaisNumber + 2 - variable, (2 * DEFAULT_AXIS_TITLE_SIZE) + detailsTime, mPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String tempGem = getResources().getString(R.string.GemIndex) + ":"
                        + Tool.instance().getDecimalFormatString(kybListData.get(index).getDataGem()) + "("
                        + Tool.instance().getDecimalFormatString(kybListData.get(index).getPercentGem())  + "%"
                        + ")";
                canvas.drawText(tempGem, touchX + detaisNumber + 2 - variable, (3 * DEFAULT_AXIS_TITLE_SIZE) + detailsTime, mPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String tempSZ = getResources().getString(R.string.shanghaiIndex) + ":"
                        + Tool.instance().getDecimalFormatString(kybListData.get(index).getDataSz()) + "("
                        + Tool.instance().getDecimalFormatString(kybListData.get(index).getPercentSz())  + "%"
                        + ")";
                canvas.drawText(tempSZ, touchX + detaisNumber + 2 - variable, (4 * DEFAULT_AXIS_TITLE_SIZE) + detailsTime, mPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Raw screen X is used directly as the view's x, and otherViewHeight is subtracted from raw Y
     * to get the view's y. Touches below the upper chart drag handles; touches inside the upper
     * chart show details. Returning false on a miss hands the event on, and after ACTION_DOWN the
     * view then gets no more events from that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getRawX();// 相对屏幕的宽高
                    float touchY = event.getRawY() - getOtherViewHeight();
                    if (touchY > getmUperChartHeight()) {
                        // The left handle is tested first, so where both hit areas overlap the
                        // left handle wins. Positions come from the last drawScroll.
                        if (touchX >= getMarginLeft() && touchX > leftScrollX && touchX < leftScrollX + bitMapWidth
                                && touchX < getViewWidth() - getMarginRight() && touchY > (bitMapScrollY)) {
                            touchBitmapLeftX = (int) (touchX) - getMarginLeft();
                            // Fraction of the plot from the touch to the right edge. Example:
                            // width 600 and a touch 150 px right of the margin give 450/600 =
                            // 0.75.
                            percentLeft = (float) (getViewWidth() - getMarginLeft() - getMarginRight() - touchBitmapLeftX)
                                    / (float) (getViewWidth() - getMarginLeft() - getMarginRight());
                            isScrollLeftOrRight = false;
                            // touchBarListener must be set before a handle can be dragged. No
                            // redraw is requested here; the new handle offset is applied in the
                            // next onDraw.
                            touchBarListener.touchBarClick(percentLeft, percentRight);
                        } else if (touchX >= getMarginLeft() && touchX < getViewWidth() - getMarginRight()
                                && touchX > rightScrollX && touchX < rightScrollX + bitMapWidth && touchY > (bitMapScrollY)
                                && (curveSpacing <= getLongitudeSpacing())) {
                            touchBitmapRightX = getViewWidth() - getMarginRight() - (int) touchX;
                            // Fraction of the plot from the left edge to the touch. Example: width
                            // 600 and a touch 100 px inside the right edge give 500/600 ≈ 0.83.
                            percentRight = (float) (getViewWidth() - getMarginLeft() - getMarginRight() - touchBitmapRightX)
                                    / (float) (getViewWidth() - getMarginLeft() - getMarginRight());
                            isScrollLeftOrRight = true;
                            touchBarListener.touchBarClick(percentLeft, percentRight);
                        } else {
                            return false;
                        }
                        return true;
                    }

                    // Both edges count as inside, so showDetails is set only for an x that
                    // drawDetails can map to an index of 0 or more.
                    if (touchX >= getMarginLeft() && touchX <= getViewWidth() - getMarginRight()) {
                        showDetails = true;
                        postInvalidate();
                    } else {
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    // Lifting, cancelling or leaving the view hides the details box at the next
                    // draw.
                    showDetails = false;
                    postInvalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 绘制底部滚动条
     */
    private void drawScroll(Canvas canvas) {

        // This paint is shared with drawLegend, which sets it to black and 10 dp text. That size
        // therefore carries over to the date labels drawn after the legends.
        Paint mPaint = new Paint();
        mPaint.setAlpha(127);
        mPaint.setTextSize(18);
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方

        // Legend swatch and text positions are fixed dp offsets from the left margin, so they do
        // not adapt to the legend text length.
        Rect rect = new Rect();
        // 本项图例
        drawLegend(canvas, mPaint, context.getResources().getColor(R.color.red),detailsName,
                (getMarginLeft() + Tool.instance().dip2px(context, 37)), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 7), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 37), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 37), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 7), getmUperChartHeight() + Tool.instance().dip2px(context, 20));
        // 创业板指
        drawLegend(canvas, mPaint, context.getResources().getColor(R.color.green), context.getResources().getString(R.string.GemIndex),
                getMarginLeft() + Tool.instance().dip2px(context, 145), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 110), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 140), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 140), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 110), getmUperChartHeight() + Tool.instance().dip2px(context, 20));
        // 上证综指
        drawLegend(canvas,mPaint,context.getResources().getColor(R.color.sh_stock_color), context.getResources().getString(R.string.shanghaiIndex),
                getMarginLeft() + Tool.instance().dip2px(context, 245), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 210), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 240), getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 240), getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 210), getmUperChartHeight() + Tool.instance().dip2px(context, 20));


        // 曲线上下区分
        mPaint.setColor(Color.GRAY);
        //4 条线
        int bottomSpaceLin = (getViewWidth() - getMarginLeft() - getMarginRight()) / 5;
        // Four separators at the inner fifths of the width, drawn only over the lower half of the
        // overview area.
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(getMarginLeft()+1+bottomSpaceLin*(i+1),getmUperChartHeight()+getmLowerChartHeight()/2+1,getMarginLeft()+bottomSpaceLin*(i+1)+1,getViewHeight()-1,mPaint);

        }

        // 绘制底部滚动日期刻度
        int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 5;
        // The sample text's width, not each date's own width, sets the alignment: the first date
        // starts at the margin, the last ends at the right edge and the middle four are centred on
        // their fifths. OriginalBottomDateArr must hold at least six entries even though onDraw
        // only checks that it is non-empty.
        mPaint.getTextBounds("日.月份",0, "日.月份".length(),rect);
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                canvas.drawText(OriginalBottomDateArr[i], getMarginLeft(), getViewHeight() - (rect.height()), mPaint);
            } else if (i == 5) {
                canvas.drawText(OriginalBottomDateArr[i], getViewWidth() - getMarginRight() - rect.width(), getViewHeight() - (rect.height()), mPaint);
            } else {
                canvas.drawText(OriginalBottomDateArr[i], getMarginLeft() + bottomSpace * i - rect.width() / 2, getViewHeight() - (rect.height()), mPaint);
            }

        }
        // 绘制底部原始数据折线
        drawLastTouchLine(canvas);

        mPaint.setColor(buleColor);
        // The bitmap is decoded again on every draw, and its size sets both the hit width used by
        // onTouchEvent and the handle placement.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scrollbar_canvas);
        bitMapWidth = bitmap.getWidth();
        bitMapHeight = bitmap.getHeight();

        bitMapScrollY = (int) getmUperChartHeight() + (int)getmLowerChartHeight()/2 + bitMapHeight / 4;
        // Handles move only while the right handle's left x stays at least one column spacing past
        // the left handle's left x. Otherwise the previous positions are kept, which stops the
        // handles from crossing.
        if (getViewWidth() - getMarginRight() - bitMapWidth / 2 - touchBitmapRightX
                - (touchBitmapLeftX + getMarginLeft() - bitMapWidth / 2) >= getLongitudeSpacing()) {

            // Each handle is centred on its offset. With both offsets at 0 the handles straddle
            // the left and right plot edges.
            leftScrollX = touchBitmapLeftX + getMarginLeft() - bitMapWidth / 2;
            rightScrollX = (getViewWidth() - getMarginRight() - bitMapWidth / 2 - touchBitmapRightX);
        }

        Paint rectPaint = new Paint();
        rectPaint.setAlpha(127);
        rectPaint.setColor(context.getResources().getColor(R.color.color_7cb5ed_tran));
        rectPaint.setAntiAlias(true);// 抗锯齿
        rectPaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方
        // Shades the selected range between the two handle centres over the lower half of the
        // overview area.
        canvas.drawRect(leftScrollX + bitMapWidth / 2+2, getmUperChartHeight() + getmLowerChartHeight() / 2+1,
                rightScrollX - 1 + bitMapWidth / 2, getViewHeight() - 1, rectPaint);
        canvas.drawBitmap(bitmap, leftScrollX, bitMapScrollY, mPaint);

        canvas.drawBitmap(bitmap, rightScrollX, bitMapScrollY, mPaint);

    }

    /**
     * 绘制底部原始数据折线
     */
    private void drawLastTouchLine(Canvas canvas) {
        // Baseline is a quarter of the lower area above the view's bottom, and y = base −
        // percent/100 · quarter · multiple. Example: lower height 200 gives quarter 50, so 20%
        // with multiple 1 is 10 px above the base and 30 px with multiple 3. Unlike the upper
        // lines, the first sample is plotted here.
        Path p = new Path();
        {
            Paint mpaint = new Paint();
            //整个paint的风格
            mpaint.setStyle(Paint.Style.STROKE);
            //设置线宽
            mpaint.setStrokeWidth(3);
            //设置颜色
            mpaint.setColor(Color.GRAY);
            mpaint.setAntiAlias(true);// 抗锯齿
            mpaint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方

            p.moveTo(getMarginLeft(), getViewHeight()-(getmLowerChartHeight()/4));
            for (int j = 0; j < kybOriginalListData.size(); j++) {
                if (j == kybOriginalListData.size() - 1) {
                    float x = (getViewWidth() - getMarginRight());
                    float y = getViewHeight()-(getmLowerChartHeight()/4) - kybOriginalListData.get(j).getPercent() / 100f * (getmLowerChartHeight()/4)*multiple;
                    p.lineTo(x, y);
                    if (tagDefineRecom!=null){
                        drawCircle(canvas,Color.GRAY,kybOriginalListData.get(j),x,y);
                    }
                } else {
                    // Spacing comes from oldSpaceNumber, derived from the upper list's size, not
                    // from kybOriginalListData's size. The points line up across the strip only
                    // when both lists have the same length.
                    float x = getMarginLeft() + oldSpaceNumber * j;
                    float y = getViewHeight()-(getmLowerChartHeight()/4) - kybOriginalListData.get(j).getPercent() / 100f * (getmLowerChartHeight()/4)*multiple;
                    p.lineTo(x,y);

                    if (tagDefineRecom!=null){
                        drawCircle(canvas,Color.GRAY,kybOriginalListData.get(j),x,y);
                    }
                }
            }
            canvas.drawPath(p, mpaint);
        }
    }

    /**
     * The four points form a closed path drawn with the default fill style, giving a colour
     * swatch. The text is drawn with the caller's paint, whose colour and size are changed here
     * and stay changed for the caller.
     */
    private void drawLegend(Canvas canvas, Paint mPaint, int color, String legnedText, float textX, float textY, float x1, float y1, float x2, float y2, float x3,
                            float y3, float x4, float y4) {
        Path p = new Path();
        Paint paint = new Paint();
        paint.setAlpha(127);
        //设置线宽
        paint.setStrokeWidth(4);
        paint.setColor(color);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);// 线条相交地方

        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.lineTo(x4, y4);
        p.close();
        canvas.drawPath(p, paint);

        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(Tool.instance().dip2px(context, 10));
        canvas.drawText(legnedText, textX, textY, mPaint);
    }

    public float getOtherViewHeight() {
        return otherViewHeight;
    }

    /**
     * Height above this view on screen; onTouchEvent subtracts it from raw Y to convert to view
     * coordinates.
     */
    public void setOtherViewHeight(float otherViewHeightValue) {
        otherViewHeight = otherViewHeightValue;
    }

    /**
     * @return the bottomDateArr
     */
    public String[] getBottomDateArr() {
        return bottomDateArr;
    }

    /**
     * @param bottomDateArr the bottomDateArr to set
     */
    public void setBottomDateArr(String[] bottomDateArr) {
        this.bottomDateArr = bottomDateArr;
    }

    public void setLeftTitle(String[] leftTitle) {
        this.leftTitle = leftTitle;
    }

    public int getScaleValueSpacing() {
        return scaleValueSpacing;
    }

    public void setScaleValueSpacing(int scaleValueSpacing) {
        this.scaleValueSpacing = scaleValueSpacing;
    }

    /**
     * Requests a redraw; handle drags do not redraw on their own.
     */
    public void freshPostInvalidate() {
        postInvalidate();
    }

    /**
     * 右侧价格刻度间距
     */
    public void setScaleValueSpacingR(int scaleValueSpacingR) {
        this.scaleValueSpacingR = scaleValueSpacingR;
    }

    public int getScaleValueSpacingR() {
        return scaleValueSpacingR;
    }

    /**
     * Replacing this list changes the spacing that both the upper lines and drawDetails use at the
     * next draw.
     */
    public void setViewDataList(List<PathDao> kybListData) {
        this.kybListData = kybListData;
    }

    public void setOriginalData(List<PathDao> kybListData) {
        this.kybOriginalListData = kybListData;
    }

    /**
     * Set true while showing a subrange, so the overview line keeps its full-range spacing.
     */
    public void setTouchBar(boolean b) {
        this.isTouchData = b;
    }

    public void setOriginalBottomDateArr(String[] originalBottomDateArr) {
        OriginalBottomDateArr = originalBottomDateArr;
    }

    /**
     * percentLeft is the share of the plot width from the left handle to the right edge, and
     * percentRight the share from the left edge to the right handle. Both are 1 before any drag.
     */
    public interface TouchBarListener {
        public void touchBarClick(float percentLeft, float percentRight);
    }

    public void setDetailsName(String detailsNames){
        this.detailsName = detailsNames;
    }

    /**
     * Passing null turns the dots off in both the upper and overview lines.
     */
    public void setHotPointList(ArrayList<TagDefineRecomResult> TagDefineRecoms){
        this.tagDefineRecom = TagDefineRecoms;
    }
}
