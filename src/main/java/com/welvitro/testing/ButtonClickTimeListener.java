package com.welvitro.testing;

import android.view.View;
import android.widget.TimePicker;

/**
 * A proxy listener that populates time events into a time listener.
 */
class ButtonClickTimeListener implements View.OnClickListener {

    /** Original OnClickListener. */
    private View.OnClickListener original = null;

    /** A listener that accumulates the values from both numberpickers and plugs into the original listener. */
    private TimePickerListenerWrapper timeListener = null;

    /** Reference to the original TimePicker. */
    private TimePicker timePicker = null;
    
    /**
     * Sets a TimeChangeListener for this time picker.
     * @param value Value to set listener to.
     */
    public void setTimeListener(TimePickerListenerWrapper value)
    {
        timeListener = value;
    }

    /**
     * Initializes a new instance of {@link ButtonClickTimeListener}.
     * @param value Original listener.
     */
    public ButtonClickTimeListener(TimePickerHelper helper, TimePicker parent, View.OnClickListener value) {
        original = value;
        timePicker = parent;
    }

    /**
     * Handles a click.
     * @param view Clicked view.
     */
    @Override
    public void onClick(View view) {
        if (original != null) {
            // The original click handler toggles AM/PM first, so getCurrentHour then returns the
            // updated hour.
            original.onClick(view); // pass on the value to the original handler.
        }

        if (timeListener != null) {
            // The duplicate change that the picker fires on its own is suppressed so only this
            // report is recorded.
            timeListener.suppressNextChange();
            timeListener.onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }
}
