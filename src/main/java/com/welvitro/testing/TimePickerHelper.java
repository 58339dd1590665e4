package com.welvitro.testing;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Performs actual hooking of buttons and pickers.
 */
class TimePickerHelper 
{
    /**
     * Initializes a new instance of {@link TimePickerHelper}.
     * @param parent Patcher to get services from.
     */
    TimePickerHelper(TimePickerPatcher parent) {
    }
    
    /**
     * Hooks a specified button for AM/PM events.
     * @param b  Button to patch.
     * @param picker TimePicker object to proxy events to.
     * @param timeListener Listener that perform events.
     */
    private void patchButton(Button b, TimePicker picker, TimePickerListenerWrapper timeListener) {
        
        // An existing ButtonClickTimeListener is reused rather than wrapped again, so repeated
        // attach calls never stack listeners.
        View.OnClickListener origListener = ListenerAccessorHolder.getAccessor().getClickListener(b);
        ButtonClickTimeListener listener = null;
        
        if (origListener instanceof ButtonClickTimeListener)
            listener = (ButtonClickTimeListener)origListener;
        else {
            listener = new ButtonClickTimeListener(this, picker, origListener);
            b.setOnClickListener(listener);
        }
        
        // The time listener is refreshed even on reuse, so it always points at the picker's
        // current wrapper.
        listener.setTimeListener(timeListener);
    }
    
    /**
     * Hooks a specified number picker for AM/PM events.
     * @param numberPicker  Number picker to patch.
     * @param picker TimePicker object to proxy events to.
     * @param timeListener Listener that perform events.
     */
    private void patchNumberPicker(NumberPicker numberPicker, TimePicker picker, TimePickerListenerWrapper timeListener) {
        // If the NumberPicker listener field could not be found, the spinner is left unpatched.
        if (TimePickerPatcher.valueChangeField != null)
        try {
            NumberPicker.OnValueChangeListener onValChangedListener = (NumberPicker.OnValueChangeListener) TimePickerPatcher.valueChangeField.get(numberPicker);
            
            NumberPickerTimeListener npl = null;
            // The instanceof check plays the role containsHash plays elsewhere, preventing nested
            // wrappers.
            if (onValChangedListener instanceof NumberPickerTimeListener)
                npl = (NumberPickerTimeListener)onValChangedListener;
            else {
                npl = new NumberPickerTimeListener(this, picker, onValChangedListener);
                numberPicker.setOnValueChangedListener(npl);
            }
            
            npl.setTimeListener(timeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches "time change" patchers.
     * @param timePicker Time picker to become a new owner for events.
     * @param observer OnTimeChangedListener
     */
    void attach(TimePicker timePicker, TimePickerListenerWrapper observer)
    {
        // initFields runs lazily on the first attach; if it failed partway, the later get calls
        // throw and are caught below.
        if (TimePickerPatcher.amPmButtonField == null)
            TimePickerPatcher.initFields();

        try {
            
            // Depending on the TimePicker layout, AM/PM is either a Button or a NumberPicker; the
            // button is tried first.
            Button amPmButton = (Button)TimePickerPatcher.amPmButtonField.get(timePicker);
            if (amPmButton != null)
                patchButton(amPmButton, timePicker, observer);
            else {
                NumberPicker amPmSpinner = (NumberPicker) TimePickerPatcher.amPmSpinnerField.get(timePicker);
                if (amPmSpinner != null)
                    patchNumberPicker(amPmSpinner, timePicker, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determines whether this API version is treated as an "old api".
     * @return {@code true} if the SDK version is below 16.
     */
    boolean isOldApi() {
        // attach runs only when this is true, which applies to SDK levels below 16.
        return android.os.Build.VERSION.SDK_INT < 16;
    }
}
