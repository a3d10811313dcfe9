/*
 * Tracks the angle of the line between the first two pointers of a touch sequence and reports each
 * move's change in angle to a RotationListener. ACTION_DOWN records the first pointer id, and
 * ACTION_POINTER_DOWN records the second and starts tracking. Each ACTION_MOVE while tracking
 * calls update() and then onRotation. Lifting either tracked pointer, or the last one, stops
 * tracking and calls onRotationEnd. update() also keeps the midpoint of the two pointers and the
 * current and previous event times.
 */
package gesture;

import android.view.MotionEvent;

public final class RotationTracker {
    public RotationListener listener;
    public boolean tracking;
    public double previousAngle;
    public double rotation;
    public float focusX;
    public float focusY;
    public long previousEventTime;
    public long eventTime;
    public int[] pointerIds = new int[2];

    public RotationTracker(RotationListener listener) {
        this.listener = listener;
    }

    public void update(MotionEvent ev) {
        previousEventTime = eventTime;
        eventTime = ev.getEventTime();
        int firstPointerIndex = ev.findPointerIndex(pointerIds[0]);
        int secondPointerIndex = ev.findPointerIndex(pointerIds[1]);
        float firstX = ev.getX(firstPointerIndex);
        float firstY = ev.getY(firstPointerIndex);
        float secondX = ev.getX(secondPointerIndex);
        float secondY = ev.getY(secondPointerIndex);
        focusX = 0.5f * (firstX + secondX);
        focusY = 0.5f * (firstY + secondY);
        // Android's y axis points down, so negating atan2 makes the subtraction below give a
        // positive rotation for a clockwise turn on screen.
        double currentAngle = -Math.atan2(secondY - firstY, secondX - firstX);
        // Tracking start sets previousAngle to NaN, so the first update after the second pointer
        // lands only records a baseline angle and reports zero rotation.
        if (Double.isNaN(previousAngle)) {
            rotation = 0;
        } else {
            rotation = previousAngle - currentAngle;
        }
        this.previousAngle = currentAngle;
        // The two folds bring the step into [-π/2, π/2], treating the finger pair as a line
        // without direction. For example, previous 3.1 and current -3.1 give 6.2, which becomes
        // 6.2 − π ≈ 3.058 and then 3.058 − π ≈ −0.083.
        if (rotation > Math.PI) {
            rotation -= Math.PI;
        } else if (rotation < -Math.PI) {
            rotation += Math.PI;
        }
        if (rotation > Math.PI / 2) {
            rotation -= Math.PI;
        } else if (rotation < -Math.PI / 2) {
            rotation += Math.PI;
        }
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = false;
                pointerIds[0] = ev.getPointerId(ev.getActionIndex());
                pointerIds[1] = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    update(ev);
                    if (listener != null) listener.onRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A further finger landing while two are already tracked is ignored.
                if (!tracking) {
                    pointerIds[1] = ev.getPointerId(ev.getActionIndex());
                    tracking = true;
                    previousEventTime = ev.getEventTime();
                    previousAngle = Double.NaN;
                    update(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = ev.getPointerId(ev.getActionIndex());
                if ((pointerId == pointerIds[0] || pointerId == pointerIds[1]) && tracking) {
                    tracking = false;
                    if (listener != null) listener.onRotationEnd(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    if (listener != null) listener.onRotationEnd(this);
                }
                break;
        }
    }

    public interface RotationListener {
        void onRotation(RotationTracker tracker);

        void onRotationEnd(RotationTracker tracker);
    }
}
