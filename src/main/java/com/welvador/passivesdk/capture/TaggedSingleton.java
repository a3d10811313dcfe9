package com.welvador.passivesdk.capture;

import android.content.Context;

/**
 * This is a singleton implementation that contains the tag of the class.
 */
public class TaggedSingleton {
    private final String tag = "c";
    private static TaggedSingleton instance = null;

    /**
     * The instance is lazily created once. The constructor ignores the context, and every later
     * call returns that first instance.
     */
    public static TaggedSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new TaggedSingleton(context);
        }
        return instance;
    }

    private TaggedSingleton(Context context) {

    }
}
