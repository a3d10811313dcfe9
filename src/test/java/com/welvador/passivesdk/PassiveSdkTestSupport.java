package com.welvador.passivesdk;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** Test helpers: fresh SDK singletons per test, and waiting for background tasks. */
public final class PassiveSdkTestSupport {
    private PassiveSdkTestSupport() {
    }

    /** Clears the static singletons of the given classes, which keep the first test's context. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (tasks hop between IO threads and Main). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long i = 0; i < maxMillis / 50 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context context() {
        return androidx.test.core.app.ApplicationProvider.getApplicationContext();
    }
}
