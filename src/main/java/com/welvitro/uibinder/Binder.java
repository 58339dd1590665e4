package com.welvitro.uibinder;

import android.app.Application;

import com.welvitro.testing.TestAgent;

/**
 * Entry point looked up by name from the loaded dex; keep the Initialize signature taking an
 * Application.
 */
public abstract class Binder {
    public static final String PATCH_SERVICES_VERSION = "8";
    public static void Initialize(Application application) {
        TestAgent.init(application);
    }
}
