// Stand-in for AVLoadingIndicatorView: a View drawing three dots that pulse in turn (in indicatorColor or the theme accent), animating only while it is shown and attached.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * This stub has no show, hide or setIndicatorColor methods, which the library offers.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DOTS = 3;
    private static final long PERIOD_MS = 750;
    private static final int FALLBACK_COLOR = 0xFF888888;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /** Position in the pulse cycle, 0..1. */
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the three-dot pulse is ever drawn: an indicatorName attribute is ignored, whereas
        // the library draws the indicator that attribute names.
        paint.setColor(indicatorColor(context, attrs));
        animator.setDuration(PERIOD_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** The layout's indicatorColor (a colour or a colour reference); else the theme's accent colour. */
    private static int indicatorColor(Context context, AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("indicatorColor".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    return res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, FALLBACK_COLOR);
                }
            }
        }
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return accent.data;
        }
        // With no indicatorColor in the layout, this stub falls back to the theme's accent colour
        // or grey; the library defaults to white.
        return FALLBACK_COLOR;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = Math.round(48 * density) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(16 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / DOTS;
        float maxRadius = Math.min(slot, height) / 2f * 0.8f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOTS; i++) {
            // Each dot grows and shrinks once a cycle, a third of a cycle after the one before it.
            float t = (phase - i / (float) DOTS + 1f) % 1f;
            float pulse = 1f - Math.abs(2f * t - 1f);
            float radius = maxRadius * (0.4f + 0.6f * pulse);
            float cx = getPaddingLeft() + slot * (i + 0.5f);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /** Runs the pulse only while the view is attached and shown. */
    private void updateAnimation() {
        if (animator == null) return;
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && !animator.isStarted()) {
            animator.start();
        } else if (!shown && animator.isStarted()) {
            animator.cancel();
        }
    }
}
