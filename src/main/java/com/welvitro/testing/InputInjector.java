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

    /**
     * Counts the touches that reached a hooked window of the app (TestAgent.dispatchTouchEvent).
     */
    static volatile int delivered = 0;
    
    
    public static void sendKeyDownUp(int keyCode) {
        instrumentation.sendKeyDownUpSync(keyCode);
    }


    public static void sendKey(KeyEvent event) {
        instrumentation.sendKeySync(event);
    }


    /**
     * Where the injection reaches no window (a host without an input system, e.g. Robolectric), the
     * event is dispatched to the topmost window's root view (the activity's, a dialog's or a
     * popup's) on the main thread, as the input system would deliver it.
     */
    public static void sendPointer(MotionEvent event) {
        int seen = delivered;
        instrumentation.sendPointerSync(event);
        View[] views = getViews();
        if (seen == delivered && views.length > 0) {
            final View root = views[views.length - 1];
            final MotionEvent local = MotionEvent.obtain(event);
            int[] origin = new int[2];
            root.getLocationOnScreen(origin);
            local.offsetLocation(-origin[0], -origin[1]);
            root.post(new Runnable() {
                @Override
                public void run() {
                    root.dispatchTouchEvent(local);
                    local.recycle();
                }
            });
            reset();
        }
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
