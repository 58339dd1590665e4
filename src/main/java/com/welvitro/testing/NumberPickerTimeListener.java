package com.welvitro.testing;

import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * A proxy listener that populates number picker events into a time listener.
 */
class NumberPickerTimeListener implements NumberPicker.OnValueChangeListener {

    /** Original OnValueChangeListener. */
    private NumberPicker.OnValueChangeListener original = null;

    /** A listener that accumulates the values from both numberpickers and plugs into the original listener. */
    private TimePickerListenerWrapper timeListener = null;
    
    /** Reference to the original TimePicker. */
    private TimePicker timePicker =  null;

    /**
     * Sets a TimeChangeListener for this time picker.
     * @param value Value to set listener to.
     */
    public void setTimeListener(TimePickerListenerWrapper value)
    {
        timeListener = value;
    }

    /**
     * Initializes a new instance of {@link NumberPickerTimeListener}.
     * @param value Original listener.
     */
    public NumberPickerTimeListener(TimePickerHelper helper, TimePicker parent, NumberPicker.OnValueChangeListener value) {
        original = value;
        timePicker = parent;
    }

    /**
     * Handles value change.
     * @param picker Sender.
     * @param oldValue Old value.
     * @param newValue New value.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // The original handler runs first, so the picker's hour and minute have already been
        // updated when they are read below.
        if (original != null)
            original.onValueChange(picker, oldValue, newValue); // pass on the value to the original handler.

        if (timeListener != null) {
            // The next regular time change is suppressed so that this manual report is not
            // recorded a second time.
            timeListener.suppressNextChange();
            timeListener.onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }
}
