/*
 * Lazily creates one shared PassiveInstanceHolder. The constructor keeps nothing from the Context.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;

public final class PassiveInstanceHolder {
    private static PassiveInstanceHolder instance;

    /**
     * Only the first call's context reaches the constructor.
     */
    public static PassiveInstanceHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveInstanceHolder(context);
        }
        return instance;
    }

    public PassiveInstanceHolder(Context context) {

    }
}
