/*
 * Draws an intraday stock chart on top of the GridChart grid: an upper area with two polylines
 * (one from each point's percent value, one from its average price scaled between the left-axis
 * labels) and a lower area with volume bars and their scale labels. Callers set the label arrays
 * and the point list through the setters, then call freshPostInvalidate. onDraw draws the axis
 * labels, the lines, the volume area and, while a finger is down, a readout box. drawListLines
 * computes spaceNumber, the horizontal step between points. drawRect, drawDetails and onTouchEvent
 * then reuse it, so lines must be drawn before bars and before touches are judged.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.widget.GridChart;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;
import java.util.Map;

public class OneStockGridChart extends GridChart {

    private String[] leftTitle;
    private String[] bottomDateArr;
    private String[] bottomLeftTitle;
    private String[] OriginalBottomDateArr;
    private List<PathDao> kybListData;
    private List<PathDao> kybOriginalListData;

    private Context context;
    private Paint balancePaint;
    private Paint scalePaint;
    /**
     * x of the latest down or move event; drawDetails draws the cursor line here and picks the
     * data point nearest to it.
     */
    private float touchX;
    /**
     * True from an accepted touch until its up or cancel event; onDraw draws the readout only
     * while this is set.
     */
    private boolean showDetails;
    private int touchBitmapLeftX;
    private int touchBitmapRightX;
    private boolean isScrollLeftOrRight;
    private boolean isTouchData;
    private int bitMapWidth;
    private int bitMapHeight;
    private int bitMapScrollY;
    private int leftScrollX;
    private int rightScrollX;
    private int scaleValueSpacingR;
    private int buleColor;
    private boolean firstPage = true;

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public OneStockGridChart(Context context) {
        super(context);
        init(context);
    }

    public OneStockGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public OneStockGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //初始化参数
    private void init(Context context) {
        this.context = context;
        buleColor = context.getResources().getColor(R.color.color_7cb5ed);
        balancePaint = new Paint();
        balancePaint.setAlpha(127);
        balancePaint.setStrokeWidth(4f);
        balancePaint.setColor(buleColor);
        balancePaint.setAntiAlias(true);//去除边缘锯齿
        balancePaint.setStrokeJoin(Paint.Join.ROUND);
        scalePaint = new Paint();
        scalePaint.setColor(Color.GRAY);
        scalePaint.setTextSize(20);//设置左右两侧文字大小
        scalePaint.setAntiAlias(true);//去除边缘锯齿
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

    public float getOtherViewHeight() {
        return otherViewHeight;
    }

    public void setOtherViewHeight(float otherViewHeight) {
        this.otherViewHeight = otherViewHeight;
    }

    public String[] getBottomDateArr() {
        return bottomDateArr;
    }


    public void setBottomDateArr(String[] bottomDateArr) {
        this.bottomDateArr = bottomDateArr;
    }

    public void setLeftTitle(String[] leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setBottomLeftTitle(String[] leftTitle) {
        this.bottomLeftTitle = leftTitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The GridChart grid is drawn first so labels, lines and bars lie on top of it.
        super.onDraw(canvas);
        // An exception in any step ends the rest of this frame's drawing; it is printed, not
        // thrown, so bad labels or an empty list leave a partly drawn chart.
        try {
            // drawNumerical reads leftTitle up to index getLongitudeNum()+1, so a shorter array
            // skips the labels.
            if (leftTitle != null && leftTitle.length >= getLongitudeNum() + 2) {//Y轴标题准备完毕
                drawNumerical(canvas);

            }

            // Must run before drawScroll: it sets spaceNumber, which drawRect uses for bar
            // positions and widths.
            drawLines(canvas);
            drawScroll(canvas);
            if (showDetails) {
                drawDetails(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 画成交量区域的分隔线、刻度和柱状图
     *
     * @param canvas
     */
    private void drawScroll(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setAlpha(127);
        linePaint.setTextSize(12f);
        linePaint.setColor(Color.GRAY);
        linePaint.setAntiAlias(true);//去除边缘锯齿
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Half the plot width between margins, by integer division; for 701 px the divider sits
        // 350 px right of the margin.
        int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 2;

        // Vertical divider at the plot's horizontal midpoint, from the middle of the lower chart
        // down to one pixel above the view bottom.
        canvas.drawLine(getMarginLeft() + 1 + bottomSpace, (getmUperChartHeight() + (getmLowerChartHeight() / 2f)) + 1, getMarginLeft() + bottomSpace + 1, getViewHeight() - 1, linePaint);

        // Only the widest volume label's bounds are kept in rect; their height pushes label 0
        // below its anchor line, since drawText places text by its baseline.
        float left = 0;
        Rect rect = new Rect();
        // bottomLeftTitle must be non-null with at least two entries, or the exception ends the
        // frame in onDraw.
        for (String str : bottomLeftTitle) {
            float tempLeft = scalePaint.measureText(str);
            if (tempLeft > left) {
                left = tempLeft;
                scalePaint.getTextBounds(str, 0, str.length(), rect);
            }
        }
        //先画成交量坐标轴
        for (int i = 0; i < 2; i++) {
            int resetHeight = 0;
            if (i == 0) {
                resetHeight = rect.height();
            }

            String content = bottomLeftTitle[i];
            if (i == 0) {
                // Label 0 is the top of the volume scale: right-aligned 10 px left of the plot,
                // with its top at the lower chart's middle; drawRect divides volumes by this same
                // value.
                canvas.drawText(content, getMarginLeft() - left - 10, (getmUperChartHeight() + (getmLowerChartHeight() / 2f) + resetHeight), scalePaint);
            } else {
                // Label 1 is placed 20 px left of the plot margin and 5 px above the view bottom,
                // whatever its width.
                canvas.drawText(content, getMarginLeft() - 20, getViewHeight() - resetHeight - 5, scalePaint);
            }
        }
        drawRect(canvas);

    }


    private float spaceNumber;//相邻数据点的水平间距
    private float oldSpaceNumber;
    private float percentRight;
    private float percentLeft;
    private float curveSpacing;
    private float otherViewHeight;
    /**
     * 画折线
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) throws Exception {
        // Both calls use kybListData and compute the same spaceNumber: type 1 plots each point's
        // percent, type 2 its average price.
        drawListLines(kybListData, canvas, context.getResources().getColor(R.color.bule_rehabilitation), 1);
        drawListLines(kybListData, canvas, context.getResources().getColor(R.color.yellow_stock), 2);
    }


    /**
     * Builds one Path across the list and strokes it. If the last point is from today, the points
     * fill only the part of the width that the elapsed minutes cover; otherwise they span the
     * whole width.
     */
    private void drawListLines(List<PathDao> list, Canvas canvas, int paintColor, int type) {
        Path p = new Path();
        Paint mpaint = new Paint();
        mpaint.setStyle(Paint.Style.STROKE);//只描边
        mpaint.setStrokeWidth(3f);//设置线宽为3px
        mpaint.setColor(paintColor);
        mpaint.setAntiAlias(true);//去除边缘锯齿
        mpaint.setStrokeJoin(Paint.Join.ROUND);
        // The path starts at the left margin and then moves to the first point, so it is not joined to this start.
        p.moveTo(getMarginLeft(), getLatitudeSpacing());
        // Anchors for today: the date text from Tool joined with fixed clock times, parsed back to
        // milliseconds with the same pattern.
        String nineClock = Tool.instance().toDate(System.currentTimeMillis() + "") + " 9:30:00";
        String oneClock = Tool.instance().toDate(System.currentTimeMillis() + "") + " 13:00:00";
        long pmStart = Tool.instance().getTimeLongS(oneClock, "yyyy-MM-dd HH:mm:ss");
        // One 240th of the plot width per minute; at 720 px that is 3 px.
        float everyMinute = (getViewWidth() - getMarginLeft() - getMarginRight()) / 240f;
        // list must be non-empty. A single element is divided as if it had one gap.
        long lastTime = list.get(list.size() - 1).getTime();
        if (Tool.instance().toDate(System.currentTimeMillis() + "").equals(Tool.instance().toDate(lastTime + ""))) {
            // Milliseconds from the morning anchor to the last point.
            long timeMillis = lastTime - Tool.instance().getTimeLongS(nineClock, "yyyy-MM-dd HH:mm:ss");
            if (lastTime < pmStart) {
                // Long division truncates to whole minutes first. Example: 720 px wide, last point
                // at 10:30, 61 points: 60 min * 3 px / 60 gaps = 3 px per step.
                spaceNumber = timeMillis / 1000l / 60 * everyMinute / Math.max(list.size() - 1, 1);
            } else {
                // After the afternoon anchor, 90 minutes are taken out. Example: a last point at
                // 14:00 is 270 minutes after the morning anchor; minus 90 gives 180, so 540 px are
                // spread over the gaps.
                spaceNumber = (timeMillis - (90 * 60 * 1000)) / 1000l / 60 * everyMinute / Math.max(list.size() - 1, 1);
            }
        } else {
            // Not today: points spread evenly over the full width, e.g. 241 points over 720 px
            // give 3 px steps.
            spaceNumber = (float) (getViewWidth() - getMarginLeft() - getMarginRight()) / (float) Math.max(list.size() - 1, 1);
        }

        for (int j = 0; j < list.size(); j++) {
            if (type == 1) {
                // Point j lands at marginLeft + spaceNumber*j, the same x as the centre of bar j in
                // drawRect.
                float f = getMarginLeft() + spaceNumber * j;
                // A percent of 0 maps to the bottom of the upper chart and 1 to its top.
                float y = ((getmUperChartHeight() - list.get(j).getPercent() * getmUperChartHeight()));
                if (j == 0) {
                    p.moveTo(f, y);
                } else {
                    p.lineTo(f, y);
                }

            } else if (type == 2) {
                float f = getMarginLeft() + spaceNumber * j;
                // Average price is scaled linearly between leftTitle[2] (bottom) and leftTitle[0]
                // (top). With labels 11 and 9, a price of 10 gives 0.5 and lands at half the upper
                // height. leftTitle must be set with numbers at 0 and 2, or the exception skips
                // the rest of onDraw.
                float y = ((getmUperChartHeight() - Tool.instance().getFloat(list.get(j).getAvgPrice() - Float.parseFloat(leftTitle[2])) / (Float.parseFloat(leftTitle[0]) - Float.parseFloat(leftTitle[2])) * getmUperChartHeight()));
                if (j == 0) {
                    p.moveTo(f, y);
                } else {
                    p.lineTo(f, y);
                }
            }
        }

        canvas.drawPath(p, mpaint);
    }

    /**
     * 画数字
     *
     * @param canvas
     */
    private void drawNumerical(Canvas canvas) throws Exception {
        // Only the widest label's bounds are kept; their height shifts label 0 down so its text
        // starts at the top of the chart instead of above it.
        float left = 0;
        Rect rect = new Rect();
        for (String str : leftTitle) {
            float tempLeft = scalePaint.measureText(str);
            if (tempLeft > left) {
                left = tempLeft;
                scalePaint.getTextBounds(str, 0, str.length(), rect);
            }
        }

        int count = getLongitudeNum() + 2;
        for (int i = 0; i < count; i++) {
            int resetHeight = 0;
            if (i == 0) {
                resetHeight = rect.height();
            }

            String content = leftTitle[i];
            // Labels are right-aligned to the widest label, 10 px left of the plot, with label i
            // at getLatitudeSpacing()*i.
            canvas.drawText(content, getMarginLeft() - left - 10, (getLatitudeSpacing() * (i) + resetHeight), scalePaint);
        }
        int bottomSpace = (getViewWidth() - getMarginLeft() - getMarginRight()) / 2;

        // The date label offsets come from a fixed sample string's bounds, not from each date's
        // own width.
        scalePaint.getTextBounds("日.月份", 0, "日.月份".length(), rect);


        // getBottomDateArr() needs three entries. They go at the left edge, centred on the
        // midpoint, and ending at the right edge.
        for (int i = 0; i < 3; i++) {

            if (i == 0) {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i, getmUperChartHeight() + 10 + rect.height(), scalePaint);
            } else if (i == 1) {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i - rect.width() / 2, getmUperChartHeight() + 10 + rect.height(), scalePaint);
            } else {
                canvas.drawText(getBottomDateArr()[i], getMarginLeft() + bottomSpace * i - rect.width(), getmUperChartHeight() + 10 + rect.height(), scalePaint);
            }
        }
    }

    /**
     * 画成交量柱
     *
     * @param canvas
     */
    private void drawRect(Canvas canvas) {


        Paint mpaint = new Paint();
        mpaint.setStyle(Paint.Style.STROKE);//设置空心矩形
        mpaint.setStrokeWidth(3f);//设置矩形边框粗细为3px
        mpaint.setAntiAlias(true);//去除边缘锯齿
        mpaint.setStrokeJoin(Paint.Join.ROUND);
        int colorRed = getResources().getColor(R.color.stockRedColor);
        int colorGreen = getResources().getColor(R.color.stock_green);

        // One hollow bar per point: red when the value is at least the previous point's, green
        // when lower; the first point is compared with getPriceLast() instead.
        for (int i = 0; i < kybListData.size(); i++) {
            int color = 0;
            if (i == 0) {
                if (kybListData.get(i).getData() >= kybListData.get(i).getPriceLast()) {
                    color = colorRed;
                } else {
                    color = colorGreen;
                }
            } else {
                if (kybListData.get(i).getData() >= kybListData.get(i - 1).getData()) {
                    color = colorRed;
                } else {
                    color = colorGreen;
                }
            }


            mpaint.setColor(color);
            // Bar i spans half a step on each side of point i's x, so neighbouring bars touch.
            float xxRect = (spaceNumber * i);
            float left = xxRect - (spaceNumber / 2) + getMarginLeft();
            float bottom = getViewHeight();
            float right = (spaceNumber / 2) + xxRect + getMarginLeft();

            // Volume as a fraction of the scale label bottomLeftTitle[0].
            float volumePercent = kybListData.get(i).getVolume() / Tool.instance().getFloat(bottomLeftTitle[0]);


            // Bars grow up from the view bottom, and a full-scale volume reaches half the lower
            // chart height; e.g. 0.5 of the scale with a 200 px lower chart gives a 50 px bar.
            float tops = (getViewHeight()) - (getmLowerChartHeight() * volumePercent) / 2;

            canvas.drawRect(left, tops, right, bottom, mpaint);

        }


    }

    /**
     * 画读数文本
     *
     * @param canvas
     */
    private void drawDetails(Canvas canvas) throws Exception {
        float width = getViewWidth() - getMarginLeft() - getMarginRight();
        float detailShowLeft = 7;
        // The box is six title-size units wide and one text line high, 7 px from the cursor line
        // and from the view top.
        float detailShowRight = detailShowLeft + DEFAULT_AXIS_TITLE_SIZE * 6;
        float textX1 = detailShowLeft + 2;
        float textY1 = DEFAULT_AXIS_TITLE_SIZE + detailShowLeft + 2;
        float detailShowTop = detailShowLeft;
        float detailShowBottom = textY1 + 2;
        float reset = 0;
        // If the box would pass the plot's right edge, it is moved left by its right offset plus 5
        // px, so it sits left of the cursor line.
        if (touchX + detailShowRight > getMarginLeft() + width) {
            reset = detailShowRight + 5;

        }

        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // The cursor line spans only the upper chart.
        canvas.drawLine(touchX, 1, touchX, getmUperChartHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        paint.setAntiAlias(true);//去除边缘锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawRect((touchX + detailShowLeft) - reset, detailShowTop, touchX + detailShowRight - reset, detailShowBottom, paint);

        Paint borderPaint = new Paint();
        borderPaint.setColor(buleColor);
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);//去除边缘锯齿
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        canvas.drawLine(touchX + detailShowLeft - reset, detailShowTop, touchX + detailShowLeft - reset, detailShowBottom, borderPaint);
        canvas.drawLine(touchX + detailShowLeft - reset, detailShowTop, touchX + detailShowRight - reset, detailShowTop, borderPaint);
        canvas.drawLine(touchX + detailShowRight - reset, detailShowBottom, touchX + detailShowRight - reset, detailShowTop, borderPaint);
        canvas.drawLine(touchX + detailShowRight - reset, detailShowBottom, touchX + detailShowLeft - reset, detailShowBottom, borderPaint);


        Paint textPaint = new Paint();
        textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);//去除边缘锯齿
        textPaint.setStrokeJoin(Paint.Join.ROUND);

        // Nearest point to the finger: with a 3 px step and the finger 10 px right of the margin,
        // 10/3 rounds to 3. An index past the list end is caught just below, so only the text is
        // skipped.
        int index = Math.round((touchX - getMarginLeft()) / spaceNumber);
        try {
            String tempkyb = Tool.instance().getDecimalFormatString(kybListData.get(index).getData()) + "(" + Tool.instance().getDecimalFormatString(kybListData.get(index).getUpDownPercent()) + "%)";
            canvas.drawText(tempkyb, textX1 + touchX - reset, DEFAULT_AXIS_TITLE_SIZE + detailShowTop, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setScaleValueSpacing(int scaleValueSpacing) {
        this.scaleValueSpacing = scaleValueSpacing;

    }

    /**
     * postInvalidate may be called from any thread; the redraw runs later on the UI thread.
     */
    public void freshPostInvalidate() {
        postInvalidate();
    }


    public int getScaleValueSpacing() {
        return scaleValueSpacing;
    }

    public void setScaleValueSpacingR(int scaleValueSpacingR) {
        this.scaleValueSpacingR = scaleValueSpacingR;

    }

    private int scaleValueSpacing;


    public int getScaleValueSpacingR() {
        return scaleValueSpacingR;
    }

    /**
     * The list is held, not copied, so later changes show at the next draw; it must be non-empty
     * before drawing, as drawListLines reads its last element.
     */
    public void setViewDataList(List<PathDao> kybData) {
        this.kybListData = kybData;

    }

    public void setOriginalData(List<PathDao> kybData) {
        this.kybOriginalListData = kybData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // getRawX is a screen coordinate compared with view-relative margins, so it
                    // lines up with the drawing only when the view starts at the screen's left
                    // edge.
                    touchX = event.getRawX();
                    // Touches left of the plot or more than one step past the last point are
                    // refused; returning false on ACTION_DOWN means this view gets no further
                    // events for that gesture.
                    if (touchX < getMarginLeft() || touchX > (getMarginLeft() + (spaceNumber * kybListData.size()))) {
                        return false;
                    }
                    showDetails = true;
                    this.postInvalidate();

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // A redraw is requested, so the readout disappears.
                    showDetails = false;
                    this.postInvalidate();
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every other path, including a caught exception, consumes the event.
        return true;
    }

    private TouchBarListener touchBarListener;

    public void setTouchBarListener(TouchBarListener touchBarListener) {
        this.touchBarListener = touchBarListener;
    }

    public void setTouchShowData(Map<String, Map<String, Object>> map, Map<String, Map<String, Object>> szMap) {
        this.gemMapData = map;
        this.szMapData = szMap;
    }

    private Map<String, Map<String, Object>> gemMapData;
    private Map<String, Map<String, Object>> szMapData;

    public void setTouchBar(boolean b) {
        this.isTouchData = b;
    }

    public void setOriginalBottomDateArr(String[] OriginalBottomDateArr) {
        this.OriginalBottomDateArr = OriginalBottomDateArr;
    }


    public interface TouchBarListener {
        void touchBarClick(float x, float y);
    }

}
