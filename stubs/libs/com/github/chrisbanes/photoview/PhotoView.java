// Stand-in for PhotoView: an ImageView that fits its picture like its scale type says, and zooms it by pinching or double-tapping and pans it while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** How the picture fits the view before zooming; what the layout or setScaleType gave. */
    private ScaleType fitType;
    /** Fit of the picture in the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private boolean ready;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleType fromLayout = super.getScaleType();
        fitType = fromLayout == null || fromLayout == ScaleType.MATRIX ? ScaleType.FIT_CENTER : fromLayout;
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                boolean movedSideways = panBy(-dx, -dy);
                // At a side edge the swipe goes to the parent (for example a pager).
                disallowParentIntercept(movedSideways || Math.abs(dx) < Math.abs(dy));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 2x and the fitted size, unlike PhotoView, whose
                // double tap by default steps from 1 to its medium scale 1.75, then to its maximum
                // 3, then back to 1.
                float target = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        ready = true;
        updateBase();
    }

    /** Current zoom, 1 when the picture just fits. */
    private float getScale() {
        float[] v = new float[9];
        zoomMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    @Override
    public ScaleType getScaleType() {
        return fitType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!ready) {
            super.setScaleType(scaleType);
            return;
        }
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != fitType) {
            fitType = scaleType;
            updateBase();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        onNewImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        onNewImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        onNewImage();
    }

    /** A new picture starts unzoomed, fitted to the view. */
    private void onNewImage() {
        if (ready) {
            zoomMatrix.reset();
            updateBase();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowParentIntercept(getScale() > 1.01f);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    // ---- matrices ----

    /** Recomputes the fit of the picture in the view for the current scale type. */
    private void updateBase() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, vw, vh);
            switch (fitType) {
                case CENTER:
                    baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                    break;
                case CENTER_CROP: {
                    float s = Math.max(vw / dw, vh / dh);
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                    break;
                }
                case CENTER_INSIDE: {
                    float s = Math.min(1f, Math.min(vw / dw, vh / dh));
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                    break;
                }
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    /** Zooms by factor around (fx, fy), keeping the zoom between 1 and MAX_SCALE. */
    private void zoomBy(float factor, float fx, float fy) {
        float scale = getScale();
        // The zoom stops hard at 1 and MAX_SCALE while pinching, unlike PhotoView, which lets a
        // pinch go past its limits and animates back to them when the fingers lift.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, fx, fy);
        applyMatrix();
    }

    /** Pans by (dx, dy) as far as the picture's edges allow; true when it moved sideways. */
    private boolean panBy(float dx, float dy) {
        RectF before = displayRect();
        zoomMatrix.postTranslate(dx, dy);
        applyMatrix();
        RectF after = displayRect();
        return before != null && after != null && Math.abs(after.left - before.left) > 0.5f;
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(bounds);
        return new RectF(bounds);
    }

    /** Keeps the zoomed picture covering the view (or centred where it is smaller), then shows it. */
    private void applyMatrix() {
        if (getScale() <= 1.001f) zoomMatrix.reset();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = zoomMatrix.isIdentity() ? null : displayRect();
        if (rect != null) {
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = correction(rect.left, rect.right, vw);
            float dy = correction(rect.top, rect.bottom, vh);
            if (dx != 0 || dy != 0) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(zoomMatrix);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) return (size - length) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
