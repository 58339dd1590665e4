package com.welvitro.testing;

import android.view.View;

/**
 * Reports views gaining focus to the recorder.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    /** Hosting patcher for this listener. */
    final TextViewPatcher patcher;
    
    /** Original listener for focus change events. */
    View.OnFocusChangeListener original = null;

    /**
     * Initializes new instance of {@link FocusChangeListener}.
     * @param format Original listener that should receive events.
     * @param hosting Hosting patcher for this listener.
     */
    public FocusChangeListener(TextViewPatcher hosting, View.OnFocusChangeListener format) {
        // The constructor takes the patcher first and the original listener second, which is the
        // reverse of the parameter documentation above.
        patcher = hosting;
        original = format;
    }

    /**
     * OnFocusChangeListener that determines whether focus was given or lost from a view.
     * 
     * @param view        view being focused on/lost.
     * @param hasFocus    A true value is specified when focus is gained and false is focus is lost.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus gain is reported; losing focus produces no recorder call.
        if (hasFocus)
            patcher.recorder.onViewFocused(view);
        
        // The original listener is always called, for both focus gain and loss.
        if (original != null)
            original.onFocusChange(view, hasFocus);
    }
}
