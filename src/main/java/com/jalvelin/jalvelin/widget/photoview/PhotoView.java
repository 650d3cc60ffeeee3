package com.jalvelin.jalvelin.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Zoomable image for the photo pagers. The image is fitted to the view, then pinched (up to 3x),
 * double-tapped (2x and back) and dragged while zoomed. An unzoomed image, or a drag past the image
 * edge, leaves the swipe to the pager.
 */
public class PhotoView extends SYNCImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fit. */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new PhotoScaleListener());
        gestureDetector = new GestureDetector(context, new PhotoGestureListener());
    }

    /** Loads the picture through Universal Image Loader, as SYNCImageView.loadImage does. */
    public void setImageUrl(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor calls this before the fields exist.
        if (baseMatrix != null) {
            zoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Shows the drawable through the base and zoom matrices. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /** Where the image is drawn now, or null without a drawable. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the image on screen: centred on an axis where it is smaller than the view, otherwise
     * with no gap at its edges. Returns true when it cannot move further sideways.
     */
    private boolean keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float shiftX = 0, shiftY = 0;
        if (rect.height() <= viewHeight) {
            shiftY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            shiftY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            shiftY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            shiftX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            shiftX = -rect.left;
        } else if (rect.right < viewWidth) {
            shiftX = viewWidth - rect.right;
        }
        zoomMatrix.postTranslate(shiftX, shiftY);
        applyMatrix();
        // A sideways shift back means the drag hit the left or right edge.
        return rect.width() <= viewWidth || shiftX != 0;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A zoomed image keeps the drag for itself until it reaches an edge.
            allowParentIntercept(getScale() <= 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float factor = detector.getScaleFactor();
            // The zoom stays between the fitted size and MAX_SCALE.
            if (scale * factor < 1f) {
                factor = 1f / scale;
            } else if (scale * factor > MAX_SCALE) {
                factor = MAX_SCALE / scale;
            }
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInBounds();
            allowParentIntercept(false);
            return true;
        }
    }

    private class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress()) {
                return false;
            }
            zoomMatrix.postTranslate(-distanceX, -distanceY);
            if (keepInBounds()) {
                // At the edge the pager may take the swipe.
                allowParentIntercept(true);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getScale() < DOUBLE_TAP_SCALE) {
                float factor = DOUBLE_TAP_SCALE / getScale();
                zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
            } else {
                zoomMatrix.reset();
            }
            keepInBounds();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }
    }
}
