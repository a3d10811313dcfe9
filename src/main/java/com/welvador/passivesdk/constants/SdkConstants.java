package com.welvador.passivesdk.constants;

/**
 * Constants shared by the passive SDK.
 */
public final class SdkConstants {
    public static final CharSequence DEVICE_ID_TEXT = "Device ID";

    private SdkConstants() {
    }
}
