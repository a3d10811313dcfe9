package com.welvador.passivesdk;

import android.content.Context;
import android.os.Looper;

import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.settings.AppSettings;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import app.http.HttpRequestSender;
import server.ReplacementServer;

/** Test helpers: fresh SDK singletons per test, and waiting for background tasks. */
public final class PassiveSdkTestSupport {
    private PassiveSdkTestSupport() {
    }

    /** Fresh SDK singletons and a replacement server for each test. */
    public static class SdkServer extends ExternalResource {
        private final TemporaryFolder folder = new TemporaryFolder();
        public ReplacementServer server;

        @Override
        protected void before() throws Throwable {
            resetSingletons();
            folder.create();
            server = ReplacementServer.start(folder.getRoot());
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }
    }

    public static void resetSingletons() throws Exception {
        resetSingletons(SdkAppHelper.class, PassivePreferences.class, SdkServerConfigurationHelper.class, ServerConfigStore.class,
                DeviceInfoDBHelper.class, PassiveDbHelper.class, AppSettings.class, RegistrationManager.class,
                ServerApiClient.class, HttpRequestSender.class);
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
