/*
 * Lets the user draw freehand red strokes over a background bitmap and export the result. Each
 * touch gesture builds one Stroke in the strokes list. onDraw repaints the background, renders
 * every stroke into a fresh overlay bitmap and draws that overlay on top. save merges background
 * and overlay into a file, and undo drops the newest stroke. setBgBitmap must be called before
 * anything is drawn or saved.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.android.sdk.crowdTest.common.DensityUtil2;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
       private static final String TAG = DrawingView.class.getSimpleName();
       private Context context;
       private int penSize = 4;
       private int penColor = Color.RED;
       private float lastX;
       private float lastY;
       private String label="";
       private Paint paint;
       private Bitmap baseBitmap;
       private Bitmap strokeBitmap;
       /**
        * Created over baseBitmap in setBgBitmap, then pointed at the new strokeBitmap on every
        * onDraw, so strokes never touch the background.
        */
       private Canvas canvas;
       private Stroke currentStroke;
       private List strokes;

       public DrawingView(Context context) {
              super(context);
              this.context = context;
              strokes = new ArrayList();
              // The default pen width becomes 10 dp in pixels, replacing the 4 from the field.
              penSize = DensityUtil2.dip2px(this.context, 10);
              paint = new Paint();
       }

       private void moveTo(float x, float y) {
              currentStroke.path.moveTo(x, y);
              lastX = x;
              lastY = y;
       }

       private void lineTo() {
              // Ends the path at the last accepted point, not at the lift-off position.
              currentStroke.path.lineTo(lastX, lastY);
       }

       private void quadTo(float x, float y) {
              float dx = Math.abs(x - lastX);
              float dy = Math.abs(lastY - y);
              // Moves of less than 4 px on both axes are skipped, and lastX/lastY stay put, so
              // slow moves accumulate until one reaches 4 px. For example, from (100,100) to
              // (103,110) dy is 10, so a curve with control point (100,100) ends at the midpoint
              // (101.5,105).
              if (dx >= 4.0F || dy >= 4.0F) {
                     //利用贝塞尔曲线平滑过渡
                     currentStroke.path.quadTo(lastX, lastY, (lastX + x) / 2.0F, (lastY + y) / 2.0F);
                     lastX = x;
                     lastY = y;
              }

       }

       public void undo() {
              if (!strokes.isEmpty()) {
                     int position = strokes.size() - 1;
                     strokes.remove(position);
              }
              invalidate();
       }




       /**
        * Needs onDraw to have run since setBgBitmap, because strokeBitmap is created only there.
        * It draws the background, then the overlay, into a new bitmap. It then replaces any
        * existing file at localPath and recycles the merged bitmap after writing.
        */
       public void save(String localPath) {
              if (baseBitmap != null) {
                     Bitmap mergerBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                     Canvas mergerCanvas = new Canvas(mergerBitmap);
                     mergerCanvas.drawBitmap(baseBitmap, 0.0F, 0.0F, (Paint) null);
                     mergerCanvas.drawBitmap(strokeBitmap, 0.0F, 0.0F, (Paint) null);
                     mergerCanvas.save();
                     File file = new File(localPath);
                     if (file.exists()) {
                            file.delete();
                     }
                     ScreenshotHelper.writeBitmapToFile(mergerBitmap, localPath);
                     if (mergerBitmap != null) {
                            mergerBitmap.recycle();
                     }
              }

       }

       public int getPaintSize() {
              return penSize;
       }

       @Override
       public void onDraw(Canvas canvas) {
              if (baseBitmap != null) {
                     canvas.drawBitmap(baseBitmap, 0.0F, 0.0F, (Paint) null);
                     if (strokeBitmap != null) {
                            strokeBitmap.recycle();
                            strokeBitmap = null;
                     }

                     // The overlay is rebuilt at the background's size on every draw, so undo only
                     // has to remove a stroke and invalidate.
                     strokeBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                     this.canvas.setBitmap(strokeBitmap);
                     paint.setStyle(android.graphics.Paint.Style.STROKE);
                     paint.setAntiAlias(true);
                     paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
                     paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
                     paint.setPathEffect(new CornerPathEffect(10.0F));
                     // These width and color defaults are overridden by each stroke's own values
                     // in the loop below.
                     paint.setStrokeWidth((float) DensityUtil2.dip2px(context, 3));
                     paint.setColor(Color.RED);

                     for (Object item : strokes) {
                            Stroke stroke = (Stroke) item;
                            paint.setStrokeWidth((float) stroke.width);
                            paint.setColor(stroke.color);
                            this.canvas.drawPath(stroke.path, paint);
                     }

                     paint.setXfermode(null);
                     // reset also clears style, cap and join, which is why they are set again at
                     // the start of each draw.
                     paint.reset();
                     canvas.drawBitmap(strokeBitmap, 0.0F, 0.0F, (Paint) null);
              }



       }

       @Override
       public boolean onTouchEvent(MotionEvent event) {
              float x = event.getX();
              float y = event.getY();
              switch (event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                            // Each touch-down starts a new stroke with the current pen color and
                            // width. Later setPenSize calls do not change strokes already made.
                            currentStroke = new Stroke(this);
                            currentStroke.path = new Path();
                            currentStroke.color = penColor;
                            currentStroke.width = penSize;
                            strokes.add(currentStroke);
                            moveTo(x, y);
                            break;
                     case MotionEvent.ACTION_MOVE:
                            quadTo(x, y);
                            break;
                     case MotionEvent.ACTION_UP:
                            lineTo();
                            break;
                     default:
                            break;
              }

              invalidate();
              // Returning true claims the gesture, so MOVE and UP events keep arriving.
              return true;
       }

       public void setBgBitmap(Bitmap bgBitmap) {
              // Keeps its own mutable ARGB_8888 copy, so the caller may recycle its bitmap without
              // clearing this view's background.
              baseBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
              canvas = new Canvas(baseBitmap);
              invalidate();
       }
       public void setPenSize(int size) {
              // Takes dp and stores pixels, which is the unit getPaintSize returns.
              this.penSize = DensityUtil2.dip2px(context, size);
              paint.setStrokeWidth(this.penSize);
       }

}
