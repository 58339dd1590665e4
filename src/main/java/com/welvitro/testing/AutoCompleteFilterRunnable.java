package com.welvitro.testing;

import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;

/**
 * Polls an AutoComplete text view until its dropdown popup is shown and then
 * hooks touch events of that popup window.
 */
class AutoCompleteFilterRunnable implements Runnable {

    /** AutoComplete that is currently active. */
    private AutoCompleteTextView autoComplete = null;
    
    /** Number of times the filtering happened. */
    private int filterAttempts = 0;
    
    /** Number of filter attempts for each autocomplete. */
    private final int maxAttempts = 200;
    
    /**
     * Determines whether {@link AutoCompleteFilterRunnable} should keep trying 
     * to perform filter.
     * @return {@code true}, if the field still awaits and {@code false} otherwise.
     */
    private boolean shouldRetry() {
        // Polling stops once the field is cleared, loses focus, no longer has enough text to
        // filter, or reaches 200 attempts.
        return autoComplete != null &&
                autoComplete.enoughToFilter() &&
                autoComplete.hasFocus() &&
                filterAttempts < maxAttempts;
    }
    
    /**
     * Initializes a new object of the {@link AutoCompleteFilterRunnable}.
     */
    public AutoCompleteFilterRunnable() {
    }

    /**
     * Resets this runnable for the specified AutoComplete text view and cancels its pending runs.
     * @param autoView
     */
    public void schedule(AutoCompleteTextView autoView) {
        // One shared instance serves all autocomplete fields, so scheduling a new field replaces
        // the previous one.
        autoComplete = autoView;
        filterAttempts = 0;
        // Removes any pending run so that only one polling chain is active at a time.
        autoComplete.removeCallbacks(this);
    }
    
    @Override
    public void run() {
        if (shouldRetry()) {
            // Every run that passes shouldRetry counts as an attempt. At 15 ms per retry, 200
            // attempts give roughly 3 seconds.
            ++filterAttempts;

            if (autoComplete.isPopupShowing()) {
                PopupWindow popupWnd = PopupLocator.findPopup(autoComplete);

                if (popupWnd != null) {
                    TouchInterceptorRegistry.wrapTouchInterceptor(popupWnd);
                    // Clearing the field makes later runs exit immediately.
                    autoComplete = null; // we no longer need to provide retries - we found and hooked the window
                }
            }
            else
                autoComplete.postDelayed(this, 15);
        }
    }
}
