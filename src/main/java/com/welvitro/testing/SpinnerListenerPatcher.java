package com.welvitro.testing;

import android.view.View;
import android.widget.Spinner;

/**
 * Records user actions made with spinners.
 */
public class SpinnerListenerPatcher extends WidgetHookBase {
    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        return view instanceof Spinner;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {
        // The current touch listener is read back so it can be chained and so an already-installed
        // wrapper is recognised.
        View.OnTouchListener existingListener = ListenerAccessorHolder.getAccessor().getTouchListener(view);
        // containsHash guards against patching the same spinner twice; a second wrap would record
        // each touch twice.
        if (!containsHash(existingListener)) {
            // We have a spinner
            Spinner spinner = (Spinner)view;
            
            // The recorder must also implement ActionBarCallbacks here; any other recorder makes
            // this cast throw ClassCastException.
            ActionBarCallbacks callback = (ActionBarCallbacks)recorder;
            
            // Here we wrap our recorder with touch listener
            View.OnTouchListener touchListener = new RecordingTouchListener(existingListener,  new SpinnerItemTouchListener(this, spinner), callback);
            
            // Remember the wrapper so that the view is not patched twice
            addHash(touchListener);
            
            // Do the actual patch
            view.setOnTouchListener(touchListener);
        }
    }
}
