/*
 * Draws a line chart on top of the GridChart grid with two percentage series, code300FloatList and
 * balanceFloatList, in the upper area and a count series, detailIntList, as a third line, plus a
 * lower strip with two draggable slider bitmaps. onDraw runs drawLines, then the axis labels when
 * leftTitle is long enough, then the touch detail box and the slider strip. onTouchEvent changes
 * touchX, the slider offsets and percentLeft/percentRight, calls setMaxAndMin to recompute the
 * visible index window and fetch new Y labels from the host activity, then posts a redraw. Draw
 * and touch code share curveSpacing, leftCur/rightCur and leftPosition/rightPosition, and nothing
 * is drawn until code300FloatList is set.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.CombinationDetailActivity;
import com.obdenix.brokermarkclient.dao.BaseDataInfo;

import java.util.List;

/**
 * The Context passed in must be a CombinationDetailActivity, because setMaxAndMin casts it; any
 * other context makes every slider drag throw a ClassCastException, which onTouchEvent catches and
 * prints.
 */
public class Combination extends GridChart {
    //蓝线颜色
    private int buleColor;
    //橙色
    private int orgColor;
    private String[] bottomDateArr;//下方日期数组
    private String[] dateDisplayArr;
    private String[] leftTitle;
    private String[] rightTitle;
    /**
     * Kept for resource lookups in drawScroll and for the activity cast in setMaxAndMin.
     */
    private Context context;


    public Combination(Context context) {
        super(context);
        init(context);
    }

