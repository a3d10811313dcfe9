/*
 * Recognizes a two-finger rotation by passing each touch event to a RotationTracker and summing
 * the per-move angle steps it reports through an inner listener. The first event seen in state 0
 * clears the totals, creates a fresh tracker and calls begin(). The listener calls activate() once
 * the total turn reaches π/36 radians while in state 2, and the gesture ends or fails when the
 * last finger lifts.
 */
package gesture;

import android.view.MotionEvent;

public final class RotationGesture extends GestureRecognizer<RotationGesture> {
    public RotationTracker tracker;
    public RotationListenerImpl listener = new RotationListenerImpl();
    public double angularVelocity;
    public double totalRotation;

    public RotationGesture() {
        cancelWhenOutside = false;
    }

    @Override
    public void reset() {
        tracker = null;
        angularVelocity = 0;
        totalRotation = 0;
    }

    @Override
    public void onTouchEvent(MotionEvent e) {
        // The state is captured before begin() runs, so an ACTION_UP that arrives with the very
        // first event still sees 0 and fails.
        int lastState = state; // 记录最近的状态
        if (lastState == 0) {
            angularVelocity = 0;
            totalRotation = 0;
            tracker = new RotationTracker(listener);
            begin();
        }
        if (tracker != null) tracker.onTouchEvent(e);

        // 手指抬起
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (lastState == 4) end();
            else fail();
        }
    }

    // 旋转监听器的实现类
    private class RotationListenerImpl implements RotationTracker.RotationListener {
        public void onRotation(RotationTracker tracker) {
            double previousRotation = totalRotation;
            totalRotation += tracker.rotation;
            long deltaTime = tracker.eventTime - tracker.previousEventTime;
            // Event times are in milliseconds, so the velocity is in radians per millisecond: 0.02
            // rad over 16 ms gives 0.00125. A zero time gap keeps the previous velocity instead of
            // dividing by zero.
            if (deltaTime > 0) angularVelocity = (totalRotation - previousRotation) / deltaTime;
            // 旋转角度超过一定的阈值才开始手势识别
            if (Math.abs(totalRotation) >= Math.PI / 36 && state == 2) activate();
        }

        public void onRotationEnd(RotationTracker tracker) {
            end();
        }
    }
}
