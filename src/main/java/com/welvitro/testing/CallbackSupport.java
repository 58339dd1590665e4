/*
 * Supplies helpers for callback-based test actions: a guard that throws a RuntimeException on the
 * Android main looper's thread, random decimal string ids from a per-instance Random, and a test
 * for messages that start with the callback prefix.
 */
package com.welvitro.testing;

import android.os.Looper;

import java.util.Random;

public class CallbackSupport {
    public static final int DEFAULT_TIMEOUT = 5000;

    public static final String CALLBACK_PREFIX = "TCCallback:";
    public static final String EXCEPTION_PREFIX = "exception:";
    public static final String INTERRUPTED_PREFIX = "interrupted:";

	private Random random = new Random();
	
    protected static void assertNotUiThread() {
      
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            throw new RuntimeException("Action cannot be perfomed in UIThread");
        }
    }

    protected String nextId() {
        // The id may be negative, since nextLong spans the full signed range.
        return Long.toString(random.nextLong());
    }

    protected boolean isCallbackMessage(String aString) {
        return !(aString == null || aString.isEmpty()) && aString.startsWith(CALLBACK_PREFIX);
    }
  
	
}
