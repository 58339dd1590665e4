package com.welvitro.uibinder;

import android.app.Activity;
import android.app.Application;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public final class BinderReflectionCall {
    public static final String PATCH_SERVICES_VERSION = "8";
    
    /**
     * Copies input.dex from assets on first run only, then loads Binder from it and calls
     * Initialize with the application.
     */
    public static void Initialize(Activity activity) {
        File dex = new File(activity.getDir("dex", Activity.MODE_PRIVATE), "input.dex");
        // An existing file is reused as is, so a partially written copy from an earlier failure is
        // never replaced.
        if (!dex.exists()) {
            InputStream in;
            try {
                in = activity.getAssets().open("input.dex");
                
                OutputStream out = new FileOutputStream(dex);
                byte[] buf = new byte[8192];
               
                int len = 0;
                // read returns -1 at end of stream; a 0 return would also stop the loop early.
                while ((len = in.read(buf, 0, buf.length)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            } catch (Throwable e) {
             	// Copying input.dex from assets failed
            }
        }
       
        File outdex = activity.getDir("outdex", Activity.MODE_PRIVATE);
        DexClassLoader cl = new DexClassLoader(dex.getAbsolutePath(), outdex.getAbsolutePath(), null,
                                              activity.getApplication().getClassLoader());
        try {
            // Any failure to load or invoke is swallowed, so the host activity keeps running
            // without the hooks.
            Class<?> binder = cl.loadClass("com.welvitro.uibinder.Binder");
            Method initializeMethod = binder.getMethod("Initialize", Application.class);
            initializeMethod.setAccessible(true);
            initializeMethod.invoke(null, activity.getApplication());
        } catch (Throwable t) {
        	// Loading or invoking Binder.Initialize failed
        }

    }
}
