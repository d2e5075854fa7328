/* Small working replacement for the ImageAttacher pinch-zoom library (not served by any registry here). */
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView pinch-zoomable between MIN_ZOOM and MAX_ZOOM and draggable while zoomed.
 * The shown rectangle goes to OnMatrixChangedListener after each change, and a tap on the picture
 * to OnPhotoTapListener with x and y as fractions of the picture.
 */
public class ImageAttacher implements View.OnTouchListener {
	public static float MIN_ZOOM = 1.0f;
	public static float MAX_ZOOM = 3.0f;

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView view;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float zoom = 1.0f;
	private OnMatrixChangedListener matrixListener;
	private OnPhotoTapListener tapListener;

	public ImageAttacher(ImageView imageView) {
		view = imageView;
		view.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(MIN_ZOOM / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				update();
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (zoom > MIN_ZOOM && !scaleDetector.isInProgress()) {
					matrix.postTranslate(-dx, -dy);
					update();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					tapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view.getDrawable() == null) return false;
		if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
			// Zooming starts from the picture as the view's own scale type lays it out.
			matrix.set(view.getImageMatrix());
			view.setScaleType(ImageView.ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Keeps a zoomed picture over the view's edges, or centred where it is smaller. */
	private void update() {
		RectF rect = getDisplayRect();
		float dx = 0, dy = 0;
		if (rect.width() <= view.getWidth()) dx = (view.getWidth() - rect.width()) / 2 - rect.left;
		else if (rect.left > 0) dx = -rect.left;
		else if (rect.right < view.getWidth()) dx = view.getWidth() - rect.right;
		if (rect.height() <= view.getHeight()) dy = (view.getHeight() - rect.height()) / 2 - rect.top;
		else if (rect.top > 0) dy = -rect.top;
		else if (rect.bottom < view.getHeight()) dy = view.getHeight() - rect.bottom;
		matrix.postTranslate(dx, dy);
		view.setImageMatrix(matrix);
		if (matrixListener != null) matrixListener.onMatrixChanged(getDisplayRect());
	}

	private RectF getDisplayRect() {
		Drawable drawable = view.getDrawable();
		if (drawable == null) return null;
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}
}
