package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A wrapper for touch listener required to record touch interactions with
 * widgets that do not have proper listeners on them.
 */
public class TouchListenerWrapper implements View.OnTouchListener {

    /** Recorder parent UI. */
    private TouchInterceptorCallback recorder = null;

    /** Original touch listener. */
    private View.OnTouchListener original = null;

    /**
     * Initializes a new instance of {@link TouchListenerWrapper}.
     * 
     * @param parent
     *            UI recorder that owns this touch listener.
     * @param origin
     *            Original touch listener that was attached to the view.
     */
    public TouchListenerWrapper(TouchInterceptorCallback parent, View.OnTouchListener origin) {

        // The original listener may be null; in that case onTouch returns false.
        original = origin;
        recorder = parent;
    }

    /**
     * Listens to touch events on UI.
     * 
     * @param view
     *            View which has been touched on.
     * @param event
     *            Motion event that occurred.
     * @return Value returned by original listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The root view is cast to ViewGroup, so a root that is not a ViewGroup throws here. The
        // recorder sees every touch before the original listener does.
        recorder.onTouchIntercept((ViewGroup) view.getRootView(), event);

        if (original != null)
            return original.onTouch(view, event);

        // false means the touch was not consumed, so the view still handles it normally.
        return false;
    }
}
