/*
 * Lets the user draw strokes, erase them and stamp pictures over a background image, with undo and
 * redo. Each finished stroke or stamped picture becomes an Action in actions. onDraw replays them
 * all onto a transparent layer bitmap and lays that over the background, so erasing clears only
 * what was drawn, never the background. undo moves the last action to undone and redo moves it
 * back; any new stroke or picture empties undone. getBitmap renders the whole view, background
 * included, into a new bitmap.
 */
package com.obdenix.brokermarkclient.editImage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclient.editImage.model.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦画板：背景图片上用画笔或橡皮擦画线、贴文字图片，可撤销、恢复
 */
public class BrushView extends View {

    /**
     * Kept oldest first; the order matters because later strokes cover earlier ones and an eraser
     * stroke clears only what was drawn before it.
     */
    private final List<Action> actions = new ArrayList<Action>();
    private final List<Action> undone = new ArrayList<Action>();
    private Bitmap bgBitmap;
    private Bitmap layer;
    private Canvas layerCanvas;
    /**
     * The stroke under the finger; it is drawn on top of actions but joins the list only at
     * ACTION_UP.
     */
    private Action current;
    private int color = Color.BLUE;
    private int size = 10;
    private boolean eraser;

    public BrushView(Context context) {
        super(context);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    public void setEraser() {
        eraser = true;
    }

    public void setPen() {
        eraser = false;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void undo() {
        if (!actions.isEmpty()) {
            undone.add(actions.remove(actions.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            actions.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** 把图片按 matrix 贴到画板上 */
    public void drawMinPic(Matrix matrix, Bitmap bitmap) {
        // The matrix is copied, so later changes to the caller's matrix don't move the stamp; the
        // bitmap is kept by reference.
        actions.add(new PicAction(new Matrix(matrix), bitmap));
        undone.clear();
        invalidate();
    }

    /** 背景与所画内容合成的图片 */
    public Bitmap getBitmap() {
        // Math.max(1, …) avoids a zero size, which Bitmap.createBitmap rejects, when the view has
        // not been laid out yet.
        Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn straight onto the view canvas, not onto the layer, so CLEAR
        // strokes on the layer cannot reach it.
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, fitRect(), null);
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The layer is rebuilt only when the view size changes, and is wiped to transparent every
        // frame before the replay.
        if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
        }
        layer.eraseColor(Color.TRANSPARENT);
        for (Action action : actions) {
            action.draw(layerCanvas);
        }
        if (current != null) {
            current.draw(layerCanvas);
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }

    /** 背景图按比例居中放入画板 */
    private RectF fitRect() {
        // Takes the smaller of the two scales so the whole image fits, then centres it. For
        // example, a 1000×500 view and a 500×500 image give scale 1 and the rect
        // (250,0)-(750,500).
        float scale = Math.min((float) getWidth() / bgBitmap.getWidth(), (float) getHeight() / bgBitmap.getHeight());
        float w = bgBitmap.getWidth() * scale;
        float h = bgBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Colour, size and eraser mode are captured when the stroke starts, so changing
                // them later affects only new strokes.
                current = new PathAction(color, size, eraser);
                current.down(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.move(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.up(x, y);
                    actions.add(current);
                    undone.clear();
                    current = null;
                }
                break;
        }
        invalidate();
        // Returning true, including for ACTION_DOWN, is what makes Android deliver the following
        // MOVE and UP events to this view.
        return true;
    }

    /** 画笔或橡皮擦的一笔 */
    private static class PathAction implements Action {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PathAction(int color, int size, boolean eraser) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(size);
            paint.setColor(color);
            if (eraser) {
                // CLEAR makes this stroke turn the layer's pixels transparent, which shows the
                // background beneath.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void move(float x, float y) {
            path.lineTo(x, y);
        }

        @Override
        public void down(float x, float y) {
            path.moveTo(x, y);
        }

        @Override
        public void up(float x, float y) {
            path.lineTo(x, y);
        }
    }

    /** 贴上的图片 */
    private static class PicAction implements Action {
        private final Matrix matrix;
        private final Bitmap bitmap;

        PicAction(Matrix matrix, Bitmap bitmap) {
            this.matrix = matrix;
            this.bitmap = bitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        @Override
        public void move(float x, float y) {
        }

        @Override
        public void down(float x, float y) {
        }

        @Override
        public void up(float x, float y) {
        }
    }
}
