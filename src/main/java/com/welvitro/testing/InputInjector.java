package com.welvitro.testing;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * All calls share one Instrumentation instance; the send methods block until the event is handled.
 */
public class InputInjector {
    
    static Instrumentation instrumentation = new Instrumentation();
    
    
    public static void sendKeyDownUp(int keyCode) {
        instrumentation.sendKeyDownUpSync(keyCode);
    }


    public static void sendKey(KeyEvent event) {
        instrumentation.sendKeySync(event);
    }


    public static void sendPointer(MotionEvent event) {
        instrumentation.sendPointerSync(event);
    }


    public static void sendText(String text) {
        instrumentation.sendStringSync(text);
    }


    /**
     * Returns false when no input method service is available; otherwise returns the service's own
     * result.
     */
    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)((View)view).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            return imm.hideSoftInputFromWindow(((View)view).getWindowToken(), 0);
        return false;
    }
    
    
    public static View[] getViews() {
        return WindowManagerViews.getViews();
    }


    public static void reset() {
        IdleWaiter.waitForIdle();
    }

}
