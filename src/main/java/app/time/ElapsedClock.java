/*
 * Supplies nanoseconds since boot, deep sleep included, for ClockSource users. It prefers
 * SystemClock.elapsedRealtimeNanos, called through reflection, and falls back to the millisecond
 * clock.
 */
package app.time;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import util.MotionEventHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import clock.ClockSource;

/**
 * Clock based on elapsed time since boot.
 * Uses SystemClock.elapsedRealtimeNanos when it can be called,
 * otherwise elapsedRealtime converted to nanoseconds.
 */
public final class ElapsedClock implements ClockSource {
	public static final Object[] EMPTY_ARGS;
	public static final Method elapsedRealtimeNanosMethod;

	static {
		final var args = new Class[0];
		EMPTY_ARGS = new Object[0];
		Method method = null;
		try {
			method = SystemClock.class.getMethod("elapsedRealtimeNanos", args);
			// A trial call at class load: if the method is missing or throws, every later call
			// uses the fallback.
			method.invoke(null, EMPTY_ARGS);
		} catch (final NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
			method = null;
		} finally {
			elapsedRealtimeNanosMethod = method;
		}
	}
	
	@Override
	public final long elapsedNanos() {
		if (null != elapsedRealtimeNanosMethod) {
			try {
				return (Long) elapsedRealtimeNanosMethod.invoke(null, EMPTY_ARGS);
			} catch (final IllegalAccessException e) {
				e.printStackTrace(System.err);
			} catch (final InvocationTargetException e) {
				e.printStackTrace(System.err);
			}
		}
		// Also reached when a reflective call fails; for example, 1,234 ms since boot gives
		// 1,234,000,000 ns.
		return MotionEventHelper.multiply(SystemClock.elapsedRealtime(), 1000000L);
	}
	
	@Override
	@NonNull
	public final String getVmName() {
		// This fixed name is returned whatever runtime is in use.
		return "Dalvik";
	}
}
