package com.pl.polidea.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Stand-in for the polidea CoverFlow: a gallery whose items turn away and shrink with their
 * distance from its centre, the centred one facing the viewer.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

    private static final int MAX_ROTATION = 60;
    private static final int MAX_ZOOM = -120;

    private final Camera camera = new Camera();

    public CoverFlow(Context context) {
        this(context, null);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCentre = child.getLeft() + child.getWidth() / 2;
        float offset = child.getWidth() == 0 ? 0
                : Math.max(-1f, Math.min(1f, (float) (centre - childCentre) / child.getWidth()));
        camera.save();
        camera.translate(0, 0, -MAX_ZOOM * Math.abs(offset));
        camera.rotateY(MAX_ROTATION * offset);
        Matrix matrix = t.getMatrix();
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
