/*
 * Draws three percent-change curves on a grid: one from the PathDao list, and two index series
 * looked up by each point's date in gemMapData and szMapData. onDraw draws the axis labels, the
 * curves, a detail panel while a finger rests on the chart, and a legend row under the chart.
 * drawListLines computes the point spacing and start offset into spaceNumber and errorSpace.
 * drawDetails and onTouchEvent read those two fields back, so touch hit-testing depends on the
 * last frame drawn. Below the chart, drags near two handle areas become left and right fractions
 * that are passed to TouchBarListener.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.widget.GridChart;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;
import java.util.Map;

/**
 * Margins, chart height, latitude spacing and longitude count all come from GridChart, and every
 * coordinate here is built from them.
 */
public class NewestGridChart extends GridChart {
    /**
     * Points in drawing order; index 0 supplies the start time and the last element the end time
     * in drawListLines.
     */
    private List<PathDao> kybListData;
    private List<PathDao> kybOriginalListData;
    /**
     * Horizontal pixels between neighbouring points, rewritten on each drawListLines call and
     * reused to map a touch x back to a point index.
     */
    private float spaceNumber;
    private float oldSpaceNumber;

    /**
     * Subtracted from the raw screen Y in onTouchEvent to turn it into a Y inside this chart.
     */
    private float otherViewHeight;

    /**
     * Percent labels from top to bottom; entry 0 is also parsed as an integer and used as the
     * value at the top of the plot.
     */
    private String[] leftTitle;// 左边标题
    /**
     * Read as exactly three labels, placed at the left edge, centre and right edge under the
     * chart.
     */
    private String[] bottomDateArr;// 底部日期标题
    private String[] OriginalBottomDateArr;// 底部日期标题
    private Paint balancePaint;
    private Paint scalePaint;

    private boolean isTouchData = false;

    // 根据日期显示数据

    private Map<String, Map<String, Object>> gemMapData;// gem指数
    /**
     * Keyed by the same date strings as PathDao.getDate(); each inner map holds "percent" and
     * "value".
     */
    private Map<String, Map<String, Object>> szMapData;// sz指数

    /**
     * Set on a touch inside the chart area and cleared when the gesture ends; onDraw draws the
     * panel only while it is true.
     */
    private boolean showDetails;

    /**
     * Touch distance from the left margin, used to derive percentLeft.
     */
    private int touchBitmapLeftX;
    private int touchBitmapRightX;

    /**
     * The right handle only reacts while this is no larger than getLongitudeSpacing().
     */
    private float curveSpacing;
    private boolean isScrollLeftOrRight;

    /**
     * Screen X from getRawX, used unchanged as the x of the vertical touch line and the panel.
     */
    private float touchX;// 触摸点

    private TouchBarListener touchBarListener;

    private int scaleValueSpacing;// 轴显示之间点间隔之间的宽
    private int scaleValueSpacingR;// 轴显示之间点间隔之间的宽
    private int buleColor;

    private Context context;
    private boolean firstPage = true;// 是否是第一次走这个页面

    // 滚动时的图标监听。0-1占百分比
    public interface TouchBarListener {
        /**
         * Both values are fractions of the plot width; see percentLeft and percentRight for how
         * each is derived.
         */
        public void touchBarClick(float percentLeft, float percentRight);
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setTouchBarListener(TouchBarListener touchBarListener) {
        this.touchBarListener = touchBarListener;
    }

    /**
     * Pixel gap between the left margin and the first point; drawListLines sets it back to 0
     * before it decides the spacing.
     */
    float errorSpace = 0;

    public NewestGridChart(Context context) {
        super(context);
        init(context);
    }

