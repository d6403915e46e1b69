/*
 * Draws a bar chart with a click-count tooltip. updateData stores the bar values, period labels,
 * group maps and per-bar date keys, then schedules a redraw. onDraw derives a top and a middle
 * scale value from max, draws three horizontal guide lines with their labels, period separators,
 * and one half-width bar per slot. While a touch stays inside the plot area, it also draws a
 * vertical marker and a tooltip with the date and value of the bar under the finger. The slot
 * count and the reversed bar and date lists are cached after they are first built; clearData
 * resets these caches so the next draw rebuilds them.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistogramView extends View {

	private Paint axisLinePaint;
	private Paint hLinePaint;
	private Paint titlePaint;

	private Paint recPaint;

	private Paint detailsText;
	private ArrayList<Integer> itemLine;
	private ArrayList<String> itemYear;
	private boolean isTouch = false;
	/**
	 * Total number of bar slots, the sum of the sizes of every map in list. It is cached after the
	 * first draw, and zero means not yet computed.
	 */
	private int aLine = 0;

	private float touchX;
	private float touchY;
	private List<Map<String, Object>> list;
	private List<String> listTime;
	private int max;
	private ArrayList<Integer> itmes;
	private ArrayList<String> listYears;
	private int widthView;
	private int heightView;

	/**
	 * Selects the tooltip width, the expected date-key length and the caption: REPORT, CONF or
	 * OPINION.
	 */
	private String viewType = "REPORT";

	public HistogramView(Context context) {
		super(context);
		init();
	}

	public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Must run before the next draw after new data is given, or the cached slot count, bar values
	 * and dates from the previous data stay in use.
	 */
	public void clearData(){
		aLine = 0;
		if(itemYear != null){
			itemYear.clear();
		}
		if(itemLine != null){
			itemLine.clear();
		}
	}

	public void setViewType(String type){
		viewType = type;
	}

	public void updateData(List<Map<String, Object>> list, int max,
			List<String> listTime, ArrayList<Integer> itmes,
			ArrayList<String> listYears) {
		this.list = list;
		this.max = max;
		this.listTime = listTime;
		this.itmes = itmes;
		this.listYears = listYears;

		postInvalidate();
	}

	private void init() {
		axisLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();

		detailsText = new Paint();
		recPaint = new Paint();

		axisLinePaint.setColor(Color.DKGRAY);
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setColor(Color.BLACK);

		detailsText.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		widthView = getWidth();
		heightView = getHeight();


		// Scales the axis so that max sits at 80 % of the top value, and min is half of top. A max
		// of 80 gives a top of about 100 and a min of about 50.
		int top = (int) Tool.instance().round(max / 0.8, 0);
		int min = (int) Tool.instance().round(top / 2.0, 0);

		if (list == null || listTime == null) {
			return;
		}

		if (aLine == 0) {
			aLine = allLines();
		}

		try {
			drawLines(canvas, widthView, heightView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			drawYnumber(canvas, heightView, top, min);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Appends the first label and inserts each later one at index 0, which reverses the order:
		// [a, b, c] becomes [c, b, a].
		List<String> listTimes = new ArrayList<String>();
		for (int i = 0; i < listTime.size(); i++) {
			if (listTimes.size() == 0) {
				listTimes.add(listTime.get(i));
			} else {
				listTimes.add(0, listTime.get(i));
			}
		}

		try {
			drawXnumber(canvas, widthView, heightView, aLine, listTimes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built only when empty, so it keeps the previous values until clearData clears it.
		if(itemLine == null || itemLine.size() == 0){
			itemLine = new ArrayList<Integer>();
			for (int i = 0; i < itmes.size(); i++) {
				if (itemLine.size() == 0) {
					itemLine.add(itmes.get(i));
				} else {
					itemLine.add(0, itmes.get(i));
				}
			}
		}

		try {
			drawRect(canvas, widthView, heightView, top, min, aLine, itemLine);
		} catch (Exception e) {
			e.printStackTrace();
		}


		if(isTouch){
			if(itemYear == null || itemYear.size() == 0){
				itemYear = new ArrayList<String>();
				for (int i = 0; i < listYears.size(); i++) {
					if (itemYear.size() == 0) {
						itemYear.add(listYears.get(i));
					} else {
						itemYear.add(0, listYears.get(i));
					}
				}
			}

			try {
				drawDetails(canvas, heightView, widthView, aLine, itemLine, itemYear);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void drawDetails(Canvas canvas,int height,int widths,int aLine,ArrayList<Integer> items,ArrayList<String> itemYear) throws Exception{

        // Plot width without the 50 px side margins; width + 50 below is therefore the right edge
        // of the plot.
        float width = getWidth() - 50 -  50;

		float left = 7;
		float top = 6;
		float right = 0;

		if(viewType.equals("REPORT")) {
			right = 147;
		}else if(viewType.equals("CONF") || viewType.equals("OPINION")){
			right = 189;
		}
		float bottom = 71;

		float reset = 0;
        // Flips the tooltip to the left of the finger when it would cross the right edge. With a
        // 600 px view, touchX 500 and right 147, 647 > 550, so the box is shifted by 152 and runs
        // from x 355 to 495.
        if(touchX + right > width + 50 ) {
            reset = right + 5;
        }
		Paint paint = new Paint();

		paint.setColor(getResources().getColor(R.color.bule_content));
		canvas.drawLine(touchX, 20, touchX, height - 20, paint);

		paint.setColor(Color.WHITE);
		paint.setAlpha(100);
		canvas.drawRect(touchX+left - reset, top, touchX+right - reset, bottom, paint);

		Paint borderPaint = new Paint();
		borderPaint.setColor(getResources().getColor(R.color.bule_content));
		borderPaint.setStrokeWidth(1);
		// 左边
		canvas.drawLine(touchX+left - reset, top, touchX+left - reset, bottom, borderPaint);
		// 上边
		canvas.drawLine(touchX+left - reset, top, touchX+right - reset, top, borderPaint);
		// (右下)右边
		canvas.drawLine(touchX+right - reset, bottom, touchX+right - reset, top, borderPaint);
		// (右下)下边
		canvas.drawLine(touchX+right - reset, bottom,  touchX+left - reset, bottom,borderPaint);


		Paint textPaint = new Paint();
		textPaint.setTextSize(22);
		textPaint.setColor(Color.BLACK);
		textPaint.setFakeBoldText(false);

		float xlineWidth = (float) (widths - 100)/(float)aLine;
		// Maps the finger to a slot index. An out-of-range index is caught below and leaves the
		// value at 0 and the date empty.
		int touchNumber = (int) ((touchX - 50) / xlineWidth);
		int reportNumber = 0;
		String yearMonth = "";
		try{
			reportNumber = items.get(touchNumber);
			yearMonth = itemYear.get(touchNumber);
		}catch (Exception e){
			e.printStackTrace();
		}

		String showTime = "";
		if(viewType.equals("REPORT")) {
			// A six-character key is split into a four-character year and a two-character month
			// and shown month first. Keys of any other length leave the time line blank.
			if(!yearMonth.equals("") && yearMonth.length() == 6){
				String year = yearMonth.substring(0,4);
				String month = yearMonth.substring(4,6);
				showTime = month + "月," + year + "年";
			}

			canvas.drawText("报告数量:" + reportNumber,touchX + left + 2 - reset, top + 45,textPaint);
		}else if(viewType.equals("CONF") || viewType.equals("OPINION")){
			if(!yearMonth.equals("") && yearMonth.length() == 8){
				String year = yearMonth.substring(0,4);
				String month = yearMonth.substring(4,6);
				String day = yearMonth.substring(6,8);
				showTime = day + "日," + month + "月," + year + "年";
			}

			if(viewType.equals("OPINION")) {
				canvas.drawText("观点点击数:" + reportNumber ,touchX + left + 2 - reset, top + 45,textPaint);
			}else {
				canvas.drawText("会议点击数:" + reportNumber ,touchX + left + 2 - reset, top + 45,textPaint);
			}
		}

		canvas.drawText(showTime,touchX + left + 2 - reset, top + 20,textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move record the position and show the tooltip only inside the plot area (x 50
		// to width - 50, y 20 to height - 20). Up, cancel and outside hide it. The method always
		// returns true, so the view keeps receiving the rest of the gesture.
		try{
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 点击
				case MotionEvent.ACTION_MOVE:
					// 移动
					touchX = event.getX();
					touchY = event.getY();
					if(touchX > 50 && touchX < widthView-50 && touchY > 20 && touchY < heightView - 20 ){
						isTouch = true;
					}else{
						isTouch = false;
					}
					postInvalidate();
					break;

				case MotionEvent.ACTION_UP:
					// 离开
				case MotionEvent.ACTION_CANCEL:
					// 触发的操作被别的事件截获
				case MotionEvent.ACTION_OUTSIDE:
					isTouch = false;
					postInvalidate();
					break;
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	private void drawXnumber(Canvas canvas, int width, int height,
			int aLine2, List<String> listTime) {
		float xx = 0;
		for (int j = 0; j < listTime.size(); j++) {

			// Advances xx by each group's slot count times the slot width. A separator and the
			// next group's label are drawn at the end of every group except the last.
			float x = (float) (width - 100) / aLine2;
			xx = xx + (list.get(j).size() * x);
			if (j < listTime.size() - 1) {
				canvas.drawText(listTime.get(j + 1), xx - 5 + 40, height,
						titlePaint);
			}
			if (j < listTime.size() - 1) {
				canvas.drawLine(xx + 50, height - 20, xx + 50, 20, axisLinePaint);
			}

		}

	}

	private void drawRect(Canvas canvas, int width, int height,int top, int min,int j,
			ArrayList<Integer> item) {
		recPaint.setColor(MyApplication.getAppContext().getResources().getColor(R.color.bule_content));
		for (int i = 0; i < j; i++) {

			// Each bar is half a slot wide and starts at the left edge of its slot, 50 px in from
			// the view's left edge.
			float x = (float) (width - 100) / j;
			float xxRect = x * i;


			float left = 50 + xxRect;
			float bottom = height - 20;
			float tops = 0;

			if (item.get(i) == 0) {
				tops = bottom;
			} else if (item.get(i) == min) {
				tops = height / 2;
			} else if (item.get(i) < min) {
				float f = (float) ((height - 40) / 2) / min;
				tops = bottom - (item.get(i) * f);
			} else {
				float f = (float) (height - 20 - 20) / top;
				tops = bottom - (item.get(i) * f);
			}
            float right = x/2 + xxRect + 50;
			canvas.drawRect(left, tops, right, bottom, recPaint);
		}
	}


	private void drawYnumber(Canvas canvas, int height, int top, int min) {
		titlePaint.setTextSize(18);
		titlePaint.setStrokeWidth(5);
		// Labels top, min and 0 at x 25, level with the three guide lines that drawLines draws.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				canvas.drawText("" + top, 25, 20, titlePaint);
			} else if (i == 1) {
				canvas.drawText("" + min, 25, height / 2 + 10, titlePaint);
			} else {
				canvas.drawText("0", 25, height - 20, titlePaint);
			}
		}
	}

	private void drawLines(Canvas canvas, int width, int height) {

		canvas.drawLine(50, 20, width - 50, 20, axisLinePaint);
		canvas.drawLine(50, height / 2, width - 50, height / 2, axisLinePaint);
		canvas.drawLine(50, height - 20, width - 50, height - 20, axisLinePaint);
	}

	/**
	 * Sums the entry counts of every map rather than the list length; an empty list gives 0, which
	 * makes onDraw call this again on the next draw.
	 */
	private int allLines() {
		int a = 0;
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			a = a + map.size();
		}
		return a;
	}
}
