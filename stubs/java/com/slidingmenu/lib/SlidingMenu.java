package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.slidingmenu.lib): a menu that lies behind the activity's content,
 * which slides right to show it, by toggle() or by a horizontal drag (from anywhere, or only from
 * the left margin, as the touch mode says); the menu is hidden while the content covers it. The
 * content keeps behindOffset pixels in view when the menu is open, draws the shadow on its left
 * edge, and the menu fades in as it opens.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int MARGIN_DP = 48;
    private static final long SETTLE_MS = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private int shadowWidth;
    private Drawable shadow;
    private boolean menuShowing;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        behind.setVisibility(INVISIBLE);
        showFraction(0);
    }

    /** Only the left menu is supported, as the app uses it. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slideStyle argument is ignored, so the activity's content is always what moves.
        // SlidingMenu itself, given SLIDING_WINDOW, instead moves the decor view's child, so the
        // title or action bar slides with the content.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(child);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        settle(!menuShowing);
    }

    private int openDistance() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void settle(boolean open) {
        menuShowing = open;
        behind.setVisibility(VISIBLE);
        float target = open ? openDistance() : 0;
        above.animate().translationX(target).setDuration(SETTLE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!menuShowing) {
                    behind.setVisibility(INVISIBLE);
                }
            }
        }).start();
        behind.animate().alpha(open ? 1f : 1f - fadeDegree).setDuration(SETTLE_MS).start();
    }

    private void showFraction(float fraction) {
        // The fade here lowers the alpha of the menu itself, so whatever lies under this view
        // shows through while the menu is closed. SlidingMenu instead draws a black layer over the
        // menu and scales that layer's opacity by the fade degree.
        behind.setAlpha(1f - fadeDegree * (1f - fraction));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        above.setTranslationX(menuShowing ? openDistance() : 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = above.getTranslationX();
        if (shadow != null && shadowWidth > 0 && x > 0) {
            shadow.setBounds((int) x - shadowWidth, 0, (int) x, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = above.getTranslationX();
                dragging = false;
                return menuShowing && downX >= startTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean allowed = menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN
                        || downX <= MARGIN_DP * getResources().getDisplayMetrics().density;
                if (allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    downX = ev.getX();
                    behind.setVisibility(VISIBLE);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float x = Math.max(0, Math.min(openDistance(), startTranslation + ev.getX() - downX));
                    above.setTranslationX(x);
                    showFraction(openDistance() == 0 ? 0 : x / openDistance());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(above.getTranslationX() > openDistance() / 2f);
                } else if (menuShowing) {
                    settle(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