    public NewestGridChart(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewestGridChart(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors; both handle fractions start at 1.
     */
    private void init(Context context) {
        this.context = context;
        buleColor = context.getResources().getColor(R.color.color_7cb5ed);
        // 周期图标画笔
        balancePaint = new Paint();
        balancePaint.setAlpha(127);
        balancePaint.setStrokeWidth(4);
        balancePaint.setColor(buleColor);
        balancePaint.setAntiAlias(true);// 去除锯齿
        balancePaint.setStrokeJoin(Paint.Join.ROUND);

        // 轴上刻度画笔
        scalePaint = new Paint();
        scalePaint.setColor(Color.GRAY);
        scalePaint.setTextSize(20);
        scalePaint.setAntiAlias(true);// 去除锯齿
        scalePaint.setStrokeJoin(Paint.Join.ROUND);

        leftTitle = null;

        touchX = 0;

        showDetails = false;

        touchBitmapLeftX = 0;
        touchBitmapRightX = 0;

        isScrollLeftOrRight = false;

        otherViewHeight = 0;

        curveSpacing = 60;

        percentRight = 1;
        percentLeft = 1;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // drawNumerical reads getLongitudeNum() + 2 labels, so it is skipped when the array is
            // shorter.
            if(leftTitle != null && leftTitle.length>=getLongitudeNum() + 2){
                drawNumerical(canvas);
            }
            // All steps share one try block, so an exception in any of them stops the later
            // drawing for this frame.
            drawLines(canvas);
            if (showDetails) {
                drawDetails(canvas);// 绘制触摸细节
            }
            drawScroll(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out three legend entries in a row below the chart, each a small colour swatch followed
     * by its title.
     */
    private void drawScroll(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAlpha(127);
        paint.setTextSize(12);
        paint.setAntiAlias(true);// 去除锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);


        // For the first entry the swatch spans marginLeft+8dp to marginLeft+27dp across and 18dp
        // to 20dp below the chart height, and its text starts at marginLeft+30dp.
        drawLegend(canvas, paint, context.getResources().getColor(R.color.red), context.getResources()
                        .getString(com.fenlerel.R.string.app_name),
                getMarginLeft() + Tool.instance().dip2px(context, 30),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 8),
                getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 27),
                getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getMarginLeft() + Tool.instance().dip2px(context, 27),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getMarginLeft() + Tool.instance().dip2px(context, 8),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20));

        // The second entry is centred: the swatch ends 10dp left of the view's midpoint and the
        // text starts at that same x.
        drawLegend(canvas, paint, context.getResources().getColor(R.color.green), context.getResources()
                        .getString(R.string.GemIndexStock),
                getViewWidth() / 2 - Tool.instance().dip2px(context, 10),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getViewWidth() / 2 - Tool.instance().dip2px(context, 30),
                getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getViewWidth() / 2 - Tool.instance().dip2px(context, 10),
                getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getViewWidth() / 2 - Tool.instance().dip2px(context, 10),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getViewWidth() / 2 - Tool.instance().dip2px(context, 30),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20));

        // The third entry is measured back from the right margin: swatch from 80dp to 60dp, text
        // from 55dp.
        drawLegend(canvas, paint, context.getResources().getColor(R.color.sh_stock_color), context.getResources()
                        .getString(R.string.shanghaiIndexStock),
                getViewWidth() - getMarginRight()
                        - Tool.instance().dip2px(context, 55),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getViewWidth() - getMarginRight()
                        - Tool.instance().dip2px(context, 80),
                getmUperChartHeight()
                        + Tool.instance().dip2px(context, 18),
                getViewWidth() - getMarginRight()
                        - Tool.instance().dip2px(context, 60),
                getmUperChartHeight() + Tool.instance().dip2px(context, 18),
                getViewWidth() - getMarginRight()
                        - Tool.instance().dip2px(context, 60),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20),
                getViewWidth() - getMarginRight()
                        - Tool.instance().dip2px(context, 80),
                getmUperChartHeight() + Tool.instance().dip2px(context, 20));

    }

