/*
 * Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe), which no package registry
 * serves. Written for this app: only what its rows use.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of two children: the first lies beneath at the right edge, the last lies on top. A
 * sideways drag slides the top view to the left; released past half the width of the view
 * beneath, it opens fully and tells its listeners onOpen, else it slides back.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    private View beneath() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View beneath = beneath();
        int end = right - left - getPaddingRight();
        beneath.layout(end - beneath.getMeasuredWidth(), getPaddingTop(), end,
                getPaddingTop() + beneath.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                slideTo(startOffset + event.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-surface().getTranslationX() > beneath().getWidth() / 2f) {
                    slideTo(-beneath().getWidth());
                    for (SwipeListener listener : new ArrayList<>(listeners))
                        listener.onOpen(this);
                } else {
                    slideTo(0);
                }
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        startOffset = surface().getTranslationX();
        dragging = false;
    }

    private void slideTo(float offset) {
        surface().setTranslationX(Math.max(-beneath().getWidth(), Math.min(0, offset)));
    }
}
