package com.welvitro.testing;

import android.widget.NumberPicker;

/**
 * Records value changes made with number pickers.
 */
class NumberPickerValueListener implements NumberPicker.OnValueChangeListener {
    /** Hosts this listener. */
    final NumberPickerHook patcher;
    /** Listener of the original number picker. */
    private NumberPicker.OnValueChangeListener original = null;

    /**
     * Initializes a new instance of {@link NumberPickerValueListener}.
     * @param hook The hooker.
     * @param orig Original listener.
     */
    public NumberPickerValueListener(NumberPickerHook hook, NumberPicker.OnValueChangeListener orig) {
        patcher = hook;
        original = orig;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the new value is recorded, and it is recorded before the original listener runs, so
        // the event is logged even if that listener throws.
        UiEvent ev = new UiEvent(picker, "wValue", new Object[] {newVal}, true);
        patcher.recorder.recordEvent(ev);
        // The original listener is optional; without this check a picker that had no listener
        // would throw here.
        if (original != null) {
            original.onValueChange(picker, oldVal, newVal);
        }
    }
}