    public Combination(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Combination(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors end here, so each starts from the same paints and the same reset
     * touch and zoom state. percentLeft and percentRight at 1 mean no stretch; curveSpacing starts
     * at 60 but drawLines recomputes it from the width on every draw.
     */
    private void init(Context context) {
        this.context=context;
        buleColor = context.getResources().getColor(R.color.color_7cb5ed);
        orgColor = context.getResources().getColor(R.color.color_f7a35c);
        // The balance line is drawn at twice the stroke width of the other two lines.
        balancePaint = new Paint();
        balancePaint.setStrokeWidth(4.0f);
        balancePaint.setColor(buleColor);//蓝色
        balancePaint.setAntiAlias(true);

        codePaint = new Paint();
        codePaint.setStrokeWidth(2.0f);
        codePaint.setColor(buleColor);//蓝色
        codePaint.setAntiAlias(true);

        detailPaint = new Paint();
        detailPaint.setColor(orgColor);//橙色
        detailPaint.setStrokeWidth(2.0f);
        detailPaint.setAntiAlias(true);

        scalePaint = new Paint();
        scalePaint.setColor(Color.GRAY);
        scalePaint.setTextSize(20);

        // With leftTitle null, onDraw skips drawNumerical until setMaxAndMin or setLeftTitle
        // supplies labels.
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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An exception anywhere in drawing, such as an index past the end of a list or label
        // array, is printed and ends that frame's drawing early instead of crashing the view.
        try {
            if (code300FloatList!=null){
                drawLines(canvas);//画线
                // drawNumerical reads leftTitle[0] through leftTitle[getLongitudeNum()+1], hence
                // the length check; rightTitle is not checked here.
                if (leftTitle != null && leftTitle.length >= (getLongitudeNum()+2)) {
                    drawNumerical(canvas);//画刻度值
                }
                if (showDetails) {
                    drawDetails(canvas);//画价格详情
                }
                // Drawn last so the slider strip lies above the curves and the white margin masks.
                drawScroll(canvas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Each list holds BaseDataInfo records: the two float lists are plotted by getPercent, the
     * detail list by getData, and getDate links detail entries to balance entries.
     */
    private List<BaseDataInfo> balanceFloatList;
    private List<BaseDataInfo> code300FloatList;
    private List<BaseDataInfo> detailIntList;
    private float curveSpacing;//价格曲线间距
    private Paint balancePaint;
    private Paint codePaint;
    /**
     * Reset to 0 before each scan in setMaxAndMin, so the range passed to the activity always
     * includes zero.
     */
    private float maxF;
    private float minF;
    /**
     * Only stored and returned in this class.
     */
    private int maxCount;//最多显示数据量
    /**
     * false after the left slider was dragged, which anchors the newest point at the right edge;
     * true after the right slider was dragged, which anchors the oldest point at the left edge.
     */
    private boolean isScrollLeftOrRight;
    /*上一个View的高度 */
    private float otherViewHeight;

    /**
     * In view coordinates; drawDetails draws its guide line and box at this x.
     */
    private float touchX;//触点X
    private boolean showDetails;//显示详情

    /**
     * Pixel offsets of the sliders from the left and right axes; drawScroll derives the bitmap
     * positions from them.
     */
    private int touchBitmapLeftX;//X轴左下标图标触点X
    private int touchBitmapRightX;//X轴右下标图标触点X

    private Paint detailPaint;

    /**
     * Plots all three series with a shared horizontal step, then masks the margins. Y for a
     * percentage is zeroY minus percent times code300Sp: with a latitude spacing of 50,
     * scaleValueSpacing 2 and zeroPosition 3, one percent is 25 px and 4% lands at y = 150 - 100 =
     * 50. It needs a nonzero scaleValueSpacing.
     */
    private void drawLines(Canvas canvas) throws Exception {
        //纵坐标0的位置
        float zeroY = zeroPosition * getLatitudeSpacing();
        //纵坐标每个一值的间距(1%代表的大小)
        float code300Sp = getLatitudeSpacing() / getScaleValueSpacing();

        if (code300FloatList != null) {
            int size = code300FloatList.size();

            // Without zoom the points span the plot width exactly: a 600 px plot with 61 points
            // gives 10 px per step. The product percentLeft*percentRight (each 1 or more after a
            // drag) then stretches the step, and the cap keeps one step no wider than one
            // longitude spacing.
            curveSpacing = (float) (getViewWidth() - getMarginLeft() - getMarginRight()) / (size-1);
            /*
             * 曲线间距值  =   曲线间距值  * 左   * 右
             */
            curveSpacing*=percentLeft*percentRight;
            /*
             * 曲线间距值不超过日期间距值
             */
            curveSpacing=curveSpacing>=getLongitudeSpacing()?getLongitudeSpacing():curveSpacing;
            /*
             * 没有向左滑动
             * 向左最大位移滑动的距离   ==  整体长度  / 右之前的长度  *  向左最大滑动长度
             *          (效果是右端统一看到的长度相同)
             */
            if (!isScrollLeftOrRight) {
                // The overrun of the stretched curve past the plot width, with the right stretch
                // divided out, for example 15 px steps, 61 points and percentRight 1 give 900 -
                // 600 = 300. The right-anchored loops below shift by leftCur, the value last
                // computed in the other mode (0 until the right slider has been dragged), while
                // rightCur is used by the left-anchored loops and by setMaxAndMin.
                rightCur= ( curveSpacing/percentRight*(size-1) - ( getViewWidth() - getMarginRight()-getMarginLeft()) );
            }else {
                leftCur=curveSpacing/percentLeft*(size-1)-( getViewWidth() - getMarginRight()-getMarginLeft())  ;
                Log.i("leftCur---->",leftCur+"");
            }

            //画沪深300指数曲线
            for (int i = 0; i < size - 1; i++) {
                // Segment i runs from the point i steps left of the right edge to the next one
                // further left, reading the list from its end; segments past the left margin are
                // drawn and later covered by the white masks.
                if (!isScrollLeftOrRight){
                    canvas.drawLine(
                            leftCur+ getViewWidth() - getMarginRight()  - curveSpacing * i - 1,
                            zeroY - code300FloatList.get(size-1 - i).getPercent() * code300Sp,
                            leftCur+ getViewWidth() - getMarginRight()  - curveSpacing * (i + 1) - 1,
                            zeroY - code300FloatList.get(size -1 - i - 1).getPercent() * code300Sp,
                            codePaint
                    );
                }else {
                    // The oldest point sits just right of the left margin and the whole curve is
                    // pulled left by rightCur.
                    canvas.drawLine(
                            getMarginLeft() +1+ curveSpacing * i-rightCur,
                            zeroY - code300FloatList.get(i).getPercent() * code300Sp,
                            getMarginLeft()  + curveSpacing * (i + 1)+1-rightCur,
                            zeroY - code300FloatList.get(i + 1).getPercent() * code300Sp,
                            codePaint
                    );
                }

            }
        }
        // Uses the same step and the same pixels-per-percent as code300FloatList, so the two
        // series share both scales and are matched by list index, not by date.
        if (balanceFloatList != null){
            int size = balanceFloatList.size();

            //画组合净值曲线
            for (int i = 0; i < size - 1; i++) {
                if (!isScrollLeftOrRight){
                    canvas.drawLine(
                            leftCur+ getViewWidth() -  getMarginRight() - curveSpacing* i - 1,
                            zeroY - balanceFloatList.get(size-1 - i).getPercent() * code300Sp,
                            leftCur+ getViewWidth() -  getMarginRight() - curveSpacing * (i + 1) - 1,
                            zeroY - balanceFloatList.get(size-1 - i - 1).getPercent() * code300Sp,
                            balancePaint
                    );
                }else {
                    canvas.drawLine(
                            getMarginLeft() +1+ curveSpacing * i-rightCur,
                            zeroY - balanceFloatList.get(i).getPercent() * code300Sp,
                            getMarginLeft()  + curveSpacing * (i + 1)+1-rightCur,
                            zeroY - balanceFloatList.get(i + 1).getPercent() * code300Sp,
                            balancePaint
                    );
                }
            }
        }
        // Counts are plotted upward from y = getViewHeight() - getmLowerChartHeight(), and that
        // height divided by 20 is one unit, so a count of 20 reaches y = 0; with 400 px, a count
        // of 5 sits 100 px above the baseline.
        if (detailIntList != null){
            int size = detailIntList.size();
            float detialHeightSpace = (getViewHeight() - getmLowerChartHeight()) / 20;

            //画成分股个数曲线
            for (int i = 0; i < size - 1; i++) {
                if (!isScrollLeftOrRight){
                    // The x slot comes from the matching date in balanceFloatList, so entries with
                    // no matching date are skipped. Each drawn segment spans exactly one step,
                    // whatever the next detail entry's date is.
                    int position=getDetailOtherPosition(detailIntList.get(size-1 - i).getDate());
                    if(position != -1){
                        // Converts the balance index to a count of steps from the newest point,
                        // matching the right-anchored x formula.
                        position=balanceFloatList.size()-1-position;
                        canvas.drawLine(
                                leftCur+ getViewWidth() -  getMarginRight() - curveSpacing* position - 1,
                                getViewHeight() - getmLowerChartHeight() - detailIntList.get(size-1 - i).getData() * detialHeightSpace,
                                leftCur+ getViewWidth() -  getMarginRight() - curveSpacing * (position + 1) - 1,
                                getViewHeight() - getmLowerChartHeight()  - detailIntList.get(size-1 - i - 1).getData() * detialHeightSpace,
                                detailPaint
                        );
                    }

                }else {
                    int position=getDetailOtherPosition(detailIntList.get(i).getDate());
                    if(position != -1){
                        canvas.drawLine(
                                getMarginLeft() +1+ curveSpacing * position-rightCur,
                                getViewHeight() - getmLowerChartHeight() - detailIntList.get(i).getData() * detialHeightSpace,
                                getMarginLeft()  + curveSpacing * (position + 1)+1-rightCur,
                                getViewHeight() - getmLowerChartHeight()  - detailIntList.get(i + 1).getData() * detialHeightSpace,
                                detailPaint
                        );
                    }
                }
            }
        }
        //在两个坐标轴左右画白色矩形将所画曲线的多余部分遮蔽，形成裁剪效果
        Paint paint=new Paint();
        // Both rectangles must be painted after every curve to hide the parts outside the plot;
        // the labels drawn later by drawNumerical land on top of them.
        paint.setColor(Color.WHITE);
        canvas.drawRect(
                getViewWidth()-getMarginRight(),
                0,
                getViewWidth(),
                getViewHeight(),
                paint
        );
        canvas.drawRect(
                0,
                0,
                getMarginLeft(),
                getViewHeight(),
                paint
        );
    }

    /**
     * zeroPosition is the grid row of the zero line and scaleValueSpacing the percent value of one
     * row, both set from the activity in setMaxAndMin; dateSpace is the stride between bottom date
     * labels.
     */
    private int zeroPosition;
    private int scaleValueSpacing;
    private int dateSpace;
    private Paint scalePaint;
    /**
     * Writes the left percentage labels, the right labels, and the date labels under the upper
     * chart that follow the current zoom and anchoring.
     */
    private void drawNumerical(Canvas canvas) throws Exception {
        String title;
        float left = 0;
        //画左侧纵坐标刻度，刻度间距固定
        Rect rect = new Rect();
        // Finds the widest "value%" label so every left label can end 5 px before the margin; rect
        // keeps the bounds of that widest value without the percent sign.
        for(String val:leftTitle){
            title = val+"%";
            float tempLeft = scalePaint.measureText(title);
            if(tempLeft > left){
                left = tempLeft;
                scalePaint.getTextBounds(val,0,val.length(),rect);
            }
        }
        // Label i sits on grid row i. Only the first label is moved down by the text height, so it
        // is not cut off at the top of the view. rightTitle needs as many entries or the frame
        // stops with an exception.
        int play=(getLongitudeNum()+2);
        for(int i=0;i<play;i++){
            int resetHeight=0;
            if(i==0){
                //第一个的时候，单独重置高度
                resetHeight=rect.height();
            }
            canvas.drawText(leftTitle[i]+"%", getMarginLeft()- left - 5, getLatitudeSpacing() * i+resetHeight, scalePaint);
        }

        for(int i=0;i<play;i++){
            int resetHeight=0;
            if(i==0){
                //第一个的时候，单独重置高度
                resetHeight=rect.height();
            }
            canvas.drawText(rightTitle[i], getViewWidth()- getMarginRight()+5, getLatitudeSpacing() * i+resetHeight, scalePaint);
        }
        //求得当前看到的最大经度值
        int latitudeCount=(int)((getViewWidth()-getMarginRight()-getMarginLeft())/curveSpacing)+1;
        scalePaint.getTextBounds("日.月份",0,"日.月份".length(),rect);//"日.月份"这里只是为了使用此值
        //最大的(为了超出时可以正确显示)
        int dateCount=bottomDateArr.length;
        Log.i("latitudeCount--->",""+latitudeCount);
        //如果当前看到的最大经度值比总长度要长则取其中较小值
        if (latitudeCount>=dateCount){
            latitudeCount=dateCount;
        }
        //最后一屏做特殊处理，设置间隔为 1
        if ((leftPosition+latitudeCount)>dateCount){
            dateSpace=1;
        }else {
            //算出能分的个数 再用纬度数来分
            dateSpace=Math.max(1,latitudeCount/getLatitudeNum());
        }
        for (int i=0;i<latitudeCount;i++){
            int resetWidth=0;
            if(i%dateSpace==0){
                //向左滑动，标签向右排列
                if(isScrollLeftOrRight){
                    if(i>0){
                        //不是第一个，需要重置x位移
                        resetWidth=-rect.width()/2;
                    }
                    float x= getMarginLeft()+i*curveSpacing+resetWidth;
                    if (x<getMarginLeft()||x>getViewWidth()-getMarginRight()){
                        continue;
                    }
                    canvas.drawText(getBottomDateArr()[rightPosition+i],x, getmUperChartHeight()+10+rect.height(), scalePaint);
                }else {
                    //在靠右滑动的情况下，标签向左排列
                    if(i!=(latitudeCount-1)){
                        //不是左侧最后一个，需要重置x位移
                        resetWidth=-rect.width()/2;
                    }
                    float x=getViewWidth()-getMarginRight()-i*curveSpacing+resetWidth;
                    //刻度值在区域内部
                    if (x<getMarginLeft()||x>getViewWidth()-getMarginRight()){
                        continue;
                    }
                    canvas.drawText(getBottomDateArr()[dateCount-1-i],x, getmUperChartHeight()+10+rect.height(), scalePaint);
                }
            }
        }

    }
    /**
     * Draws a vertical guide at touchX and a translucent bordered box holding the date and three
     * series values for the touched point. If the box would pass the plot's right edge it moves to
     * the left of the guide: with DEFAULT_AXIS_TITLE_SIZE of 20 the right edge is 7 + 280 = 287,
     * so at touchX 400 with the plot ending at 600, reset becomes 292 and the box spans 115 to
     * 395.
     */
    private void drawDetails(Canvas canvas) throws Exception {
        float width=  getViewWidth()-getMarginLeft()-getMarginRight();
        float paddingLeft=7;
        float paddingTop=6;
        float detailWidth=14*DEFAULT_AXIS_TITLE_SIZE;
        float detailHeight=4*DEFAULT_AXIS_TITLE_SIZE;
        float right=paddingLeft+detailWidth;
        float bottom=paddingTop+5+detailHeight;
        /**
         * 当前位置+显示图的宽度   大于   图表总体显示长度时
         * 重置 x  间隔= 5
         */
        float reset=0;
        if(touchX+right>getMarginLeft()+width){
            reset=right+5;
        }
        //画一条竖线，表示当前的触点
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        canvas.drawLine(touchX, 1, touchX,  getmUperChartHeight(), paint);
        //在触点旁边画一个带框的详细信息
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);//半透明
        canvas.drawRect(touchX+paddingLeft-reset, paddingTop, touchX+right-reset, bottom, paint);
        //画出边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(buleColor);
        borderPaint.setStrokeWidth(1);
        canvas.drawLine(touchX+paddingLeft-reset, paddingTop,touchX+paddingLeft-reset,bottom,borderPaint);
        canvas.drawLine(touchX+paddingLeft-reset, paddingTop,touchX+right-reset, paddingTop, borderPaint);
        canvas.drawLine(touchX+right-reset, bottom,touchX+right-reset, paddingTop,borderPaint);
        canvas.drawLine(touchX+right-reset, bottom,touchX+paddingLeft-reset, bottom, borderPaint);
        //在带框详细信息里写字
        Paint textPaint = new Paint();
        textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(false);
        //获得这次点在显示的图上的位置
        int curPosition=(int) ((touchX- getMarginLeft())/curveSpacing);
        curPosition+=rightPosition;
        canvas.drawText(dateDisplayArr[curPosition], touchX+paddingLeft+2-reset, paddingTop+ DEFAULT_AXIS_TITLE_SIZE, textPaint);

        textPaint.setColor(buleColor);
        String tempHS=getDisplayInfo("沪深300指数: ",code300FloatList.get(curPosition));
        canvas.drawText(tempHS, touchX+paddingLeft+2-reset, paddingTop+ 2*DEFAULT_AXIS_TITLE_SIZE, textPaint);

        textPaint.setColor(orgColor);
        String tempCFG="";
        // The count line appears only when the balance date also exists in detailIntList;
        // otherwise the third line stays empty.
        int position=getOtherPosition(balanceFloatList.get(curPosition).getDate());
        if (position!=-1){
            tempCFG=getDisplayInfo("成分股个数: ",detailIntList.get(position));
            canvas.drawText(tempCFG, touchX+paddingLeft+2-reset, paddingTop+ 3*DEFAULT_AXIS_TITLE_SIZE, textPaint);
        }
        textPaint.setColor(buleColor);
        String tempJZ=getDisplayInfo("表355组合净值: ",balanceFloatList.get(curPosition));
        canvas.drawText(tempJZ, touchX+paddingLeft+2-reset, paddingTop+ 4*DEFAULT_AXIS_TITLE_SIZE, textPaint);
    }

    /**
     * Builds the name, then getData(), then getPercent() in parentheses followed by a percent
     * sign.
     */
    private String getDisplayInfo(String name, BaseDataInfo dataInfo){
        StringBuffer buffer=new StringBuffer();
        buffer.append(name);
        buffer.append(dataInfo.getData());
        buffer.append("(");
        buffer.append(dataInfo.getPercent());
        buffer.append("%)");
        return buffer.toString();
    }

    /**
     * 若要使View得到事件的监听,需要在onTouchEvent函数中对事件进行响应,因为事件的相应始于onTouchEvent函数
     * 该函数必须返回true,默认情况下只要是可点击或是可长点击的view,该函数就返回true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are first sorted by height: below the upper chart they drag a slider, above it
        // they show the detail box.
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // getX is relative to the view. getRawY is a screen coordinate, so the
                    // vertical comparisons hold only while otherViewHeight equals the height
                    // above the view.
                    touchX = event.getX();
                    //减去上方View的高度
                    float touchY = event.getRawY()-getOtherViewHeight();
                    // Inside the slider strip, a touch must fall on a slider bitmap and below its
                    // top edge. Returning false on ACTION_DOWN means Android sends no more events
                    // from that gesture to this view.
                    if(touchY>getmUperChartHeight()){
                        /*
                        横坐标太左
                        或者超过了右边X轴
                         */
                        if (touchX < getMarginLeft() || touchX >getViewWidth()-getMarginRight()){
                            return false;
                        }
                        /*
                         * 按照左边的图片进行移动
                         */
                        if(touchX>leftScrollX&&touchX<leftScrollX+bitMapWidth&&touchX<getViewWidth()-getMarginRight()&&touchY>bitMapScrollY){
                            //记录左侧图片距离坐标轴原点的位移
                            touchBitmapLeftX=(int) touchX- getMarginLeft( );
                            //看到的百分比=长度 / 去除起点终点的长度  去除向右跑的长度
                            percentLeft=(float)(getViewWidth() - getMarginLeft() - getMarginRight()) / (getViewWidth() - getMarginLeft() - getMarginRight()-touchBitmapLeftX);
                            isScrollLeftOrRight=false;
                            setMaxAndMin();
                            postInvalidate();
                            //结束此次移动
                            break;
                        } else if(touchX>=getMarginLeft() &&touchX<getViewWidth()-getMarginRight()&&touchX>rightScrollX&&touchX<rightScrollX+bitMapWidth&&touchY>bitMapScrollY  && curveSpacing<=getLongitudeSpacing()){
                            //记录右侧图片距离坐标轴右侧的位移
                            touchBitmapRightX=getViewWidth()-getMarginRight()-(int) touchX;
                            //看到的百分比=长度 / 去除起点终点的长度  去除向左跑的长度
                            percentRight=(float)(getViewWidth() - getMarginLeft() - getMarginRight()) / (getViewWidth() - getMarginLeft() - getMarginRight()-touchBitmapRightX);
                            isScrollLeftOrRight=true;
                            setMaxAndMin();
                            postInvalidate();
                            break;
                        }else {
                            return false;
                        }
                    }else {
                        // Only touches within the plot's horizontal bounds show the box; touchX
                        // was already updated, and drawDetails reads it.
                        if(touchX<getMarginLeft() || touchX > (getViewWidth() - getMarginRight())){
                            return false;
                        }
                        showDetails = true;
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    // The flag is cleared and a redraw is requested, so the box disappears.
                    showDetails = false;
                    postInvalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true keeps the later MOVE and UP events of a handled gesture coming to this
        // view.
        return true;

    }

    private int leftScrollX;
    private int rightScrollX;
    /*位图实际宽度*/
    private int bitMapWidth;
    private int bitMapScrollY;
    private int bitMapHeight;
    private int leftPosition;
    private int rightPosition;
    private float leftCur;
    private float rightCur;
    private float percentLeft;
    private float percentRight;

    /**
     * Draws the lower strip: four separators at fifths of the plot width, five fixed date labels,
     * the two slider bitmaps and a translucent band between them.
     */
    private void drawScroll(Canvas canvas){

        Paint paint = new Paint();
        paint.setAlpha(127);
        paint.setTextSize(20);
        Rect rect=new Rect();
        paint.setColor(Color.GRAY);
        //计算横坐标各位置的间隔
        int bottomSpace=(getViewWidth()-getMarginLeft()-getMarginRight())/5;
        //在下方画4条分隔线
        for (int i=0;i<4;i++){
            canvas.drawLine(getMarginLeft()+1+(i+1)*bottomSpace,1+getmUperChartHeight()+getmLowerChartHeight()/2,getMarginLeft()+(i+1)*bottomSpace+1,getViewHeight()-1,paint);
        }
        paint.getTextBounds("日.月份",0,"日.月份".length(),rect);
        //设置多少天，右侧显示一次天
        int bottomSpaceCount = (getViewWidth()-getMarginRight()-getMarginLeft())/ (int) getLongitudeSpacing();
        for (int i=0;i<5;i++){
            int resetWidth=0;
            canvas.drawText(getBottomDateArr()[i*bottomSpaceCount],getMarginLeft()+bottomSpace*i-resetWidth+5,getViewHeight()-rect.height()-5,paint);
        }
        paint.setColor(buleColor);//蓝色
        //在x轴下方底框的中间画两个滑块图片
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scrollbar_canvas);
        //获得位图实际宽度
        bitMapWidth = bitmap.getWidth();
        bitMapHeight = bitmap.getHeight();
        //图片在下框中的纵向位置
        bitMapScrollY=(int) getmUperChartHeight()+(int) getmLowerChartHeight()/2+bitMapHeight/2;
        //只有当两图之间至少相隔一个经线间距时再进行位移
        if((getViewWidth() - getMarginRight()-bitMapWidth/2-touchBitmapRightX ) - (getMarginLeft()+touchBitmapLeftX-bitMapWidth/2)>=getLongitudeSpacing() ){
            leftScrollX = getMarginLeft()+ touchBitmapLeftX -bitMapWidth/2;
            rightScrollX = getViewWidth() -bitMapWidth/2 - getMarginRight() - touchBitmapRightX;
        }
        /*画出图片中间的矩形*/
        Paint rectPaint=new Paint();
        rectPaint.setAlpha(127);
        rectPaint.setColor(context.getResources().getColor(R.color.color_7cb5ed_tran));
        // The band runs from just right of the left slider's centre to just left of the right
        // slider's centre.
        canvas.drawRect(leftScrollX+bitMapWidth/2+2,1+getmUperChartHeight()+getmLowerChartHeight()/2,rightScrollX-1+bitMapWidth/2,getViewHeight()-1,rectPaint);
        canvas.drawBitmap(bitmap, leftScrollX , bitMapScrollY, paint);
        canvas.drawBitmap(bitmap, rightScrollX , bitMapScrollY, paint);

    }
    /**
     * 设置Y轴上下限刻度值
     */
    private void setMaxAndMin() {
        // Converts the pixel overruns into point counts, for example 300 px times 1 over 15 px
        // steps gives 20 points; these bound the scan below and the detail and label indexes. The
        // activity calls need maxF and minF, so they must come after both scans.
        leftPosition = (int) ((leftCur*percentLeft)/ curveSpacing);
        rightPosition = (int) ((rightCur*percentRight)/ curveSpacing);

        maxF=0;
        minF=0;
        Log.i("count----->",leftPosition+"--"+rightPosition);
        setMaxAndMinInfo(getBalanceFloatList(),leftPosition,rightPosition);
        setMaxAndMinInfo(getCode300FloatList(),leftPosition,rightPosition);
        CombinationDetailActivity activity=(CombinationDetailActivity)(context);
        setLeftTitle(activity.getMaxAndMinProportion(maxF,minF));
        setScaleValueSpacing(activity.getSpacing());
        setZeroPosition(activity.getZeroPosition());
    }

    /**
     * 获取最大值/最小值的中的最大值或最小值
     * @param fList 数据集合
     * @param leftPosition 当前最左边看到数组中的下标+ 低的移动距离
     * @param rightPosition 当前最右边看到数组中的下标 + 高的移动距离
     */
    private void setMaxAndMinInfo(List<BaseDataInfo> fList,int leftPosition, int rightPosition){
        // Scans indexes from rightPosition, never below 0, up to but not including count minus
        // leftPosition, widening minF and maxF. A negative leftPosition runs the index past the
        // end, and the caught exception ends the scan with the values found so far.
        int count = fList.size();
        /*
         *获得经过移动的之后，看到的区域就比较小了
         * 小于count - leftposition
         */
        for(int j=Math.max(0,rightPosition);j<count-leftPosition;j++){
            try {
                float f=fList.get(j).getPercent();
                minF = minF > f ? f : minF;//取最小值
                maxF = maxF < f ? f : maxF;//取最大值
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 在balanceFloatList中寻找日期的位置
     */
    private int getDetailOtherPosition(String detailDate){
        // Linear, case-insensitive search for the first balance entry with this date; it returns
        // -1 when there is none or when the list is null, because the exception is caught.
        // drawLines runs it once per detail point.
        int tempPostion=-1;
        try {
            for (int i=0;i<getBalanceFloatList().size();i++){
                BaseDataInfo dataInfo=getBalanceFloatList().get(i);
                if(detailDate.equalsIgnoreCase(dataInfo.getDate())){
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempPostion;
    }
    /**
     * 在detailIntList中寻找日期的位置
     */
    private int getOtherPosition(String otherDate){
        // Same search over detailIntList but without a catch, so a null list throws into
        // drawDetails and onDraw's catch.
        int tempPostion=-1;
        for (int i=0;i<getDetailIntList().size();i++){
            BaseDataInfo dataInfo=getDetailIntList().get(i);
            if(otherDate.equalsIgnoreCase(dataInfo.getDate())){
                return i;
            }
        }
        return tempPostion;
    }

    public float getOtherViewHeight() {
        return otherViewHeight;
    }

    /**
     * Subtracted from the raw screen Y in onTouchEvent to sort touches between the upper chart and
     * the slider strip.
     */
    public void setOtherViewHeight(float otherViewHeight) {
        this.otherViewHeight = otherViewHeight;
    }

    public String[] getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String[] rightTitle) {
        this.rightTitle = rightTitle;
    }

    public List<BaseDataInfo> getDetailIntList() {
        return detailIntList;
    }

    public void setDetailIntList(List<BaseDataInfo> detailIntList) {
        this.detailIntList = detailIntList;
    }

    public String[] getDateDisplayArr() {
        return dateDisplayArr;
    }

    public void setDateDisplayArr(String[] dateDisplayArr) {
        this.dateDisplayArr = dateDisplayArr;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String[] getBottomDateArr() {
        return bottomDateArr;
    }

    public void setBottomDateArr(String[] bottomDateArr) {
        this.bottomDateArr = bottomDateArr;
    }

    public String[] getLeftTitle() {
        return leftTitle;
    }

    /**
     * Needs at least getLongitudeNum()+2 entries for onDraw to draw the labels. None of these
     * setters requests a redraw.
     */
    public void setLeftTitle(String[] leftTitle) {
        this.leftTitle = leftTitle;
    }

    public int getZeroPosition() {
        return zeroPosition;
    }

    public void setZeroPosition(int zeroPosition) {
        this.zeroPosition = zeroPosition;
    }

    public List<BaseDataInfo> getBalanceFloatList() {
        return balanceFloatList;
    }

    public void setBalanceFloatList(List<BaseDataInfo> balanceFloatList) {
        this.balanceFloatList = balanceFloatList;
    }

    public List<BaseDataInfo> getCode300FloatList() {
        return code300FloatList;
    }

    public void setCode300FloatList(List<BaseDataInfo> code300FloatList) {
        this.code300FloatList = code300FloatList;
    }

    public int getScaleValueSpacing() {
        return scaleValueSpacing;
    }

    public void setScaleValueSpacing(int scaleValueSpacing) {
        this.scaleValueSpacing = scaleValueSpacing;
    }
    /**
     * postInvalidate may be called from any thread, so callers that change data off the UI thread
     * can request the redraw through this method.
     */
    public void freshPostInvalidate(){
        postInvalidate();
    }
}