    /**
     * Fills the closed four-corner path (x1,y1)…(x4,y4) with the colour using a default fill
     * Paint, then writes the title at (x,y); the passed paint is changed to black text 10dp high.
     */
    private void drawLegend(Canvas canvas, Paint paint, int color, String title, float x, float y, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        Path p = new Path();
        Paint paints = new Paint();
        paints.setAlpha(127);
        paints.setStrokeWidth(4);
        paints.setColor(color);
        paints.setAntiAlias(true);// 去除锯齿
        paints.setStrokeJoin(Paint.Join.ROUND);
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.lineTo(x4, y4);
        p.close();
        canvas.drawPath(p, paints);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Tool.instance().dip2px(context, 10));
        canvas.drawText(title, x, y, paint);
    }

    /**
     * The same point list drives all three curves; type 1 plots each point's own percent, while
     * types 2 and 3 look up the index percent for that point's date.
     */
    private void drawLines(Canvas canvas) throws Exception {

        if (kybListData != null && kybListData.size() > 0) {
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.red), 1);
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.green), 2);
            drawListLines(kybListData, canvas, context.getResources().getColor(R.color.sh_stock_color), 3);
        }

    }

    /**
     * Builds one Path along the points, with x given by index times spaceNumber plus errorSpace
     * and y scaled by leftTitle[0].
     */
    private void drawListLines(List<PathDao> list, Canvas canvas, int paintColor, int type) {
        Path p = new Path();
        Paint mpaint = new Paint();
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.setStrokeWidth(3);
        mpaint.setColor(paintColor);
        mpaint.setAntiAlias(true);// 去除锯齿
        mpaint.setStrokeJoin(Paint.Join.ROUND);
        // Both strings use the device clock's current day, so the time-based spacing applies only
        // to data that ends today.
        String nineClock = Tool.instance().toDate(System.currentTimeMillis() + "") + " 9:30:00";
        String oneClock = Tool.instance().toDate(System.currentTimeMillis() + "") + " 13:00:00";
        long pmStart = Tool.instance().getTimeLongS(oneClock, "yyyy-MM-dd HH:mm:ss");
        // The plot width stands for 240 minutes of trading, e.g. 480 px wide gives 2 px per
        // minute.
        float everyMinute = (getViewWidth() - getMarginLeft() - getMarginRight()) / 240f;   //(多少像素点/每分钟)

        long lastTime = list.get(list.size() - 1).getTime();

        long firstTime = list.get(0).getTime();
        errorSpace = 0;
        // Only today's data is placed by clock time; any other day is spread evenly across the
        // full width.
        if (Tool.instance().toDate(System.currentTimeMillis() + "").equals(Tool.instance().toDate(lastTime + ""))) {// 如果是当天

            long nineClockLong = Tool.instance().getTimeLongS(nineClock, "yyyy-MM-dd HH:mm:ss");
            long timeMillis = lastTime - nineClockLong;

            long errormitue = 0;
            if (firstTime > nineClockLong) {

                // 相差多少分钟
                errormitue = (firstTime - nineClockLong) / 1000 / 60;
                // errorSpace is a field shared by all three series, by the touch hit test and by
                // the detail index. It stays 0 whenever this branch is not taken.
                errorSpace = errormitue * everyMinute;
            }

            if (lastTime < pmStart) {
                // Example at 2 px per minute: first point 9:30, last 10:30 and 61 points give 60
                // minutes × 2 / 60 = 2 px per step.
                spaceNumber = (timeMillis / 1000 / 60 - errormitue) * everyMinute / (list.size() - 1);
            } else {
                // 扣除午休的90分钟
                spaceNumber = ((timeMillis - 5400000) / 1000 / 60 - errormitue) * everyMinute / (list.size() - 1);
            }
        } else {
            // Example: 480 px and 241 points give 2 px per step.
            spaceNumber = (getViewWidth() - getMarginLeft() - getMarginRight()) / (float) (list.size() - 1);
        }


        // The start sits on the y that stands for 0%, one latitude spacing below the top, whatever
        // the first point's own percent is.
        p.moveTo(getMarginLeft() + errorSpace, getLatitudeSpacing());


        for (int j = 0; j < list.size(); j++) {

            if (type == 1) {//跑赢的图

                // This test fails only when spaceNumber × j is 0, which skips j = 0, whose
                // position moveTo already set.
                if (getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                    // y = spacing − percent / top × spacing; e.g. top label "5", spacing 100 and
                    // 2.5% give y = 50, and a non-integer leftTitle[0] makes parseInt throw.
                    p.lineTo(getMarginLeft() + spaceNumber * j + errorSpace, getLatitudeSpacing() - (list.get(j).getPercent()) / (Integer.parseInt(leftTitle[0])) * getLatitudeSpacing());//一个刻度相当于几个点
                }
            } else if (type == 2) {
                //Map<String, Map<String, Object>>                    ->      Map<String, Object>           ->  value    -> 0
                //  list.get(j).getDate()----->2015-04-04                     --->   {"percent",8.77; "value",6966.4}
                if (list.get(j).getDate() != null && gemMapData.get(list.get(j).getDate()) != null &&
                        getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                    // A point with no date or no entry in gemMapData is skipped, so the line runs
                    // straight from the last plotted point to the next one.
                    p.lineTo(getMarginLeft() + spaceNumber * j + errorSpace, getLatitudeSpacing() - (Tool.instance().getFloat(gemMapData.get(list.get(j).getDate()).get("percent")) / (Integer.parseInt(leftTitle[0])) * getLatitudeSpacing()));//一个刻度相当于几个点
                }
            } else if (type == 3) {
                if (list.get(j).getDate() != null && szMapData.get(list.get(j).getDate()) != null &&
                        getMarginLeft() + spaceNumber * j != getMarginLeft()) {
                    // Same scaling as the gem series, with the percent taken from szMapData for
                    // the point's date.
                    p.lineTo(getMarginLeft() + spaceNumber * j + errorSpace, getLatitudeSpacing() - Tool.instance().getFloat(szMapData.get(list.get(j).getDate()).get("percent")) / (Integer.parseInt(leftTitle[0])) * getLatitudeSpacing());//间隔代表相当于多少数值
                }
            }
        }
        canvas.drawPath(p, mpaint);
    }

    /**
     * 绘制刻度数值
     */
    private void drawNumerical(Canvas canvas) throws Exception {
        // Width of the widest label; rect keeps the bounds of that widest one for the first row's
        // offset.
        float left = 0;//左边的值占用空间的宽度
        Rect rect = new Rect();
        for (String value : leftTitle) {
            float tempLeft = scalePaint.measureText(value);
            if (tempLeft > left) {
                left = tempLeft;
                scalePaint.getTextBounds(value, 0, value.length(), rect);
            }
        }

        int count = getLongitudeNum() + 2;
        for (int i = 0; i < count; i++) {
            int resetHeight = 0;
            if (i == 0) {
                // The top label's baseline is pushed down by its text height so it does not rise
                // above the view.
                resetHeight = rect.height();
            }

            String content = leftTitle[i] + "%";
            // Every label starts at the same x, the widest label's width plus 10 px left of the
            // margin, and row i sits at i latitude spacings.
            canvas.drawText(content, getMarginLeft() - left - 10, getLatitudeSpacing() * i + resetHeight, scalePaint);

        }


        // Half the plot width, so the three dates fall at the left edge, the middle and the right
        // edge.
        int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 2;
        // A fixed sample string is measured so the centre date shifts left by half its width and
        // the right date by its full width.
        scalePaint.getTextBounds("\u65e5.\u6708\u4efd", 0, "\u65e5.\u6708\u4efd".length(), rect);
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i, getmUperChartHeight() + rect.height(), scalePaint);
            } else if (i == 1) {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i - rect.width() / 2, getmUperChartHeight() + rect.height(), scalePaint);
            } else {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i - rect.width(), getmUperChartHeight() + rect.height(), scalePaint);
            }
        }
    }

    /**
     * 绘制触摸细节
     */
    private void drawDetails(Canvas canvas) throws Exception {
        float width = getViewWidth() - getMarginLeft()
                - getMarginRight();

        // 起始X
        float left = 7;
        float top = 6;
        // The panel is 12 title sizes wide and four rows tall.
        float right = left + 12 * DEFAULT_AXIS_TITLE_SIZE;
        float bottom = 11 + 4 * DEFAULT_AXIS_TITLE_SIZE;

        // 超出右边界时面板翻到触摸线左侧
        float reset = 0;
        if (touchX + right > getMarginLeft() + width) {
            // With reset = right + 5 the panel spans touchX − right + 2 to touchX − 5, ending 5 px
            // left of the touch line.
            reset = right + 5;
        }

        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        canvas.drawLine(touchX, 1, touchX, getmUperChartHeight(), paint);

        // 绘制面板背景
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        paint.setAntiAlias(true);// 去除锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawRect(touchX + left - reset, top, touchX + right - reset,
                bottom, paint);

        // 绘制蓝色边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(buleColor);
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);// 去除锯齿
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        // 左竖线
        canvas.drawLine(touchX + left - reset, top, touchX + left - reset,
                bottom, borderPaint);
        // 上横线
        canvas.drawLine(touchX + left - reset, top, touchX + right - reset,
                top, borderPaint);
        // 右竖线
        canvas.drawLine(touchX + right - reset, bottom, touchX + right - reset,
                top, borderPaint);
        // 下横线
        canvas.drawLine(touchX + right - reset, bottom, touchX + left - reset,
                bottom, borderPaint);

        Paint textPaint = new Paint();
        textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);// 去除锯齿
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        String tempDate;
        // This reverses the x placement used in drawListLines, to the nearest point. Example:
        // touchX 130, margin 50, errorSpace 30 and spacing 10 give index 5.
        int index = Math.round((touchX - getMarginLeft() - errorSpace) / spaceNumber);
        // An index outside the list leaves the date empty; the rows below then throw inside their
        // own try blocks and are not drawn.
        if (index >= 0 && index < kybListData.size()) {
            tempDate = kybListData.get(index).getDate();
        } else {
            tempDate = "";
        }
        canvas.drawText(tempDate, touchX + left + 2 - reset, top
                + DEFAULT_AXIS_TITLE_SIZE * 1, textPaint);

        try {
            // Each row has its own try so that a missing value drops only that row.
            String tempkyb = getResources().getString(R.string.kybindexNetWorth) + ":" + Tool.instance().getDecimalFormatString(Float.valueOf(kybListData.get(index).getData())) +
                    "(" + Tool.instance().getDecimalFormatString(Float.valueOf(kybListData.get(index).getPercent())) + "%)";
            canvas.drawText(tempkyb, touchX + left + 2 - reset, top
                    + DEFAULT_AXIS_TITLE_SIZE * 2, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Value and percent come from the gem entry for the touched date; an absent date makes
            // this row throw and be skipped.
            String tempGem = getResources().getString(R.string.GemIndex) + ":" + Tool.instance().getDecimalFormatString(gemMapData.get(tempDate).get("value")) + "(" + Tool.instance().getDecimalFormatString(gemMapData.get(tempDate).get("percent")) + "%)";
            canvas.drawText(tempGem, touchX + left + 2 - reset, top
                    + DEFAULT_AXIS_TITLE_SIZE * 3, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same lookup in szMapData, drawn as the fourth row.
            String tempSZ = getResources().getString(R.string.shanghaiIndex) + ":" + Tool.instance().getDecimalFormatString(szMapData.get(tempDate).get("value")) + "(" + Tool.instance().getDecimalFormatString(szMapData.get(tempDate).get("percent")) + "%)";
            canvas.drawText(tempSZ, touchX + left + 2 - reset, top
                    + DEFAULT_AXIS_TITLE_SIZE * 4, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缩放百分比
     */

    private float percentRight;
    /**
     * percentLeft = (width − offset from left) / width; e.g. width 400 and a touch 100 px in gives
     * 0.75, and percentRight mirrors this from the right edge.
     */
    private float percentLeft;

    /**
     * Handle hit box: each handle spans bitMapWidth from leftScrollX or rightScrollX, and a hit
     * also needs touchY above bitMapScrollY.
     */
    private int bitMapWidth;
    private int leftScrollX;
    private int rightScrollX;
    private int bitMapScrollY;
    private int bitMapHeight;

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                case MotionEvent.ACTION_MOVE:
                    // 记录移动过程中线条显示位置
                    touchX = event.getRawX();

                    float touchY = event.getRawY() - getOtherViewHeight();

                    if (touchY > getmUperChartHeight()) {// 触摸在图表下方

                        // The left handle is tested first, so where both boxes overlap the left
                        // one wins.
                        if (touchX >= getMarginLeft()
                                && touchX > leftScrollX
                                && touchX < leftScrollX
                                + bitMapWidth
                                && touchX < (getViewWidth()
                                - getMarginRight())
                                && touchY > bitMapScrollY) {
                            touchBitmapLeftX = (int) touchX
                                    - getMarginLeft();

                            percentLeft = ((float) (getViewWidth()
                                    - getMarginLeft()
                                    - getMarginRight() - touchBitmapLeftX))
                                    / (getViewWidth()
                                    - getMarginLeft()
                                    - getMarginRight());

                            isScrollLeftOrRight = false;

                            // touchBarListener has to be set before a handle is dragged; if it is
                            // not, the call throws, the catch prints it and the event is still
                            // consumed.
                            touchBarListener.touchBarClick(percentLeft,
                                    percentRight);

                            Log.d("NetWorthGridChart%", percentLeft
                                    + "--left%");

                        } else if ((touchX >= getMarginLeft())
                                && touchX < ((getViewWidth() - getMarginRight()))
                                && (touchX > rightScrollX)
                                && touchX < rightScrollX + bitMapWidth
                                && touchY > bitMapScrollY && curveSpacing <= getLongitudeSpacing()
                                ) {

                            Log.d("NetWorthGridChart", touchX + "--2");
                            touchBitmapRightX = (getViewWidth() - getMarginRight())
                                    - (int) touchX;

                            // Example: width 400 and a touch 100 px from the right edge give (400
                            // − 100) / 400 = 0.75.
                            percentRight = ((float) (getViewWidth()
                                    - getMarginLeft() - getMarginRight() - touchBitmapRightX))
                                    / (getViewWidth()
                                    - getMarginLeft() - getMarginRight());

                            isScrollLeftOrRight = true;

                            touchBarListener.touchBarClick(percentLeft,
                                    percentRight);

                            Log.d("NetWorthGridChart%", percentRight
                                    + "--right%");

                        } else {
                            // Returning false on ACTION_DOWN means Android sends no more events of
                            // this gesture to the view.
                            return false;
                        }
                    } else {

                        // The accepted span runs from the first point to one step past the last
                        // point, using the spacing from the last draw.
                        if (touchX < getMarginLeft() + errorSpace
                                || touchX > (getMarginLeft() + spaceNumber * kybListData.size() + errorSpace)) {
                            return false;
                        }

                        showDetails = true;
                        // postInvalidate queues a redraw, in which drawDetails follows the new
                        // touchX.
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_OUTSIDE:
                    // 触摸结束
                    showDetails = false;
                    postInvalidate();

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Consumes the event on all paths not rejected above, including ones that threw inside the
        // try.
        return true;
    }

    public float getOtherViewHeight() {
        return otherViewHeight;
    }

    /**
     * Set to the screen height above this chart so touches line up with the chart's own
     * coordinates.
     */
    public void setOtherViewHeight(float otherViewHeight) {
        this.otherViewHeight = otherViewHeight;
    }

    public String[] getBottomDateArr() {
        return bottomDateArr;
    }

    public void setBottomDateArr(String[] bottomDateArr) {
        this.bottomDateArr = bottomDateArr;
    }

    /**
     * Not copied; later changes to the array show up on the next draw.
     */
    public void setLeftTitle(String[] leftTitle) {
        this.leftTitle = leftTitle;
    }

    /**
     * 获取两点之间的距离
     */
    public int getScaleValueSpacing() {
        return scaleValueSpacing;
    }

    public void setScaleValueSpacing(int scaleValueSpacing) {
        this.scaleValueSpacing = scaleValueSpacing;
    }

    /**
     * 刷新视图
     */
    public void freshPostInvalidate() {
        // Asks for a redraw through postInvalidate, which Android allows from threads other than
        // the UI thread.
        postInvalidate();
    }

    public void setScaleValueSpacingR(int scaleValueSpacingR) {
        this.scaleValueSpacingR = scaleValueSpacingR;
    }

    public int getScaleValueSpacingR() {
        return scaleValueSpacingR;
    }

    /**
     * Takes effect on the next draw; call freshPostInvalidate to request one.
     */
    public void setViewDataList(List<PathDao> kybData) {
        kybListData = kybData;
    }

    public void setOriginalData(List<PathDao> kybData) {
        kybOriginalListData = kybData;
    }

    /**
     * Both maps are read on every draw and touch, so they need to be set before data is shown.
     */
    public void setTouchShowData(Map<String, Map<String, Object>> geMmap, Map<String, Map<String, Object>> sZmap) {
        this.gemMapData = geMmap;
        this.szMapData = sZmap;
    }

    public void setTouchBar(boolean b) {
        this.isTouchData = b;
    }

    public void setOriginalBottomDateArr(String[] OriginalBottomDateArr) {
        this.OriginalBottomDateArr = OriginalBottomDateArr;
    }
}
