/*
 * Recognizes a tap, or a run of taps made with a required number of fingers. It fails when the
 * touch drifts beyond a configured slop or when no completing lift arrives in time. Each event
 * updates the current position and the drift from where the touch began, and checks that drift
 * against the slop limits. It then acts on the state from before the event: state 0 calls begin()
 * on ACTION_DOWN, and state 2 counts each ACTION_UP until tapCount reaches requiredTaps. A Handler
 * posts timeoutTask, which fails the gesture, and each new schedule replaces the pending one.
 */
package gesture;

import android.os.Handler;
import android.view.MotionEvent;

import touch.MotionEventHelper;

/* 点击 */
public final class TapGesture extends GestureRecognizer<TapGesture> {
    public float downRawX;
    public float downRawY;
    public float offsetX;
    public float offsetY;

    public float currentX;
    public float currentY;

    /**
     * Float.MIN_VALUE marks a limit as disabled; each slop check below runs only when its limit
     * has been set to some other value.
     */
    public float slopX = Float.MIN_VALUE;    // 最大偏移x -> 超出该偏移取消识别
    public float slopY = Float.MIN_VALUE;    // 最大偏移y -> 超出该偏移取消识别
    public float slopRadius = Float.MIN_VALUE;  // 最大偏移 -> 超出该偏移取消识别
    public long longPressTimeout = 500; // 长按超时时间
    public long tapTimeout = 500; // 双击之间的最大时间
    public int requiredTaps = 1; // 需要的点击次数，设置了多少就是表示需要连续点几下
    public int requiredPointers = 1; // 需要的手指数量--至少多少个手指
    public int tapCount;
    public int maxPointerCount = 1;
    public Handler handler;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            fail();
        }
    };

    public TapGesture() {
        cancelWhenOutside = true;
    }

    @Override
    public void reset() {
        tapCount = 0;
        // Resetting to 0, not the initial 1, lets the first event record the real pointer count.
        maxPointerCount = 0;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public void scheduleLongPress() {
        // A Handler built with no arguments posts to the looper of the thread that first
        // schedules. Removing all callbacks first keeps at most one timeout pending.
        if (handler == null) handler = new Handler();
        else handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutTask, longPressTimeout);
    }

    @Override
    public void cancelPending() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTouchEvent(MotionEvent e) {
        int lastState = state;

        int action = e.getActionMasked();
        if (lastState == 0) { // 重置开始位置
            offsetX = offsetY = 0;
            downRawX = e.getRawX();
            downRawY = e.getRawY();
        }
        if (action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN) {// 当第二根手指抬起或按下时，一定是多指模式，需要加上偏移
            // The offset banks the drift made so far from the previous reading, so it must run
            // before currentX is overwritten. downRaw is then re-based to the new reading, so the
            // jump caused by a pointer change is not counted. For example, down at 100, a move to
            // 110, then a pointer change reading 200 gives offset 10, downRaw 200 and drift 10.
            offsetX += currentX - downRawX;
            offsetY += currentY - downRawY;
            currentX = MotionEventHelper.getX(e, true);
            currentY = MotionEventHelper.getY(e, true);
            downRawX = currentX;
            downRawY = currentY;
        } else {
            currentX = MotionEventHelper.getX(e, true);
            currentY = MotionEventHelper.getY(e, true);
        }
        // 手势过程中最大的手指数
        if (maxPointerCount < e.getPointerCount())
            maxPointerCount = e.getPointerCount();

        // 移动太远就识别不出了：取消
        boolean abort;
        float x = currentX - downRawX + offsetX;
        if (slopX != Float.MIN_VALUE && Math.abs(x) > slopX) {
            abort = true;
        } else {
            float y = currentY - downRawY + offsetY;
            if (slopY != Float.MIN_VALUE && Math.abs(y) > slopY) {
                abort = true;
            } else if (slopRadius != Float.MIN_VALUE && x * x + y * y > slopRadius * slopRadius) {
                abort = true;
            } else {
                abort = false;
            }
        }
        if (abort) {
            fail();
            return;
        }

        if (lastState == 2) { // 准备中时
            if (action == MotionEvent.ACTION_UP) { // 手指抬起
                // 这里处理成功情况：连续点击的次数达到 && 点击时的最大手指数大于等于要求的最低值
                if (handler == null) handler = new Handler();
                else handler.removeCallbacksAndMessages(null);

                // With requiredTaps 2, the first lift makes tapCount 1 and posts timeoutTask after
                // tapTimeout. A second ACTION_DOWN in time replaces that task with the long-press
                // timeout, and the second lift completes the gesture.
                tapCount++;
                if (tapCount == requiredTaps && maxPointerCount >= requiredPointers) {
                    activate();
                    end();
                } else { // 延迟重置
                    handler.postDelayed(timeoutTask, tapTimeout);
                }
            } else if (action == MotionEvent.ACTION_DOWN) { // 第二次按下: 重置长按的逻辑
                scheduleLongPress();
            }
        } else if (lastState == 0) { // 初始状态
            if (action == MotionEvent.ACTION_DOWN) {
                begin(); // 准备中
            }
            // This runs for any event seen in state 0, not only ACTION_DOWN, so a timeout is
            // pending from the first event on.
            scheduleLongPress();
        }
    }
}
