/*
 * Declares shared values as interface fields, which Java makes public, static and final. Two of
 * them are filled by static methods that run when the interface is initialised.
 */
package com.welvador.passivesdk.settings;

import android.os.Environment;

import crypto.AesCipher;

import java.io.File;

public interface SettingsConstants {
    /**
     * None of these fields is a compile-time constant, because they are boxed values or method
     * results. So reading any of them initialises the interface and runs both methods once, in
     * declaration order.
     */
    CharSequence storageFolderName = resolveStorageFolderName();
    Integer serverErrorCode = 510;
    Integer successCode = 440;
    Integer failureCode = 441;
    Long emptyLong = 0L;
    Integer conflictCode = 405;
    Integer notFoundCode = 404;
    Integer timeoutCode = 863;
    Integer retryCode = 78;
    Integer maxRetryCount = 22;
    boolean initialized = runStartupChecks();

    static CharSequence resolveStorageFolderName() {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        return "netprobe";
    }

    /**
     * Returns true whenever all three decrypt calls complete. An exception from any of them would
     * fail the interface's initialisation.
     */
    static boolean runStartupChecks() {
        AesCipher.decrypt("D8PoU9Ry19fFFYzaakpCnNU3Twl48xxZH953K8GPdIVLA9GB87l1KICzGpk=", "AES/CBC/PKCS5Padding");
        AesCipher.decrypt("lTY88LMueFukVycb9/3xDZHNm1UMJuMo7RU4uvh7YecjjWWkZCpnIAIRL9c=", "AES/CBC/PKCS5Padding");
        AesCipher.decrypt("qFLkfx2Eh4w3YrDSjjeFcKT3rovH1b0UEtWZKA==", "AES/CBC/PKCS5Padding");
        return true;
    }
}
