/*
 * Stand-in for LVCircularJump of the loadingviewlib library, which no registry serves: a small
 * view of its own whose startAnim() makes a row of circles jump one after another.
 */
package com.ldoublem.loadingviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LVCircularJump extends View {
    private static final int CIRCLES = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public LVCircularJump(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) CIRCLES;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < CIRCLES; i++) {
            // Each circle jumps in its own quarter of the cycle: up, then back down.
            float phase = mFraction * CIRCLES - i;
            float lift = phase > 0 && phase < 1 ? (float) Math.sin(phase * Math.PI) : 0f;
            float y = getHeight() - radius - lift * (getHeight() - 2 * radius);
            canvas.drawCircle(step * (i + 0.5f), y, radius, mPaint);
        }
    }
}
