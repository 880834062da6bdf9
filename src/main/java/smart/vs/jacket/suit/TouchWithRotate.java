/*
 * Turns touches into image-matrix changes: ACTION_DOWN adopts the view's current matrix, and every
 * move rebuilds the matrix from savedMatrix plus the change since the gesture or the second finger
 * began, so rounding never accumulates. A second finger resets that baseline to the fingers'
 * spacing, angle and midpoint. Lifting any finger stops all changes until the next ACTION_DOWN.
 */
package smart.vs.jacket.suit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's image with one finger, and zooms and turns it with two, through its image
 * matrix.
 */
public class TouchWithRotate implements View.OnTouchListener {
	static final int NONE = 0, DRAG = 1, ZOOM = 2;
	int mode = NONE;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist, oldAngle;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the matrix the view draws with now, so the photo does not jump.
			matrix.set(view.getImageMatrix());
			view.setScaleType(ImageView.ScaleType.MATRIX);
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			oldAngle = angle(event);
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_UP:
		// Even when one finger stays down, further moves are ignored until a fresh ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// This is the ratio to the spacing when the second finger landed: 100 pixels apart
				// growing to 200 gives 2.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
				// Turns by the change in the angle of the line between the fingers, about the same
				// midpoint; going from horizontal to vertical is 90 degrees.
				matrix.postRotate(angle(event) - oldAngle, mid.x, mid.y);
			}
			break;
		default:
			return false;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
				event.getX(0) - event.getX(1)));
	}
}
