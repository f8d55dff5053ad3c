// Stand-in for AndroidPicker WheelPicker (one wheel of a picker): a vertical list of numbers that drags, flings and snaps so that one value sits in the middle band, reporting each newly settled value.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.Locale;

/**
 * Draws integers formatted with numberFormat plus label at a pixel offset from the first row, with
 * the row nearest the middle in the selected colour and the others fading with distance. Once past
 * the touch slop, a drag moves the offset between the first and last rows. A fast release flings
 * through the OverScroller, a slow one snaps to the nearest row, and a tap brings the tapped row
 * to the middle. Frames run from animationStep until the scroller stops; settle then snaps, and
 * picked tells the listener only when the index changed, which setValues never does. Static
 * helpers read layout attributes by name for applyStyle.
 */
final class WheelColumn extends View {

    /** Told the value the column settled on after the user moved it. */
    interface OnPickListener {
        void onPicked(WheelColumn column, int value);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;

    private int[] values = new int[0];
    private String numberFormat = "%d";
    private String label = "";
    private int visibleCount = 5;
    private int itemHeight;
    /** Distance in px from the first value to the one in the middle band. */
    private int offset;
    private int pickedIndex;
    private float downY;
    private float lastY;
    private boolean dragging;

    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private OnPickListener listener;

    WheelColumn(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        curtainPaint.setColor(Color.TRANSPARENT);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    // ---- data ----

    /** Shows values (ascending) with the one at selectIndex in the middle; reports nothing. */
    void setValues(int[] values, int selectIndex) {
        this.values = values.clone();
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        pickedIndex = values.length == 0 ? 0 : Math.max(0, Math.min(values.length - 1, selectIndex));
        offset = pickedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    int getValue() {
        return values.length == 0 ? 0 : values[pickedIndex];
    }

    void setFormat(String numberFormat, String label) {
        this.numberFormat = numberFormat;
        this.label = label;
        requestLayout();
        invalidate();
    }

    void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    // ---- look ----

    void setTextSize(float px) {
        textPaint.setTextSize(px);
        itemHeight = Math.max(1, Math.round(px * 2.2f));
        offset = pickedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    void setCurtainColor(int color) {
        curtainPaint.setColor(color);
        invalidate();
    }

    void setVisibleCount(int count) {
        visibleCount = Math.max(3, count | 1);
        requestLayout();
    }

    private String text(int index) {
        return String.format(Locale.ROOT, numberFormat, values[index]) + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < values.length; i++) {
            widest = Math.max(widest, textPaint.measureText(text(i)));
        }
        int width = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (Color.alpha(curtainPaint.getColor()) != 0) {
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, curtainPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        int middle = Math.round(offset / (float) itemHeight);
        for (int i = Math.max(0, middle - half); i <= Math.min(values.length - 1, middle + half); i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            int color = distance < 0.5f ? selectedTextColor : textColor;
            float fade = Math.max(0.25f, 1f - distance * 0.3f);
            textPaint.setColor(color);
            textPaint.setAlpha(Math.round(Color.alpha(color) * fade));
            canvas.drawText(text(i), centerX, y + baselineShift, textPaint);
        }
    }

    // ---- touch, fling and snap ----

    private int maxOffset() {
        return Math.max(0, (values.length - 1) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.length == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                scroller.forceFinished(true);
                removeCallbacks(animationStep);
                downY = lastY = event.getY();
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), Math.round(offset - (y - lastY))));
                    lastY = y;
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        scroller.fling(0, offset, 0, Math.round(-vy), 0, 0, 0, maxOffset());
                        animateScroll();
                    } else {
                        settle();
                    }
                } else {
                    // A tap on a row above or below the middle band brings that row to the middle.
                    int tapped = Math.round(offset / (float) itemHeight)
                            + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollToIndex(Math.max(0, Math.min(values.length - 1, tapped)));
                    performClick();
                }
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                settle();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollToIndex(int index) {
        int target = index * itemHeight;
        if (target == offset) {
            picked(index);
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset, 250);
        animateScroll();
    }

    /** Moves to the nearest row; reports it once it sits in the middle band. */
    private void settle() {
        scrollToIndex(Math.max(0, Math.min(values.length - 1, Math.round(offset / (float) itemHeight))));
    }

    /** One frame of a fling or snap; it runs from the frame clock, not from drawing. */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) return;
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            } else {
                postOnAnimation(this);
            }
        }
    };

    private void animateScroll() {
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void picked(int index) {
        if (values.length == 0 || index == pickedIndex) return;
        pickedIndex = index;
        if (listener != null) listener.onPicked(this, values[index]);
    }

    // ---- layout attributes, read by name so that no resource class is needed ----

    /** Index of the attribute called name in attrs, or -1. */
    static int find(AttributeSet attrs, String name) {
        if (attrs == null) return -1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return i;
        }
        return -1;
    }

    static int intAttr(AttributeSet attrs, String name, int fallback) {
        int i = find(attrs, name);
        return i < 0 ? fallback : attrs.getAttributeIntValue(i, fallback);
    }

    static boolean boolAttr(AttributeSet attrs, String name, boolean fallback) {
        int i = find(attrs, name);
        return i < 0 ? fallback : attrs.getAttributeBooleanValue(i, fallback);
    }

    static int colorAttr(Context context, AttributeSet attrs, String name, int fallback) {
        int i = find(attrs, name);
        if (i < 0) return fallback;
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, fallback);
    }

    /** A dimension given as a literal (e.g. "16sp") or a reference; -1 when absent. */
    static float dimenAttr(Context context, AttributeSet attrs, String name) {
        int i = find(attrs, name);
        if (i < 0) return -1;
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return context.getResources().getDimension(res);
        String value = attrs.getAttributeValue(i);
        if (value == null) return -1;
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("([0-9.]+)\\s*(px|dp|dip|sp|pt|in|mm)").matcher(value.trim());
        if (!m.matches()) return -1;
        int unit;
        switch (m.group(2)) {
            case "px": unit = TypedValue.COMPLEX_UNIT_PX; break;
            case "sp": unit = TypedValue.COMPLEX_UNIT_SP; break;
            case "pt": unit = TypedValue.COMPLEX_UNIT_PT; break;
            case "in": unit = TypedValue.COMPLEX_UNIT_IN; break;
            case "mm": unit = TypedValue.COMPLEX_UNIT_MM; break;
            default: unit = TypedValue.COMPLEX_UNIT_DIP; break;
        }
        return TypedValue.applyDimension(unit, Float.parseFloat(m.group(1)),
                context.getResources().getDisplayMetrics());
    }

    /** Applies the look attributes shared by the date and time layouts to this column. */
    void applyStyle(Context context, AttributeSet attrs) {
        float size = dimenAttr(context, attrs, "wheel_itemTextSize");
        if (size > 0) setTextSize(size);
        setTextColor(colorAttr(context, attrs, "wheel_itemTextColor", textColor));
        setSelectedTextColor(colorAttr(context, attrs, "wheel_itemTextColorSelected", selectedTextColor));
        if (boolAttr(attrs, "wheel_curtainEnabled", find(attrs, "wheel_curtainColor") >= 0)) {
            setCurtainColor(colorAttr(context, attrs, "wheel_curtainColor", 0x11000000));
        }
        setVisibleCount(intAttr(attrs, "wheel_visibleItemCount", visibleCount));
    }
}
