/*
 * Editable drawing step: takes pointer down, move and up points and paints itself onto a canvas.
 */
package com.obdenix.brokermarkclient.editImage.model;

import android.graphics.Canvas;

public interface Action {

    public void draw(Canvas canvas);

    public void move(float x, float y);

    public void down(float x, float y);

    public void up(float x, float y);
}
