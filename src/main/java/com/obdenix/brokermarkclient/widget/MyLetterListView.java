/*
 * Draws a column of index letters, giving each an equal share of the view's height, and maps a
 * touch's y position to the letter in that share. The current pick is kept in choose. It drives
 * the highlight colour in onDraw and makes the listener hear only of changes. Lifting or
 * cancelling the touch clears it.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar beside an alphabetical list: "#" and A to Z top to bottom (with
 * {@link #useExLetters()} also "*" and "~", the groups of the broker list). Touching or dragging
 * over it tells {@link OnTouchingLetterChangedListener} each new letter under the finger.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private static final String[] EX_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "*", "~"};

	private String[] letters = LETTERS;
	private OnTouchingLetterChangedListener listener;
	/**
	 * Index into letters of the letter under the finger, or -1 when none is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Scaled pixels, so the letters follow the user's font size setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void useExLetters() {
		letters = EX_LETTERS;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets height / letters.length. For example, 27 letters in 540 pixels gives 20
		// each, and the 0.75 baseline puts letter i at 20i + 15.
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.DKGRAY);
			canvas.drawText(letters[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		// With 27 letters and a height of 540, y = 100 gives 100 / 540 * 27 = 5, the letter "E". A
		// drag well outside the view gives a slot outside 0 to length - 1, which the next check
		// drops.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[c]);
			}
			invalidate();
		}
		// Returning true for every action keeps the rest of the gesture coming to this view, so
		// drags deliver their move events.
		return true;
	}
}
