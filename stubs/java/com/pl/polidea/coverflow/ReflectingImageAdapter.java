package com.pl.polidea.coverflow;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the polidea coverflow's ReflectingImageAdapter: shows the items of another adapter,
 * each bitmap with its mirror image fading out below it.
 */
public class ReflectingImageAdapter extends AbstractCoverFlowImageAdapter {

    private static final float REFLECTION_RATIO = 0.5f;
    private static final int GAP = 4;

    private final AbstractCoverFlowImageAdapter inner;

    public ReflectingImageAdapter(AbstractCoverFlowImageAdapter inner) {
        this.inner = inner;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return inner.getCount();
    }

    @Override
    protected Bitmap createBitmap(int position, ImageView icon, TextView title) {
        Bitmap original = inner.createBitmap(position, icon, title);
        return original == null ? null : reflect(original);
    }

    private static Bitmap reflect(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int reflectionHeight = (int) (height * REFLECTION_RATIO);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width,
                reflectionHeight, flip, false);
        Bitmap result = Bitmap.createBitmap(width, height + GAP + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height + GAP, null);
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, height + GAP, 0, result.getHeight(),
                0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height + GAP, width, result.getHeight(), fade);
        return result;
    }
}
