package com.welvitro.testing;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

/**
 * Manages events coming from time picker controls and wraps/logs them.
 */
public class TimePickerPatcher extends WidgetHookBase {
    /** Time change listener from TimePicker. */
    private static Field timeChangedListenerField;
    /** Delegate object for abstract API. */
    private static Field delegateField;

    static {
        try {
            // Below SDK 20 the listener lives on TimePicker itself; from 20 on it lives on an
            // internal delegate object.
            if (android.os.Build.VERSION.SDK_INT < 20) {
                timeChangedListenerField = TimePicker.class.getDeclaredField("mOnTimeChangedListener");
                timeChangedListenerField.setAccessible(true);
            } else {
                delegateField = TimePicker.class.getDeclaredField("mDelegate");
                delegateField.setAccessible(true);
                Class<?> abstractDelegate_Class = Class.forName("android.widget.TimePicker$AbstractTimePickerDelegate");
                timeChangedListenerField = abstractDelegate_Class.getDeclaredField("mOnTimeChangedListener");
                timeChangedListenerField.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            // If the lookup fails, a field may stay null, and isSupported then turns patching off.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Helper that is in charge of managing buttons/number pickers. */
    TimePickerHelper helper = new TimePickerHelper(this);
    
    /** 'AM/PM' button field. */
    static Field amPmButtonField = null;
    /** 'AM/PM' spinner field. */
    static Field amPmSpinnerField = null;

    /** Reflection field for NumberPicker listener of value changes. */
    static Field valueChangeField = null;
    
    /**
     * Determines whether TimePicker pattern is supported in this SDK version.
     * @return {@code true} if it is supported and {@code false} otherwise
     */
    private boolean isSupported() {
        // Must follow the same SDK split as the static initializer; otherwise a null field would
        // be dereferenced.
        if (android.os.Build.VERSION.SDK_INT < 20)
            return timeChangedListenerField != null;
        else
            return delegateField != null && timeChangedListenerField != null;
    }

    /**
     * Retrieves time listener from specified time picker.
     * @param view  TimePicker view to extract listener from.
     * @return Listener for time changes.
     * @throws IllegalAccessException
     */
    private TimePicker.OnTimeChangedListener getTimeListener(View view) throws IllegalAccessException {
        
        if (android.os.Build.VERSION.SDK_INT < 20)
            return (TimePicker.OnTimeChangedListener)timeChangedListenerField.get(view);
        else {
            // The delegate is read first, because on newer SDKs the listener field belongs to the
            // delegate class.
            Object delegateObj = delegateField.get(view);
            return (TimePicker.OnTimeChangedListener)timeChangedListenerField.get(delegateObj);
        }
    }

    /**
     * Initializes necessary fields for time picker if needed.
     */
    static void initFields() {
        // Called lazily from TimePickerHelper.attach; amPmButtonField being null is what triggers
        // it. If a lookup throws, the fields after it stay null.
        try {
            amPmButtonField = TimePicker.class.getDeclaredField("mAmPmButton");
            amPmButtonField.setAccessible(true);

            amPmSpinnerField = TimePicker.class.getDeclaredField("mAmPmSpinner");
            amPmSpinnerField.setAccessible(true);

            valueChangeField = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            valueChangeField.setAccessible(true);

        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        return view instanceof TimePicker;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param v Instrumented view
     */
    @Override
    public void apply(View v) {
        // On an unsupported SDK the view is left unpatched.
        if (isSupported()) {
            try {
                
                TimePicker picker = (TimePicker)v;

                // Hook the time change listener of the whole picker.
                TimePicker.OnTimeChangedListener orig = getTimeListener(v);

                TimePickerListenerWrapper actualWrapper = null;
                
                // If orig is already ours, it is reused so the AM/PM hooks feed the same wrapper.
                if (!containsHash(orig)) {
                    actualWrapper = new TimePickerListenerWrapper(this, orig);
                    addHash(actualWrapper);

                    // This sets the listener through the public API, which on newer SDKs reaches
                    // the delegate.
                    picker.setOnTimeChangedListener(actualWrapper);
                }
                else
                    actualWrapper = (TimePickerListenerWrapper)orig;

                // Hook onXXX events for AM button /spinner.
                // We only hook the buttons that are meaningful for certain APIs.
                // For the rest of APIs there's no logic.
                if (helper.isOldApi())
                    helper.attach(picker, actualWrapper);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
    }
}
