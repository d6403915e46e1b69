/*
 * One drawn line: its path, color, pixel width and owning DrawingView.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.graphics.Path;

class Stroke {
  public Path path;
  public int color;
  public int width;
  final DrawingView owner;
  Stroke(DrawingView _owner){
    owner =_owner;
  }
}
