package com.ixnelin.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

import qg.a_2;

@a_2
public class MainComponentsRegistry {
    static {
        // Runs once at class load, before any constructor, so the native initHybrid is linked
        // before the first instance is created.
        SoLoader.k("fabricjni");
    }

    @a_2 private final HybridData mHybridData;

    @a_2 private native HybridData initHybrid(ComponentFactory componentFactory);

    @a_2
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // mHybridData keeps the native peer tied to this Java object for as long as it lives.
        mHybridData = initHybrid(componentFactory);
    }

    @a_2
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
