package com.welvitro.testing;

import android.view.View;
import android.widget.RadioGroup;

import java.lang.reflect.Field;

/**
 * Patcher for checked radio groups.
 */
public class RadioGroupPatcher extends WidgetHookBase {

    /** Reflection field from RadioGroup for its checked change listener. */
    private static Field listenerField;

    static {
        // The listener is read through reflection because RadioGroup has no public getter for it.
        try {
            listenerField = RadioGroup.class.getDeclaredField("mOnCheckedChangeListener");
            listenerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // If the lookup fails, listenerField stays null and apply leaves the view
            // unpatched.
            e.printStackTrace();
        }
    }

    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        
        return view instanceof RadioGroup;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {
        RadioGroup radio = (RadioGroup)view;
        if (listenerField == null) {
            return;
        }
        
        try {
            // Reads the app's own listener so it can be wrapped and so an existing wrapper can be
            // detected.
            RadioGroup.OnCheckedChangeListener orig = (RadioGroup.OnCheckedChangeListener) listenerField.get(radio);
                
            // Wrapping only once keeps each check change from being recorded more than one time.
            if (!containsHash(orig)) {
                RadioGroupChangeListener broadcastListener  = new RadioGroupChangeListener(this, orig);
                addHash(broadcastListener);
                
                // The wrapper takes over as the group's listener and forwards every change to
                // orig.
                radio.setOnCheckedChangeListener(broadcastListener);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
    }
}
